/*
 * Shows the account menu and opens the history, notification or profile-editing screen when the
 * matching label is tapped, using the same enter and exit transition for each. All five labels
 * share this fragment as click listener, and onClick picks the target by view id. Unlike the chat
 * tab, none of these screens is gated on a stored user ID.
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

import renlato.ss.cleaningapp.HistoryActivity;
import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.EditProfileActivity;
import renlato.ss.cleaningapp.NotificationActivity;

public class MyAccountFragment extends Fragment implements View.OnClickListener {

    private TextView tv_history, tv_upcoming_booking, tv_settings, tv_future_request, tv_external;
    private SharedPreferences spfs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_account, container, false);

        spfs = PreferenceManager.getDefaultSharedPreferences(getContext());

        tv_history = (TextView) view.findViewById(R.id.tv_history);
        tv_upcoming_booking = (TextView) view.findViewById(R.id.tv_upcoming_booking);
        tv_settings = (TextView) view.findViewById(R.id.tv_settings);
        tv_future_request = (TextView) view.findViewById(R.id.tv_future_request);
        tv_external = (TextView) view.findViewById(R.id.tv_external);

        tv_history.setOnClickListener(this);
        tv_upcoming_booking.setOnClickListener(this);
        tv_settings.setOnClickListener(this);
        tv_future_request.setOnClickListener(this);
        tv_external.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Ids without a case here fall out of the switch without opening anything.
        switch (view.getId()) {

            case R.id.tv_history:

                startActivity(new Intent(getContext(), HistoryActivity.class));
                // Called on the host activity right after startActivity, so the custom animation
                // pair replaces the default transition.
                getActivity().overridePendingTransition(R.anim.enter,R.anim.exit);

                break;

            // The upcoming booking label leads to NotificationActivity, not to a booking screen of
            // its own.
            case R.id.tv_upcoming_booking:

                startActivity(new Intent(getContext(), NotificationActivity.class));
                getActivity().overridePendingTransition(R.anim.enter,R.anim.exit);

                break;

            // The settings label leads to profile editing.
            case R.id.tv_settings:

                startActivity(new Intent(getContext(), EditProfileActivity.class));
                getActivity().overridePendingTransition(R.anim.enter,R.anim.exit);

                break;
        }
    }
}
