/*
 * Drives a two-level ExpandableListView of feed subscriptions. Each FeedSubscriptionsMainItem is a
 * group row with a name and a checkbox, and each entry in its childItemArrayList is a child
 * checkbox row. Rows are recycled through a ViewHolder kept in the view tag, and every bind
 * reloads text and checked state from the model items. A tap only toggles the checkbox on screen
 * and reports the positions to IExpandableListParentClick. This class never writes isSelected, so
 * the next bind shows the model's value again.
 */
package com.elnenia.streetjaw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnenia.streetjaw.R;
import com.elnenia.streetjaw.listeners.IExpandableListParentClick;
import com.elnenia.streetjaw.models.FeedSubscriptionsChildItem;
import com.elnenia.streetjaw.models.FeedSubscriptionsMainItem;

import java.util.ArrayList;

public class EditSubscriptionsListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ArrayList<FeedSubscriptionsMainItem> mainItemArrayList;
    /**
     * This may be null; every click handler checks it and then does nothing.
     */
    private IExpandableListParentClick iExpandableListParentClick;

    public EditSubscriptionsListAdapter(Context context, ArrayList<FeedSubscriptionsMainItem> mainItemArrayList, IExpandableListParentClick iExpandableListParentClick) {
        this.mContext = context;
        this.mainItemArrayList = mainItemArrayList;
        this.iExpandableListParentClick = iExpandableListParentClick;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mainItemArrayList.get(groupPosition).childItemArrayList.get(childPosition);
    }

    /**
     * Child ids are plain positions, unique only within one group, and hasStableIds returning
     * false tells the list not to rely on them across data changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mainItemArrayList.get(groupPosition).childItemArrayList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mainItemArrayList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mainItemArrayList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A null convertView means no recycled row is offered, so the group layout is inflated and
        // its two views are cached in the tag; otherwise the cached holder is reused without
        // lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_edit_feed, null);

            holder = new ViewHolder();
            holder.cbMainItem = convertView.findViewById(R.id.cbMainItem);
            holder.txtMainItemName = convertView.findViewById(R.id.txtMainItemName);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text and checked state are set on every call because a recycled row still shows the
        // previous group's values.
        holder.txtMainItemName.setText(mainItemArrayList.get(groupPosition).name);
        holder.cbMainItem.setChecked(mainItemArrayList.get(groupPosition).isSelected);

        // Listeners are replaced on every bind so that the captured groupPosition belongs to the
        // row's current group. isExpanded is the state at bind time, not at tap time.
        holder.txtMainItemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iExpandableListParentClick != null) {
                    iExpandableListParentClick.groupItemClickEvent(v, groupPosition, isExpanded);
                }
            }
        });

        // The name and the checkbox both report groupItemClickEvent, and only the view passed as v
        // tells them apart.
        holder.cbMainItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iExpandableListParentClick != null) {
                    iExpandableListParentClick.groupItemClickEvent(v, groupPosition, isExpanded);
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final FeedSubscriptionsChildItem feedSubscriptionsChildItem = mainItemArrayList.get(groupPosition).childItemArrayList.get(childPosition);

        ViewHolder holder = null;

        // A child holder fills only cbChildItem and leaves its other two fields null, so a group
        // holder and a child holder cannot stand in for each other.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_edit_feed_child, null);

            holder = new ViewHolder();
            holder.cbChildItem = convertView.findViewById(R.id.cbChildItem);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The checkbox's own label carries the child's name, so the child row needs no separate
        // TextView.
        holder.cbChildItem.setText(feedSubscriptionsChildItem.name);
        holder.cbChildItem.setChecked(feedSubscriptionsChildItem.isSelected);

        // The listener is rebuilt on each bind so that the captured groupPosition and
        // childPosition match the item the recycled row now shows.
        holder.cbChildItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iExpandableListParentClick != null) {
                    iExpandableListParentClick.childItemClickEvent(v, groupPosition, childPosition);
                }
            }

        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable, so the list lets child rows take clicks.
        return true;
    }

    /**
     * One holder type serves both row kinds, and each row sets only the fields its inflated layout
     * has.
     */
    private class ViewHolder {
        CheckBox cbChildItem;
        CheckBox cbMainItem;
        TextView txtMainItemName;
    }
}
