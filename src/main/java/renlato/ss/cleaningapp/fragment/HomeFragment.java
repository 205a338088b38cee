/*
 * Shows the home screen's service menu, which has two modes, home and business, held in
 * currentHomeService. Tapping switch_layout runs a flip between its two child layouts. When the
 * flip ends, the fragment reads which child is visible and from that sets the wheel image, swaps
 * the discount and emergency icons, retitles the host activity and updates the flag. Each of the
 * four service labels opens one of two activities, chosen by that flag, so the mode in force at
 * the moment of the tap picks the screen. Every click comes through the single onClick, which
 * switches on the view id.
 */
package renlato.ss.cleaningapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import renlato.ss.cleaningapp.HomeActivity;
import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.aniamtion.FlipAnimation;
import renlato.ss.cleaningapp.app_services.external.ExternalActivity;
import renlato.ss.cleaningapp.app_services.handyman_other.HandymanActivity;
import renlato.ss.cleaningapp.app_services.holiday_lets.HolidayLetsActivity;
import renlato.ss.cleaningapp.app_services.home_clening.HomeCleaningActivity;
import renlato.ss.cleaningapp.app_services.hotel_bad_breakfast.HotelBadBreakfastActivity;
import renlato.ss.cleaningapp.app_services.laundray_ironing_dryclening.LaundryIroningDrycleningActivity;
import renlato.ss.cleaningapp.app_services.office.EmergencyCleaningActivity;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "HomeFragment";
    private LinearLayout switch_layout, layout_img_discount, layout__business_to_service, layout_service_to_business, layout_emergency_service;
    private TextView tv_home_laundry, tv_external_office, tv_handyman_holiday, tv_laundry_hotel, tv_switch_service, tv_switch_business;
    private ImageView img_service_delete, img_business_delete, iv_wheel_service, img_discount, img_emergency_service;
    private FlipAnimation flipAnimation;
    /**
     * Starts true to match the home-to-business wheel image set in onCreateView. It changes only
     * in onAnimationEnd, so a label tapped while a flip is still running opens the screen of the
     * previous mode.
     */
    private boolean currentHomeService = true;

    public HomeFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        layout_service_to_business = (LinearLayout) view.findViewById(R.id.layout_service_to_business);
        layout__business_to_service = (LinearLayout) view.findViewById(R.id.layout__business_to_service);
        switch_layout = (LinearLayout) view.findViewById(R.id.switch_layout);

        img_discount = (ImageView) view.findViewById(R.id.iv_discount);
        img_emergency_service = (ImageView) view.findViewById(R.id.iv_emergency);
        img_service_delete = (ImageView) view.findViewById(R.id.img_service_delete);
        img_business_delete = (ImageView) view.findViewById(R.id.img_business_delete);
        iv_wheel_service = (ImageView) view.findViewById(R.id.iv_wheel_service);
        iv_wheel_service.setImageResource(R.drawable.wheel_home_to_business);

        tv_home_laundry = (TextView) view.findViewById(R.id.tv_home_laundry);
        tv_external_office = (TextView) view.findViewById(R.id.tv_external_office);
        tv_handyman_holiday = (TextView) view.findViewById(R.id.tv_handyman_holiday);
        tv_laundry_hotel = (TextView) view.findViewById(R.id.tv_laundry_hotel);

        switch_layout.setOnClickListener(this);

        // onAnimationEnd makes the emergency icon visible only in business mode, but its listener
        // is set here once for both modes.
        img_emergency_service.setOnClickListener(this);
        img_service_delete.setOnClickListener(this);
        img_business_delete.setOnClickListener(this);

        tv_home_laundry.setOnClickListener(this);
        tv_external_office.setOnClickListener(this);
        tv_handyman_holiday.setOnClickListener(this);
        tv_laundry_hotel.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.switch_layout:
                flipCard(view);
                break;
            // Either close icon hides the whole switch card, and this fragment has no step that
            // shows it again.
            case R.id.img_service_delete:
                switch_layout.setVisibility(View.GONE);
                break;
            case R.id.img_business_delete:
                switch_layout.setVisibility(View.GONE);
                break;
            case R.id.tv_home_laundry:

                // Home mode opens home cleaning; business mode opens laundry, ironing and dry
                // cleaning.
                if(currentHomeService) {
                    startActivity(new Intent(getContext(), HomeCleaningActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LaundryIroningDrycleningActivity.class));
                }
                // Applies the enter and exit animations to the activity just started; it has to
                // follow startActivity to take effect.
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                break;

            case R.id.tv_external_office:

                // In business mode this label opens the same emergency cleaning screen as the
                // emergency icon, but without the emergency extra.
                if(currentHomeService) {
                    startActivity(new Intent(getContext(), ExternalActivity.class));
                } else {
                    startActivity(new Intent(getContext(), EmergencyCleaningActivity.class));
                }
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                break;

            case R.id.tv_handyman_holiday:

                if(currentHomeService) {
                    startActivity(new Intent(getContext(), HandymanActivity.class));
                } else {
                    startActivity(new Intent(getContext(), HolidayLetsActivity.class));
                }
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                break;

            case R.id.tv_laundry_hotel:

                // The laundry activity is reached from this label in home mode and from
                // tv_home_laundry in business mode.
                if(currentHomeService) {
                    startActivity(new Intent(getContext(), LaundryIroningDrycleningActivity.class));
                } else {
                    startActivity(new Intent(getContext(), HotelBadBreakfastActivity.class));
                }
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                break;

            // The extra set to true is what tells this path apart from the business-mode office
            // label, which opens the same activity.
            case R.id.iv_emergency:
                Intent i = new Intent(getContext(), EmergencyCleaningActivity.class);
                i.putExtra("emergency", true);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
        }
    }

    /**
     * Builds a fresh FlipAnimation on each tap, replacing the previous one in the field, and runs
     * it on switch_layout for 500 ms.
     */
    private void flipCard(final View v) {

        flipAnimation = new FlipAnimation(layout_service_to_business, layout__business_to_service);
        flipAnimation.setDuration(500);

        // When the front layout is already hidden, the card is showing its back, so the animation
        // is reversed to flip toward the front. Otherwise it runs forward from the front.
        if (layout_service_to_business.getVisibility() == View.GONE) {
            flipAnimation.reverse();
        }

        flipAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The mode is derived from which layout is visible after the flip rather than
                // toggled, so the flag, wheel image, icons and title follow the layout on screen.
                if(layout_service_to_business.getVisibility() == View.VISIBLE) {
                    Log.e(TAG, "onAnimationEnd: layout_service_to_business");
                    iv_wheel_service.setImageResource(R.drawable.wheel_home_to_business);
                    img_emergency_service.setVisibility(View.GONE);
                    img_discount.setVisibility(View.VISIBLE);

                    // Retitles the host through a static method on HomeActivity, passing the mode
                    // name.
                    HomeActivity.changeTheServiceTitle("Home");
                    currentHomeService = true;
                } else {
                    Log.e(TAG, "onAnimationEnd: layout__business_to_service");
                    iv_wheel_service.setImageResource(R.drawable.wheel_business_to_home);
                    img_discount.setVisibility(View.GONE);
                    img_emergency_service.setVisibility(View.VISIBLE);

                    HomeActivity.changeTheServiceTitle("Business");
                    currentHomeService = false;
                }
            }
        });
        switch_layout.startAnimation(flipAnimation);
    }

}
