/*
 * Shows FAQ entries as expandable rows whose look depends entirely on each item's open flag.
 * getView only reads that flag. When the flag is set, the answer is shown on a highlighted
 * background with white text; when it is clear, the answer is hidden and the row uses a white
 * background with black text.
 */
package renlato.ss.cleaningapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.model.faq.Faq_;

public class FaqsListAdapter extends ArrayAdapter<Faq_> {
    Context mContext;
    List<Faq_> list;
    LayoutInflater layoutInflater;

    public FaqsListAdapter(Context context, int resource, List<Faq_> objects) {
        super(context, resource, objects);
        this.mContext = context;
        this.list = objects;
        // The inflater is fetched once here from the context's system service and reused for every
        // new row.
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        View v = convertView;
        if (v == null) {
            v = layoutInflater.inflate(R.layout.faq_list_item, parent, false);
            holder = new Holder();
            holder.layout_back = v.findViewById(R.id.layout_back);
            holder.tv_faq = v.findViewById(R.id.tv_faq);
            holder.tv_faq_answer = v.findViewById(R.id.tv_faq_answer);
            holder.img_arrow = v.findViewById(R.id.img_arrow);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        final Faq_ data = getItem(position);
        holder.tv_faq.setText(data.getQuestion());
        // Two leading tabs indent the answer text under the question.
        holder.tv_faq_answer.setText("\t\t" + data.getAnswer());
        // Both branches set every property they touch, so a reused row never keeps the colours,
        // arrow rotation or answer visibility of an item in the other state.
        if (data.isOpen()) {
            holder.tv_faq_answer.setVisibility(View.VISIBLE);
            // 270 and 90 degrees are the open and closed orientations of the same arrow image.
            holder.img_arrow.setRotation(270);
            holder.layout_back.setBackgroundColor(mContext.getResources().getColor(R.color.blueText));
            holder.tv_faq.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_faq_answer.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.tv_faq_answer.setVisibility(View.GONE);
            holder.img_arrow.setRotation(90);
            holder.layout_back.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.tv_faq.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.tv_faq_answer.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        return v;
    }

    class Holder {
        TextView tv_faq, tv_faq_answer;
        LinearLayout layout_back;
        private ImageView img_arrow;
    }
}
