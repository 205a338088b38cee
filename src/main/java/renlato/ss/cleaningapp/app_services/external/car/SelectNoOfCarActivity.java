/*
 * Collects a car order: a car count, set with plus and minus buttons or a seek bar, and a location
 * of internal, external or both. The choices build up in a CreateService created in setUpUI. The
 * seek bar listener keeps the cars counter, its label and the service's needed time in step.
 * Tapping next with at least one car adds a label/quantity JSON array and category and
 * sub-category ids from shared preferences. It then sends the service, with extra values, to
 * FrequencySelectActivity.
 */
package renlato.ss.cleaningapp.app_services.external.car;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renlato.ss.cleaningapp.FrequencySelectActivity;
import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.model.CreateService;
import renlato.ss.cleaningapp.util.AppUtill;
import renlato.ss.cleaningapp.util.SharedKey;
import renlato.ss.cleaningapp.view.TextViewProxiimaNovaBold;

public class SelectNoOfCarActivity extends AppCompatActivity implements
        View.OnClickListener {
    private static final String TAG = "NoOfCarActivity";
    private RelativeLayout layout_title, layout_cars ;
    private TextView  tv_title_cars, tv_load_cars, tv_next,
            tv_internal, tv_external, tv_both;
    private ImageView iv_back, iv_check1,iv_check2, iv_check3, iv_dec_cars, iv_inc_cars;
    private SeekBar seekBar_cars;
    private SharedPreferences spfs;
    private CreateService service;
    private JSONArray valuesArray;
    /**
     * This is the current car count, which the seek bar, the counter label and timeNeeded all
     * follow. It starts at 0, which the next button rejects.
     */
    int cars = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_select_no_of_car);
        setUpUI();
    }

    /**
     * This must run after setContentView, because every view lookup here depends on the inflated
     * layout.
     */
    private void setUpUI() {
        int heightstatus = AppUtill.getStatusBarHeight(this);
        layout_title = (RelativeLayout)findViewById(R.id.layout_title);
        layout_title.setPadding(0,heightstatus,0,5);
        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        service = new CreateService();
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_check1 = (ImageView)findViewById(R.id.iv_check1);
        iv_check2 = (ImageView)findViewById(R.id.iv_check2);
        iv_check3 = (ImageView)findViewById(R.id.iv_check3);

        tv_internal = (TextView)findViewById(R.id.tv_internal);
        tv_external = (TextView)findViewById(R.id.tv_external);
        tv_both = (TextView)findViewById(R.id.tv_both);

        // Internal is the starting location: its check is shown and it is set on the service
        // before any tap.
        iv_check1.setVisibility(View.VISIBLE);
        service.setLocation("internal");

        layout_cars = (RelativeLayout)findViewById(R.id.layout_car);
        // The counter is an included layout, so its title, count, buttons and seek bar are looked
        // up inside layout_car by their shared ids.
        tv_title_cars = (TextView) layout_cars.findViewById(R.id.tv_service_title);
        tv_title_cars.setText(getString(R.string.no_of_car));
        tv_load_cars = (TextView)layout_cars.findViewById(R.id.tv_how_many) ;
        iv_dec_cars  =(ImageView) layout_cars.findViewById(R.id.iv_minus) ;
        iv_inc_cars = (ImageView) layout_cars.findViewById(R.id.iv_plus) ;
        seekBar_cars = (SeekBar) layout_cars.findViewById(R.id.seekbar);
        tv_next = (TextViewProxiimaNovaBold)findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);

        tv_load_cars.setText("" + cars);
        iv_back.setOnClickListener(this);

        tv_internal.setOnClickListener(this);
        tv_external.setOnClickListener(this);
        tv_both.setOnClickListener(this);

        iv_inc_cars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cars = AppUtill.increment(cars);
                // setProgress triggers onProgressChanged when the value changes, and that is where
                // the service's needed time is updated; this button path does not set it itself.
                seekBar_cars.setProgress(cars);
                tv_load_cars.setText(""+cars);
            }
        });
        iv_dec_cars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This follows the same flow as the plus button, with the count lowered by
                // AppUtill.decrement.
                cars= AppUtill.decrement(cars);
                seekBar_cars.setProgress(cars);
                tv_load_cars.setText(""+cars);
            }
        });

        seekBar_cars.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This is the only place timeNeeded is applied to the service, and it covers both
                // drags and button taps; progress 3 sets cars to 3 and the time to 120.
                cars = progress ;
                tv_load_cars.setText(""+cars);
              service.setTimeNeeded(timeNeeded(cars));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
              onBackPressed();
                break;

            case R.id.tv_next:

                // A fresh array is made on each tap, so repeated taps on next don't pile up
                // duplicate entries.
                valuesArray = new JSONArray();

                // With zero cars the screen only shows a toast and stays open.
                if (cars == 0) {
                    Toast.makeText(this, "Please select the quantity", Toast
                            .LENGTH_SHORT).show();
                } else {
                    if ( cars > 0) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("label",getString(R.string.no_of_car));
                            // The quantity is stored as a string, for example "3" for three cars.
                            object.put("quantity",""+cars);
                            valuesArray.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The ids are read from preferences under keys made of the SharedKey prefix, a
                    // space and the category or sub-category name; the second argument is used
                    // when nothing is stored under that key.
                    service.setCategoryId(spfs.getString(SharedKey.CATEGORY + " " +
                            "External", "4"));
                    service.setSubCategoryId(spfs.getString(SharedKey.SUB_CATEGORY + " " +
                            "Cars", "11"));
                    service.setServiceValues(valuesArray.toString());

                    // Besides the service, the next screen receives hide set to true, from set to
                    // "car" and the car count as an int.
                    Intent i_next = new Intent(this, FrequencySelectActivity.class);
                    i_next.putExtra("service", service);
                    i_next.putExtra("hide", true);
                    i_next.putExtra("from", "car");
                    i_next.putExtra("quantity", cars);
                    startActivity(i_next);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
                break;

            case R.id.tv_internal:
                // hideImage clears all three checks first, so only one location mark shows,
                // matching the location just set on the service.
                hideImage();
                iv_check1.setVisibility(View.VISIBLE);
                service.setLocation("internal");
                break;

            case R.id.tv_external:
                hideImage();
                iv_check2.setVisibility(View.VISIBLE);
                service.setLocation("external");
                break;

            case R.id.tv_both:
                hideImage();
                iv_check3.setVisibility(View.VISIBLE);
                service.setLocation("both");
                break;

        }
    }

    private void hideImage() {
        iv_check1.setVisibility(View.GONE);
        iv_check2.setVisibility(View.GONE);
        iv_check3.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // This comes after super.onBackPressed so the reverse animation replaces the default
        // closing transition.
        overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
    }

    /**
     * Returns the minutes needed for a car count: from 3 cars on, each extra car adds 30, so 5
     * cars give 90 + 3 * 30 = 180. A count of 0 or less falls through every branch and returns 0.
     */
    private int  timeNeeded(int car ){
//        method work on factor

        /*Example: 3 cars minimum time needed 120 minutes  */
        int time = 0 ;
        if ( car == 1 )         // 1 * 30 + 15 = 45
            time = 30 + 15;
        else if ( car == 2)   //     2 * 30 + 30 = 90
            time = 60 + 30;
        else if( car > 2)     //   2 * 30 + 30 + (car - 2) * 30 => 90 + (car - 2) * 30
            time = 60 + 30 + ((car - 2) * 30);
        return time;
    }


}
