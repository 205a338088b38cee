/*
 * Binds a list of saved payment cards to list rows and reuses row views through a holder stored in
 * each view's tag. Each row shows the card number, the expiry and a brand label worked out from
 * the number. A primary marker appears only for the item flagged as primary.
 */
package renlato.ss.cleaningapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.stripe.android.model.Card;

import java.util.ArrayList;

import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.model.CardDetails;

public class CardListAdapter extends ArrayAdapter<CardDetails> {
    /**
     * Kept so getView can cast it to an Activity to get its layout inflater, so the adapter must
     * be built with an Activity context.
     */
    Context context;
    public CardListAdapter(Context context, int resourceId, ArrayList<CardDetails> items) {

        super(context, resourceId, items);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ListItemHolder holder;

        if(convertView == null) {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.card_list_item, parent, false);
            holder = new ListItemHolder();
            holder.tv_primary = (TextView) view.findViewById(R.id.tv_primary);
            holder.tv_card_number = (TextView) view.findViewById(R.id.tv_card_number);
            holder.tv_card_type = (TextView) view.findViewById(R.id.tv_card_type);
            holder.tv_exp_date = (TextView) view.findViewById(R.id.tv_exp_date);
            view.setTag(holder);
        } else {
            holder = (ListItemHolder) view.getTag();
        }

       // Hidden first on every bind, because a reused row may still show the marker from the card
       // it held before.
       holder.tv_primary.setVisibility(View.GONE);
        final CardDetails listItem = getItem(position);
        if (listItem.isPrimary())
            holder.tv_primary.setVisibility(View.VISIBLE);

        holder.tv_card_number.setText(listItem.getNumber());
        // The brand comes from a Stripe Card built from the number alone, with the other
        // constructor arguments left null.
        holder.tv_card_type.setText(new Card(listItem.getNumber(), null, null, null).getType());
        holder.tv_exp_date.setText(listItem.getExp());

        return view;
    }

    private static class ListItemHolder {
        TextView tv_card_number;
        TextView tv_primary;
        TextView tv_card_type;
        TextView tv_exp_date;
    }
}
