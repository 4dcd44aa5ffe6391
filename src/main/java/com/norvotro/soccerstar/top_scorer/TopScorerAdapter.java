/*
 * Shows top scorer rows with player name, team name and goal count. The constructor hands the list
 * to ArrayAdapter, so the adapter displays that list's items. getView inflates top_scorer_row once
 * per row, keeps its three TextViews in a CardViewHolder tag, and refills them for each position
 * when the row is recycled.
 */
package com.norvotro.soccerstar.top_scorer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvotro.soccerstar.R;

import java.util.ArrayList;

public class TopScorerAdapter extends ArrayAdapter<TopScorerModel> {

    static class CardViewHolder {
        TextView teamMemberName;
        TextView teamName;
        TextView numberOfGoals;
    }

    public TopScorerAdapter(Activity activity, ArrayList<TopScorerModel> cardList) {
        // The layout id given here only matters to ArrayAdapter's default view, which getView
        // overrides.
        super(activity, R.layout.top_scorer_row, cardList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CardViewHolder viewHolder;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.top_scorer_row, parent, false);
            viewHolder = new CardViewHolder();
            viewHolder.teamMemberName = (TextView) row.findViewById(R.id.teamMemberName);
            viewHolder.teamName = (TextView) row.findViewById(R.id.teamName);
            viewHolder.numberOfGoals = (TextView) row.findViewById(R.id.numberOfGoals);
            row.setTag(viewHolder);
        } else {
            viewHolder = (CardViewHolder) row.getTag();
        }
        TopScorerModel card = getItem(position);
        viewHolder.teamMemberName.setText(card.getTeamMemberName());
        viewHolder.teamName.setText(card.getTeamName());
        // String.valueOf turns the goal count into text, so 3 becomes "3". An int passed straight
        // to setText would instead be read as a string resource id.
        viewHolder.numberOfGoals.setText(String.valueOf(card.getNumberOfGoals()));
        return row;
    }
}
