/*
 * Binds TournamentListModel items to rows of tournament_list and shows only the name. getView
 * inflates a row only when no recycled one is offered, caches its TextView in a CardViewHolder
 * tag, and on reuse reads the tag back and resets the text.
 */
package com.norvotro.soccerstar.tournament;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvotro.soccerstar.R;

public class TournamentListAdapter extends ArrayAdapter<TournamentListModel> {

    static class CardViewHolder {
        TextView name;
    }

    public TournamentListAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CardViewHolder viewHolder;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.tournament_list, parent, false);
            viewHolder = new CardViewHolder();
            viewHolder.name = (TextView) row.findViewById(R.id.name);
            row.setTag(viewHolder);
        } else {
            // Recycled rows always come from the branch above, so their tag is always a
            // CardViewHolder.
            viewHolder = (CardViewHolder) row.getTag();
        }
        TournamentListModel card = getItem(position);
        viewHolder.name.setText(card.getName());
        return row;
    }
}
