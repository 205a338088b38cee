/*
 * Draws a chat conversation, putting each item's message into either a receiver or a sender
 * bubble. A date header appears above the first message of each day. The header reads "Today" or
 * "Yesterday" when the message date matches one of the two strings computed once in the
 * constructor; otherwise it shows the raw date part of the created timestamp. Rows are reused
 * through a holder stored in the view tag, so each bind first hides every optional part and then
 * shows only what this item needs.
 */
package renlato.ss.cleaningapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.model.chats.Chat;
import renlato.ss.cleaningapp.model.chats.Datum;

public class  ChatsAdapter extends ArrayAdapter<Datum> {
    Context mContext;
    List<Datum> list;
    LayoutInflater layoutInflater;
    Calendar cal;
    DateFormat dateFormat;
    /**
     * Both are set once at construction in yyyy-MM-dd form, so they describe the day the adapter
     * was built, not the day a row is drawn.
     */
    String today,yesterday;
    private static final String TAG = "ChatsAdapter";

    public ChatsAdapter(Context context, int resource, List<Datum> objects) {
        super(context, resource, objects);
        this.mContext = context;
        this.list = objects;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        today = dateFormat.format(cal.getTime());
        // Moves the shared calendar back one day only after today has been formatted. The order
        // matters because both strings come from the same calendar instance.
        cal.add(Calendar.DATE, -1);
        yesterday = dateFormat.format(cal.getTime());
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        View v = convertView;
        if (v == null) {
            v = layoutInflater.inflate(R.layout.chat_msg_list, parent, false);
            holder = new Holder();
            holder.layout_receiver = (RelativeLayout) v.findViewById(R.id.layout_receiver);
            holder.layout_sender = (RelativeLayout) v.findViewById(R.id.layout_sender);
            holder.tv_date = (TextView) v.findViewById(R.id.tv_date);
            holder.tv_rec_msg = (TextView) v.findViewById(R.id.tv_rec_msg);
            holder.tv_sen_msg = (TextView) v.findViewById(R.id.tv_sen_msg);
            holder.tv_rec_time = (TextView) v.findViewById(R.id.tv_rec_time);
            holder.tv_sen_time = (TextView) v.findViewById(R.id.tv_sen_time);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        holder.layout_receiver.setVisibility(View.GONE);
        holder.layout_sender.setVisibility(View.GONE);
        holder.tv_date.setVisibility(View.GONE);
        final Chat data = getItem(position).getChat();
        // The created value is read as a date and a time separated by a space. Index 0 is the date
        // used for grouping, and index 1, used further down, is the time shown in the bubble.
        String date = data.getCreated().split(" ")[0];
        if(date != null && date.equals(today)){
            // A header is shown for the first row, or when the previous item's date part differs,
            // so consecutive messages from one day share a single header.
            if (position > 0) {
                if (!getItem(position - 1).getChat().getCreated().split(" ")[0].equals(data.getCreated().split(" ")[0])) {
                    holder.tv_date.setVisibility(View.VISIBLE);
                    holder.tv_date.setText("Today");
                }
            }else{
                holder.tv_date.setVisibility(View.VISIBLE);
                holder.tv_date.setText("Today");
            }
        }else if(date != null && date.equals(yesterday)){
            if (position > 0) {
                if (!getItem(position - 1).getChat().getCreated().split(" ")[0].equals(data.getCreated().split(" ")[0])) {
                    holder.tv_date.setVisibility(View.VISIBLE);
                    holder.tv_date.setText("Yesterday");
                }
            }else{
                holder.tv_date.setVisibility(View.VISIBLE);
                holder.tv_date.setText("Yesterday");
            }
        }else{
            if (position > 0) {
                if (!getItem(position - 1).getChat().getCreated().split(" ")[0].equals(data.getCreated().split(" ")[0])) {
                    holder.tv_date.setVisibility(View.VISIBLE);
                    holder.tv_date.setText((data.getCreated().split(" ")[0]));
                }
            }else{
                holder.tv_date.setVisibility(View.VISIBLE);
                holder.tv_date.setText((data.getCreated().split(" ")[0]));
            }
        }
        // A sender id of exactly "1" goes in the receiver bubble, and every other id goes in the
        // sender bubble.
        if (data.getSenderId().equals("1")) {
            holder.layout_receiver.setVisibility(View.VISIBLE);
            holder.tv_rec_msg.setText(data.getMessage());
            holder.tv_rec_time.setText(data.getCreated().split(" ")[1]);
        } else {
            holder.layout_sender.setVisibility(View.VISIBLE);
            holder.tv_sen_msg.setText(data.getMessage());
            holder.tv_sen_time.setText(data.getCreated().split(" ")[1]);
        }
        return v;
    }

    class Holder {
        TextView tv_date;
        TextView tv_rec_msg, tv_sen_msg, tv_rec_time, tv_sen_time;
        RelativeLayout layout_receiver, layout_sender;
    }
}
