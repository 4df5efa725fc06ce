/*
 * Fills the four view fields of NearByFeedListAdapter.ViewHolder from a row and clears them again;
 * ButterKnife.bind in that holder's constructor finds this class by its name.
 */
package com.elnenia.streetjaw.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnenia.streetjaw.R;

public class NearByFeedListAdapter$ViewHolder$$ViewBinder<T extends NearByFeedListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up and then cast to its field's type. findRequiredView fails with the field
   * description if the row lacks the id, so row_ticket must contain all four.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtDate, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.txtDate, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.txtDescription, "field 'txtDescription'");
    target.txtDescription = finder.castView(view, R.id.txtDescription, "field 'txtDescription'");
    view = finder.findRequiredView(source, R.id.txtLocation, "field 'txtLocation'");
    target.txtLocation = finder.castView(view, R.id.txtLocation, "field 'txtLocation'");
    view = finder.findRequiredView(source, R.id.llMain, "field 'llMain'");
    target.llMain = finder.castView(view, R.id.llMain, "field 'llMain'");
  }

  /**
   * Nulling the fields releases the holder's hold on the row's views.
   */
  @Override public void unbind(T target) {
    target.txtDate = null;
    target.txtDescription = null;
    target.txtLocation = null;
    target.llMain = null;
  }
}
