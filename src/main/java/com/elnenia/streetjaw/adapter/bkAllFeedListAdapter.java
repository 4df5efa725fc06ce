/*
 * Backs a ListView with Ticket items, one row_ticket row each, showing the date, description,
 * location and a red or blue background from isEmergency. getView inflates a row only when none is
 * offered for recycling. It keeps the ButterKnife-filled ViewHolder in the row's tag and then
 * writes the ticket at that position into it.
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
import com.elnenia.streetjaw.models.Ticket;

import java.util.ArrayList;

public class bkAllFeedListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Ticket> ticketArrayList;

    public bkAllFeedListAdapter(Context context, ArrayList<Ticket> ticketArrayList) {
        this.context = context;
        // The tickets are copied at construction, so later changes to the caller's list are never
        // seen, and a null list throws here.
        this.ticketArrayList = new ArrayList<>(ticketArrayList);
    }

    @Override
    public int getCount() {
        return this.ticketArrayList.size();
    }

    @Override
    public Ticket getItem(int position) {
        return this.ticketArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position and carries no link to a particular ticket.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder;

        // A new row is inflated against the parent without being attached and gets a freshly bound
        // holder; a recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_ticket, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Ticket ticket = this.ticketArrayList.get(position);

        // The received_ string is the format pattern, and the ticket's last modified date fills
        // it.
        holder.txtDate.setText(String.format(context.getString(R.string.received_), ticket.lastModifiedDate));
        holder.txtDescription.setText(ticket.description);
        holder.txtLocation.setText(ticket.locationName);

        // Both branches set a colour because a recycled row would otherwise keep the colour of the
        // ticket it showed before.
        if (ticket.isEmergency) {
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
         * Binding here means every holder placed in a tag already has all four views set.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
