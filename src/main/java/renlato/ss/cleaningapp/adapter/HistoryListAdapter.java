/*
 * Lists past service requests with the service name, a reformatted start date and two actions per
 * row. Contact us opens a dialog and, for non-blank text, passes the message to an email app
 * through a chooser. Invoice opens InvoiceActivity with the whole item passed as the "data" extra.
 * The two SimpleDateFormat fields turn the server's yyyy-MM-dd start date into a display form.
 */
package renlato.ss.cleaningapp.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import renlato.ss.cleaningapp.InvoiceActivity;
import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.model.history.Datum;
import renlato.ss.cleaningapp.util.SharedKey;

public class HistoryListAdapter extends ArrayAdapter<Datum> {
    /**
     * Pattern used to parse the start date. format2 below is the display pattern: two-digit day,
     * short month name, a comma and a four-digit year.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat format2 = new SimpleDateFormat("dd MMM,yyyy");
    private Context context;
    private SharedPreferences spfs;

    public HistoryListAdapter(Context context, int resource, ArrayList<Datum> objects) {
        super(context, resource, objects);
        this.context = context;
        spfs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ListItemHolder holder;

        if (view == null) {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.history_item, parent, false);
            holder = new ListItemHolder();
            holder.tv_service = (TextView) view.findViewById(R.id.tv_service);
            holder.tv_valid = (TextView) view.findViewById(R.id.tv_valid);
            holder.tv_contact_us = (TextView) view.findViewById(R.id.tv_contact_us);
            holder.tv_invoice = (TextView) view.findViewById(R.id.tv_invoice);
            view.setTag(holder);
        } else {
            holder = (ListItemHolder) view.getTag();
        }
        final Datum listItem = getItem(position);
        // The category name is set first and then replaced by the subcategory name whenever that
        // is non-null. Unlike the future-request list, an empty subcategory name still replaces it
        // here.
        holder.tv_service.setText(listItem.getCategory().getName());
        if (listItem.getSubCategory().getName() != null)
            holder.tv_service.setText(listItem.getSubCategory().getName());
        // A start date that does not match yyyy-MM-dd throws ParseException, which is only
        // printed, and the row is still returned.
        try {
            holder.tv_valid.setText("Valid till " + format2.format(format.parse(listItem.getServiceRequest().getStartDate())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Listeners are set on each bind, so a reused row's buttons act on the current item.
        holder.tv_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialog(spfs.getString(SharedKey.ID, ""), listItem.getServiceRequest().getId());
            }
        });
        holder.tv_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(getContext(), InvoiceActivity.class).putExtra("data", listItem));
                ((Activity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        return view;
    }

    private void commentDialog(final String uid, final String serviceId) {
        // Uses the same dialog shell as the comment flow, with no title and a transparent window,
        // but loads the contact_us_dialog layout.
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.contact_us_dialog);
        TextView tv_done = (TextView) dialog.findViewById(R.id.tv_done);
        final EditText et_comments = (EditText) dialog.findViewById(R.id.et_comments);
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input does nothing and leaves the dialog open. Non-blank input closes the
                // dialog before starting the email chooser.
                String cooments = et_comments.getText().toString().trim();
                if (!cooments.isEmpty()) {
                    dialog.dismiss();
                    // ACTION_SENDTO with a mailto: data URI limits the chooser to email apps. The
                    // recipient, the subject and the typed text go in as extras.
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                    emailIntent.setType("text/plain");
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Cleaning service mail");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, cooments);
                    context.startActivity(Intent.createChooser(emailIntent, "Send Email"));
                }
            }
        });
        dialog.show();
    }

    private static class ListItemHolder {
        TextView tv_service, tv_valid, tv_contact_us, tv_invoice;
    }
}
