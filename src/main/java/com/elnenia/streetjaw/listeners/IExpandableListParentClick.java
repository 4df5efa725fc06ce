/*
 * Callback through which an expandable list reports taps on group rows and on their child rows.
 */
package com.elnenia.streetjaw.listeners;

import android.view.View;

public interface IExpandableListParentClick {

    void childItemClickEvent(View view, int parentPosition,
                             int childPosition);

    void groupItemClickEvent(View view, int position, boolean isExpand);
}
