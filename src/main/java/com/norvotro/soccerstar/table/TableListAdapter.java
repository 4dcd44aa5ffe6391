/*
 * An ArrayAdapter that renders league-table rows (team, played, won, drawn, lost, goal difference,
 * points) into the table_row layout. Rows are kept in its own cardList alongside the base
 * adapter's storage. add writes to both, but getCount and getItem read only cardList, so the list
 * shows exactly what went through add. Only add is overridden, so base mutators such as clear or
 * remove leave cardList as it was. getView reuses recycled rows through a view holder kept in each
 * row's tag.
 */
package com.norvotro.soccerstar.table;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvotro.soccerstar.R;

import java.util.ArrayList;
import java.util.List;

public class TableListAdapter extends ArrayAdapter<TableListModel> {
    private static final String TAG = "TableListAdapter";
    /**
     * Source of truth for getCount, getItem and getView; add fills the base adapter's list in
     * parallel.
     */
    private List<TableListModel> cardList = new ArrayList<TableListModel>();

    /**
     * Holds the seven TextViews found once per inflated row, so a recycled row skips every
     * findViewById.
     */
    static class CardViewHolder {
        TextView teamNameInput;
        TextView playInput;
        TextView winInput;
        TextView drawInput;
        TextView loseInput;
        TextView goalDiffInput;
        TextView pointInput;
    }

    public TableListAdapter(Context context, int textViewResourceId) {
        // The resource id only reaches the base class; getView always inflates table_row itself.
        super(context, textViewResourceId);
    }

    @Override
    public void add(TableListModel object) {
        cardList.add(object);
        super.add(object);
    }


    @Override
    public int getCount() {
        return this.cardList.size();
    }

    @Override
    public TableListModel getItem(int index) {
        return this.cardList.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CardViewHolder viewHolder;
        // A null convertView means no recycled row is available: inflate one and attach a new
        // holder to it; otherwise the holder stored at inflation is read back from the tag.
        if (row == null) {

            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the ListView attaches the returned row itself.
            row = inflater.inflate(R.layout.table_row, parent, false);
            viewHolder = new CardViewHolder();
            viewHolder.teamNameInput = (TextView) row.findViewById(R.id.teamNameInput);
            viewHolder.playInput = (TextView) row.findViewById(R.id.playInput);
            viewHolder.winInput = (TextView) row.findViewById(R.id.winInput);
            viewHolder.drawInput = (TextView) row.findViewById(R.id.drawInput);
            viewHolder.loseInput = (TextView) row.findViewById(R.id.loseInput);
            viewHolder.goalDiffInput = (TextView) row.findViewById(R.id.goalDiffInput);
            viewHolder.pointInput = (TextView) row.findViewById(R.id.pointInput);
            row.setTag(viewHolder);
        } else {
            viewHolder = (CardViewHolder) row.getTag();
        }
        // All seven fields are set on every call because a recycled row still shows the previous
        // team's values.
        TableListModel card = getItem(position);
        viewHolder.teamNameInput.setText(card.getTeamName());
        viewHolder.playInput.setText(card.getPlay());
        viewHolder.winInput.setText(card.getWin());
        viewHolder.drawInput.setText(card.getDraw());
        viewHolder.loseInput.setText(card.getLose());
        viewHolder.goalDiffInput.setText(card.getGoaldifference());
        viewHolder.pointInput.setText(card.getPoints());
        return row;
    }

    /**
     * Decodes the whole array; BitmapFactory returns null when the bytes are not a decodable
     * image.
     */
    public Bitmap decodeToBitmap(byte[] decodedByte) {
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }
}
