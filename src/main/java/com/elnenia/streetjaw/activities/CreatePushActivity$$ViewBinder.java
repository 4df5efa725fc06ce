/*
 * Wires CreatePushActivity's views once its layout is set. The message field, submit button,
 * emergency checkbox and public toggle are looked up by id, cast and stored in the activity's
 * fields. Taps on submit and on the logout icon both go to the activity's onClick through
 * listeners that drop rapid repeat taps. Unbinding clears the four fields but leaves the click
 * listeners on their views.
 */
package com.elnenia.streetjaw.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenia.streetjaw.R;

public class CreatePushActivity$$ViewBinder<T extends CreatePushActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtMessage, "field 'edtMessage'");
    target.edtMessage = finder.castView(view, R.id.edtMessage, "field 'edtMessage'");
    // One lookup serves both the submit button's field and its click listener.
    view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btnSubmit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cbEmergency, "field 'cbEmergency'");
    target.cbEmergency = finder.castView(view, R.id.cbEmergency, "field 'cbEmergency'");
    view = finder.findRequiredView(source, R.id.toggleButton, "field 'toggleButton'");
    target.toggleButton = finder.castView(view, R.id.toggleButton, "field 'toggleButton'");
    // The logout icon only gets a listener, so no field keeps it.
    view = finder.findRequiredView(source, R.id.imgLogout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.edtMessage = null;
    target.btnSubmit = null;
    target.cbEmergency = null;
    target.toggleButton = null;
  }
}
