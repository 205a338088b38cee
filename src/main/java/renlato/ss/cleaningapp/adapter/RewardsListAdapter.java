/*
 * Binds reward Datum items to rows of reward_list_item in a list. getView inflates a row only when
 * no recycled view is passed in. It caches the row's four TextViews in a Holder stored as the
 * view's tag. Then, on every call, it fills in the category name, an HTML-styled discount line and
 * the expiry date from the item at that position. The show flag given at construction decides
 * whether the apply label is made visible when a row is first inflated.
 */
package renlato.ss.cleaningapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.model.reward.Datum;

public class RewardsListAdapter extends ArrayAdapter<Datum> {
    Context mContext ;
    List<Datum> list;
    boolean show;
    LayoutInflater layoutInflater;
    public RewardsListAdapter( Context context, int resource,  List<Datum>
            objects, boolean show) {
        super(context, resource, objects);
        mContext = context;
        list = objects;
        this.show = show;
        // The inflater is fetched once here and reused for every row that getView inflates.
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.reward_list_item
                    , parent, false);
            Holder holder = new Holder();
            holder.tv_service_name  = (TextView)convertView
                    .findViewById(R.id.tv_service_name);
            holder.tv_offer_des  = (TextView)convertView
                    .findViewById(R.id.tv_offer_des);
            // This resource text is only a starting value, because the per-position offer line set
            // further down replaces it on every call.
            holder.tv_offer_des.setText(Html.fromHtml(mContext.getResources()
                    .getString(R.string.offer_text)));
            holder.tv_valid_till = (TextView)convertView.findViewById(R.id.tv_valid_till);
            holder.tv_apply = (TextView)convertView.findViewById(R.id.tv_apply);
            // This is applied only when a row is inflated, so recycled rows keep the visibility
            // they got then; when show is false, the layout's own visibility stands.
            if (show)
                holder.tv_apply.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        }
        // Whether new or recycled, the view carries a Holder here, so its TextViews are reused
        // without further findViewById calls.
        Holder holder = (Holder) convertView.getTag();
        Datum data = getItem(position);
        holder.tv_service_name.setText(data.getCategory().getName());
        // The discount is wrapped in a font tag so Html.fromHtml colours only that part; a
        // discount of 10% reads "Get 10% Off on your next order", with 10% coloured.
        holder.tv_offer_des.setText(Html.fromHtml("Get <font color='#02a0ed'>"
                +
                data
                .getReward().getDiscount() + "</font> Off on your next order"));
        holder.tv_valid_till.setText(data.getReward().getExpiryDate());
        holder.tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });



        return convertView;
    }

    class Holder {
        TextView tv_service_name, tv_offer_des, tv_valid_till, tv_apply;

    }
}
