/*
 * Wires AllFeedsActivity's views once its layout is set. It looks up the ticket list and the
 * empty-state text by id and stores them in the activity's fields. Taps on the refresh icon go to
 * the activity's onClick through a listener that drops rapid repeat taps. Unbinding clears the two
 * fields, but the refresh listener stays on its view.
 */
package com.elnenia.streetjaw.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenia.streetjaw.R;

public class AllFeedsActivity$$ViewBinder<T extends AllFeedsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.txtNoDataFound, "field 'txtNoDataFound'");
    target.txtNoDataFound = finder.castView(view, R.id.txtNoDataFound, "field 'txtNoDataFound'");
    // The refresh icon is looked up only to attach the listener, so no field keeps it.
    view = finder.findRequiredView(source, R.id.imgRefresh, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.txtNoDataFound = null;
  }
}
