/*
 * Shows a week's turf slots as rows holding a time label and a booking status from TurfWeekModel.
 * Rows come from list_item_card. The first call for a row looks up both TextViews and keeps them
 * in a CardViewHolder tag. Later calls with that recycled row read the tag and only reset the two
 * texts.
 */
package com.norvotro.soccerstar.turf_booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvotro.soccerstar.R;

public class TurfWeekAdapter extends ArrayAdapter<TurfWeekModel> {

    static class CardViewHolder {
        TextView time;
        TextView bookingStatus;
    }

    public TurfWeekAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CardViewHolder viewHolder;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_item_card, parent, false);
            viewHolder = new CardViewHolder();
            viewHolder.time = (TextView) row.findViewById(R.id.time);
            viewHolder.bookingStatus = (TextView) row.findViewById(R.id.bookingStatus);
            row.setTag(viewHolder);
        } else {
            viewHolder = (CardViewHolder) row.getTag();
        }
        // Only the time label and the status reach the row; the model's slot id, from and to
        // times, selected flag and date are not shown here.
        TurfWeekModel card = getItem(position);
        viewHolder.time.setText(card.getTime());
        viewHolder.bookingStatus.setText(card.getBookingStatus());
        return row;
    }
}
