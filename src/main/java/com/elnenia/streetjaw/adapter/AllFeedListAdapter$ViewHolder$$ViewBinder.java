/*
 * Fills the four view fields of AllFeedListAdapter.ViewHolder from a row and clears them again;
 * ButterKnife.bind in that holder's constructor finds this class by its name and calls bind.
 */
package com.elnenia.streetjaw.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnenia.streetjaw.R;

public class AllFeedListAdapter$ViewHolder$$ViewBinder<T extends com.elnenia.streetjaw.adapter.AllFeedListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up and then cast to its field's type. findRequiredView fails with the given
   * field description when the layout lacks the id, so the row layout must contain all four.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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
   * Dropping the references means the holder no longer keeps the row's views reachable.
   */
  @Override public void unbind(T target) {
    target.txtDate = null;
    target.txtDescription = null;
    target.txtLocation = null;
    target.llMain = null;
  }
}
