/*
 * Shows future-request items with the category name, the raw start date and an email link on each
 * row. Tapping the link opens an email chooser with a fixed recipient and subject and an empty
 * body. No network call or dialog is involved.
 */
package renlato.ss.cleaningapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.model.futurerequest.Datum;

public class NobodyListAdapter extends ArrayAdapter<Datum> {
    Context context;

    public NobodyListAdapter(Context context, int resourceId,
                             ArrayList<Datum> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ListItemHolder holder;

        if (view == null) {
            // Uses the select_job_missed layout and needs an Activity context for the inflater
            // cast.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.select_job_missed, parent, false);
            holder = new ListItemHolder();
            holder.tv_service_name = (TextView) view.findViewById(R.id.tv_service_name);
            holder.tv_valid_till = (TextView) view.findViewById(R.id.tv_valid_till);
            holder.tv_email_us = (TextView) view.findViewById(R.id.tv_email_us);
            view.setTag(holder);
        } else {
            holder = (ListItemHolder) view.getTag();
        }
        final Datum data = getItem(position);
        // Only the category name is shown here; subcategory names are not used.
        holder.tv_service_name.setText(data.getCategory().getName());
        // The start date is printed as received, without the reformatting the history list
        // applies.
        holder.tv_valid_till.setText("Valid till " + data.getServiceRequest().getStartDate());
        // The listener is reattached on every bind, although the click itself does not depend on
        // the item at this position.
        holder.tv_email_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                emailIntent.setType("text/plain");
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Cleaning service mail");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                context.startActivity(Intent.createChooser(emailIntent, "Send Email"));
            }
        });
        return view;
    }

    static class ListItemHolder {
        TextView tv_service_name;
        TextView tv_valid_till, tv_email_us;
    }
}
