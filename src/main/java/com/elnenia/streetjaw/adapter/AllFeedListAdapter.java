/*
 * Feeds a RecyclerView with one row per Ticket. onCreateViewHolder inflates the row layout and
 * wraps it in a ViewHolder whose fields ButterKnife fills. onBindViewHolder writes one ticket's
 * date, description and location into a holder and colours the row by the ticket's emergency flag.
 * getItemCount tells the RecyclerView how many positions it may bind.
 */
package com.elnenia.streetjaw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elnenia.streetjaw.R;
import com.elnenia.streetjaw.models.Ticket;

import java.util.ArrayList;

public class AllFeedListAdapter extends RecyclerView.Adapter<AllFeedListAdapter.ViewHolder> {

    private Context context;
    /**
     * This is the caller's list itself, not a copy, so later changes by the caller show here once
     * the adapter is notified.
     */
    private ArrayList<Ticket> ticketArrayList;
    private LayoutInflater inflater;

    public AllFeedListAdapter(Context context, ArrayList<Ticket> ticketArrayList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.ticketArrayList = ticketArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView but leaves attaching it to the RecyclerView.
        View view = inflater.inflate(R.layout.row_ticket, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.txtDate)
        TextView txtDate;
        @Bind(R.id.txtDescription)
        TextView txtDescription;
        @Bind(R.id.txtLocation)
        TextView txtLocation;
        @Bind(R.id.llMain)
        LinearLayout llMain;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Ticket ticket = ticketArrayList.get(position);

        // The received_ string is the format pattern, and the ticket's last modified date is its
        // only argument.
        holder.txtDate.setText(String.format(context.getString(R.string.received_), ticket.lastModifiedDate));
        holder.txtDescription.setText(ticket.description);
        holder.txtLocation.setText(ticket.locationName);

        // Both branches set a background because a recycled holder still has the colour of the
        // ticket it showed before.
        if (ticket.isEmergency) {
            holder.llMain.setBackgroundResource(R.color.list_red);
        } else {
            holder.llMain.setBackgroundResource(R.color.list_blue);
        }
    }

    @Override
    public int getItemCount() {
        return ticketArrayList.size();
    }


}
