/*
 * Connects SettingActivity's annotated fields to views in its inflated layout and sends two views'
 * clicks to the activity's onClick. bind looks up each view by id through the ButterKnife Finder,
 * which fails with the quoted field or method description if an id is absent, then casts and
 * assigns it. unbind later sets the same fields back to null.
 */
package com.elnenia.streetjaw.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenia.streetjaw.R;

public class SettingActivity$$ViewBinder<T extends com.elnenia.streetjaw.activities.SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is followed by a cast to the field's declared type, so a layout view of the wrong
   * class fails here rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cbCurrentLocation, "field 'cbCurrentLocation'");
    target.cbCurrentLocation = finder.castView(view, R.id.cbCurrentLocation, "field 'cbCurrentLocation'");
    view = finder.findRequiredView(source, R.id.edtZipcode, "field 'edtZipcode'");
    target.edtZipcode = finder.castView(view, R.id.edtZipcode, "field 'edtZipcode'");
    view = finder.findRequiredView(source, R.id.cbNotification, "field 'cbNotification'");
    target.cbNotification = finder.castView(view, R.id.cbNotification, "field 'cbNotification'");
    view = finder.findRequiredView(source, R.id.txtMiles, "field 'txtMiles'");
    target.txtMiles = finder.castView(view, R.id.txtMiles, "field 'txtMiles'");
    view = finder.findRequiredView(source, R.id.txtAddress, "field 'txtAddress'");
    target.txtAddress = finder.castView(view, R.id.txtAddress, "field 'txtAddress'");
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekBar, "field 'seekBar'");
    // llAllFeeds is both a bound field and a click source; the DebouncingOnClickListener drops
    // repeated taps that arrive too close together before forwarding to target.onClick.
    view = finder.findRequiredView(source, R.id.llAllFeeds, "field 'llAllFeeds' and method 'onClick'");
    target.llAllFeeds = finder.castView(view, R.id.llAllFeeds, "field 'llAllFeeds'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnSubmit is required in the layout but has no field; it is only wired to onClick.
    view = finder.findRequiredView(source, R.id.btnSubmit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the seven fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.cbCurrentLocation = null;
    target.edtZipcode = null;
    target.cbNotification = null;
    target.txtMiles = null;
    target.txtAddress = null;
    target.seekBar = null;
    target.llAllFeeds = null;
  }
}
