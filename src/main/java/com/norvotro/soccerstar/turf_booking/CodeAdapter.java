/*
 * Lists booking codes, one row per CodeModel, showing date, slot start time, slot end time and
 * code. getView inflates code_list only when no recycled row is offered and caches the four
 * TextViews in the row's CardViewHolder tag. On every call it overwrites all four from the item at
 * that position, so no text from the row's previous item remains.
 */
package com.norvotro.soccerstar.turf_booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvotro.soccerstar.R;

public class CodeAdapter extends ArrayAdapter<CodeModel> {

    static class CardViewHolder {
        TextView date;
        TextView slotTimeFrom;
        TextView slotTimeTo;
        TextView code;
    }

    public CodeAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CardViewHolder viewHolder;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.code_list, parent, false);
            viewHolder = new CardViewHolder();
            viewHolder.date = (TextView) row.findViewById(R.id.date);
            viewHolder.slotTimeFrom = (TextView) row.findViewById(R.id.slotTimeFrom);
            viewHolder.slotTimeTo = (TextView) row.findViewById(R.id.slotTimeTo);
            viewHolder.code = (TextView) row.findViewById(R.id.code);
            // Storing the holder as the tag is what lets the else branch skip the four
            // findViewById lookups on recycled rows.
            row.setTag(viewHolder);
        } else {
            viewHolder = (CardViewHolder) row.getTag();
        }
        CodeModel card = getItem(position);
        viewHolder.date.setText(card.getDate());
        viewHolder.slotTimeFrom.setText(card.getSlot_time_from());
        viewHolder.slotTimeTo.setText(card.getSlot_time_to());
        viewHolder.code.setText(card.getCode());
        return row;
    }
}
