/*
 * Fills upcoming_bookings_item rows with each UpcomingItemList's title. It creates a
 * ListItemHolder for new rows and reads the holder back from the tag of recycled ones.
 */
package renlato.ss.cleaningapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.model.UpcomingItemList;

public class UpcomingListAdapter extends ArrayAdapter<UpcomingItemList> {

    Context context;
    public UpcomingListAdapter(Context context, int layoutResourceId, ArrayList<UpcomingItemList> data) {
        super(context, layoutResourceId,data);
       this.context = context;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View row = convertView;
        ListItemHolder holder = null;
        if (row == null) {
            // inflate our xml layout for items
            row = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.upcoming_bookings_item, parent,false);
            holder = new ListItemHolder();
            holder.tv_service_name = (TextView)row.findViewById(R.id.tv_service_name);
            holder.tv_modify = (TextView)row.findViewById(R.id.tv_modify);
            row.setTag(holder);
        } else {
            holder = (ListItemHolder) row.getTag();
        }
        UpcomingItemList listItem =getItem(pos);
        // Only the title field is bound per position, so the holder's other view keeps the content
        // from its layout.
        holder.tv_service_name.setText(listItem.title);
        return row;
    }

    /**
     * The class is static so that each holder keeps no reference to the adapter that created it.
     */
    static class ListItemHolder {
        TextView tv_service_name, tv_modify ;
    }
}
