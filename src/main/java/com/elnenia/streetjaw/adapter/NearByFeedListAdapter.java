/*
 * Backs a ListView with LocalMessage items and shows each one in the ticket row layout: date,
 * message text, sender and a red or blue background. getView reuses rows through a ViewHolder kept
 * in the view tag, and ButterKnife fills that holder's fields once for each inflated row.
 */
package com.elnenia.streetjaw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elnenia.streetjaw.R;
import com.elnenia.streetjaw.models.LocalMessage;

import java.util.ArrayList;

public class NearByFeedListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<LocalMessage> localMessageArrayList;

    public NearByFeedListAdapter(Context context, ArrayList<LocalMessage> localMessageArrayList) {
        this.context = context;
        // The list is copied, so later changes by the caller never reach the adapter, and a null
        // list throws here.
        this.localMessageArrayList = new ArrayList<>(localMessageArrayList);
    }

    @Override
    public int getCount() {
        return this.localMessageArrayList.size();
    }

    @Override
    public LocalMessage getItem(int position) {
        return this.localMessageArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it identifies a row only until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder;

        // A holder is inflated and bound only for a new row; a recycled row already carries its
        // holder in the tag, which skips the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_ticket, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LocalMessage localMessage = this.localMessageArrayList.get(position);

        // The received_ string is the format pattern, and the message date is its only argument.
        holder.txtDate.setText(String.format(context.getString(R.string.received_), localMessage.date));
        holder.txtDescription.setText(localMessage.messageText);
        holder.txtLocation.setText(localMessage.from);

        // A row is red only when messageType equals Emergency in any letter case, for example
        // EMERGENCY or emergency; any other type is blue. Both branches run because a recycled row
        // keeps its old colour.
        if (localMessage.messageType.equalsIgnoreCase("Emergency")) {
            holder.llMain.setBackgroundResource(R.color.list_red);
        } else {
            holder.llMain.setBackgroundResource(R.color.list_blue);
        }

        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.txtDate)
        TextView txtDate;
        @Bind(R.id.txtDescription)
        TextView txtDescription;
        @Bind(R.id.txtLocation)
        TextView txtLocation;
        @Bind(R.id.llMain)
        LinearLayout llMain;

        /**
         * Binding in the constructor means the views are ready before the holder is stored in the
         * tag.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
