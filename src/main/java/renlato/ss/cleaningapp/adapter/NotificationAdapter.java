/*
 * Lists accepted service requests, showing the service name, the business that accepted it, and
 * the created and accepted dates. Both dates are rewritten from yyyy-MM-dd into day, short month
 * and year form. Rows are reused through a holder stored in the view tag.
 */
package renlato.ss.cleaningapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.model.notification.Datum;

public class NotificationAdapter extends ArrayAdapter<Datum> {
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat format2 = new SimpleDateFormat("dd MMM,yyyy");
    private Context context;
    private SharedPreferences spfs;

    public NotificationAdapter(Context context, int resource, ArrayList<Datum> objects) {
        super(context, resource, objects);
        this.context = context;
        spfs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ListItemHolder holder;

        if (view == null) {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.notification_list, parent, false);
            holder = new ListItemHolder();
            holder.tv_service_name = (TextView) view.findViewById(R.id.tv_service_name);
            holder.tv_created_date = (TextView) view.findViewById(R.id.tv_created_date);
            holder.tv_accept_date = (TextView) view.findViewById(R.id.tv_accept_date);
            holder.tv_accepted_by = (TextView) view.findViewById(R.id.tv_accepted_by);
            view.setTag(holder);
        } else {
            holder = (ListItemHolder) view.getTag();
        }
        final Datum listItem = getItem(position);
        holder.tv_service_name.setText(listItem.getCategory().getName());
        // getUser() must return an object, since its business name is read without a check.
        holder.tv_accepted_by.setText("Accepted by : " + listItem.getUser().getBusinessName());
        if (listItem.getSubCategory().getName() != null)
            holder.tv_service_name.setText(listItem.getSubCategory().getName());
        // Both dates share one try block, so if the first parse throws, the accepted-date line is
        // not updated for this bind.
        try {
            // getCreated() is parsed as is. DateFormat.parse reads from the start and ignores
            // trailing text, so a value with a time after the date still parses.
            holder.tv_created_date.setText("Created At : " + format2.format(format.parse(listItem.getServiceRequest().getCreated())));
            // The modified timestamp is cut at the first space before parsing, keeping only the
            // date part.
            holder.tv_accept_date.setText("Accepted At : " + format2.format(format.parse(listItem.getServiceRequest().getModified().split(" ")[0])));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return view;
    }

    private static class ListItemHolder {
        TextView tv_service_name, tv_created_date, tv_accept_date, tv_accepted_by;
    }
}
