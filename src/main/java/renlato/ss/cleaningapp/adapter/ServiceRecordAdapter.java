/*
 * Shows ServiceRecord entries as rows of label and quantity from record_list_iem. A new row is
 * inflated only when the list passes no recycled view, and a Holder kept in each row's tag saves
 * repeated view lookups.
 */
package renlato.ss.cleaningapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.model.history.ServiceRecord;

public class ServiceRecordAdapter extends ArrayAdapter<ServiceRecord> {

    Context mContext ;
    List<ServiceRecord> list;
    LayoutInflater layoutInflater;
    public ServiceRecordAdapter(Context context, int resource, List<ServiceRecord> objects) {
        super(context, resource, objects);
        mContext = context;
        list = objects;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated without being attached to parent, because the list attaches the
            // returned row itself.
            convertView = layoutInflater.inflate(R.layout.record_list_iem, parent, false);
            Holder holder = new Holder();
            holder.tv_record_name = (TextView)convertView.findViewById(R.id.tv_record_name);
            holder.tv_record_quantity = (TextView)convertView.findViewById(R.id
                    .tv_record_quantity);
            convertView.setTag(holder);
        }
        // Both the new-row and the recycled-row paths reach this line with a Holder already set as
        // the tag.
        Holder holder = (Holder) convertView.getTag();
        // getItem reads from the same list given to the super constructor, so changes to that list
        // show once the adapter is notified.
        ServiceRecord serviceRecord = getItem(position);
        holder.tv_record_name.setText(serviceRecord.getLabel());
        // The value from getQuantity is passed straight to setText, with no conversion here.
        holder.tv_record_quantity.setText(serviceRecord.getQuantity());

        return convertView ;
    }

    class Holder {
        TextView tv_record_name, tv_record_quantity ;
    }

}
