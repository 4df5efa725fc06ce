/*
 * Connects the nearby feed layout to its activity. bind stores the recycler view and the no-data
 * text in fields and sends debounced refresh-icon clicks to onClick; unbind clears the two fields.
 */
package com.elnenia.streetjaw.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenia.streetjaw.R;

public class NearByFeedsActivity$$ViewBinder<T extends NearByFeedsActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.txtNoDataFound, "field 'txtNoDataFound'");
        target.txtNoDataFound = (TextView) finder.castView(view, R.id.txtNoDataFound, "field 'txtNoDataFound'");
        // The refresh icon is looked up only to attach its click listener, so no field is set for
        // it and unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.imgRefresh, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.recyclerView = null;
        target.txtNoDataFound = null;
    }
}
