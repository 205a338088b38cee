/*
 * Shows the support menu and opens the FAQ, the nobody-up screen or the chat screen from taps
 * routed through onClick. A stored user ID in the default shared preferences stands for a
 * signed-in user. FAQ opens without one, while nobody-up and live chat show a login toast instead
 * of opening when the ID is empty.
 */
package renlato.ss.cleaningapp.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import renlato.ss.cleaningapp.ChatActivity;
import renlato.ss.cleaningapp.FAQActivity;
import renlato.ss.cleaningapp.NobodyActivity;
import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.util.SharedKey;

public class LiveChatFragment extends Fragment implements View.OnClickListener {

    private TextView tv_faq, tv_nobody_up, tv_change_date, tv_live_chat;
    private SharedPreferences spfs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_live_chat, container, false);

        // The preferences object is kept and the ID is read at click time, so a login that happens
        // after the view was built is seen on the next tap.
        spfs = PreferenceManager.getDefaultSharedPreferences(getContext());

        tv_faq = (TextView) view.findViewById(R.id.tv_faq);
        tv_nobody_up = (TextView) view.findViewById(R.id.tv_nobody_up);
        tv_change_date = (TextView) view.findViewById(R.id.tv_change_date);
        tv_live_chat = (TextView) view.findViewById(R.id.tv_live_chat);

        tv_faq.setOnClickListener(this);
        tv_nobody_up.setOnClickListener(this);
        tv_change_date.setOnClickListener(this);
        tv_live_chat.setOnClickListener(this);

        return view;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_faq:

                startActivity(new Intent(getContext(), FAQActivity.class));
                // Applies the shared enter and exit transition right after starting the activity,
                // as with every screen opened here.
                getActivity().overridePendingTransition(R.anim.enter,R.anim.exit);
                break;

            case R.id.tv_nobody_up:

                // An absent ID reads as the default empty string, so a missing ID and an empty one
                // both count as not logged in.
                if(!spfs.getString(SharedKey.ID,"").equals("")) {
                    startActivity(new Intent(getContext(), NobodyActivity.class));
                    getActivity().overridePendingTransition(R.anim.enter,R.anim.exit);
                } else {
                    Toast.makeText(getContext(),"Please login first",Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.tv_live_chat:

                if(!spfs.getString(SharedKey.ID,"").equals("")) {
                    startActivity(new Intent(getContext(), ChatActivity.class));
                    getActivity().overridePendingTransition(R.anim.enter,R.anim.exit);
                } else {
                    Toast.makeText(getContext(),"Please login first",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }
}
