/*
 * Connects the subscription screen's layout to its activity. bind finds the all-feeds checkbox,
 * the expandable feed list and the save button by id and stores them in the activity's fields. It
 * also routes clicks on the checkbox and the button to the activity's one onClick. unbind clears
 * those same three fields so the activity stops holding the views.
 */
package com.elnenia.streetjaw.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenia.streetjaw.R;

public class EditFeedSubscriptionsActivity$$ViewBinder<T extends EditFeedSubscriptionsActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description text if the id is absent, so the layout
        // must contain all three ids.
        view = finder.findRequiredView(source, R.id.cbAllFeeds, "field 'cbAllFeeds' and method 'onClick'");
        target.cbAllFeeds = (CheckBox) finder.castView(view, R.id.cbAllFeeds, "field 'cbAllFeeds'");
        // The debouncing listener drops rapid repeat clicks before forwarding to onClick, which
        // then branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.expandableListFeeds, "field 'expandableListFeeds'");
        target.expandableListFeeds = (ExpandableListView) finder.castView(view, R.id.expandableListFeeds, "field 'expandableListFeeds'");
        view = finder.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onClick'");
        target.btnSave = (Button) finder.castView(view, R.id.btnSave, "field 'btnSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.cbAllFeeds = null;
        target.expandableListFeeds = null;
        target.btnSave = null;
    }
}
