/*
 * Collects how many workers and how many hours a gardening job needs, then forwards the booking to
 * the frequency-selection screen. Each quantity has a plus button, a minus button and a seek bar.
 * All three write the same int field, so the counter, the bar and its label stay in step. The
 * hours value is also stored in minutes on the shared CreateService. Pressing next checks that
 * both counts are positive, packs them as label/quantity JSON, fills in category ids from default
 * shared preferences and starts FrequencySelectActivity with the service attached.
 */
package renlato.ss.cleaningapp.app_services.external.gardening;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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

public class GardeningActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = "GardeningActivity";
    private ImageView iv_back, iv_inc_no_of_man, iv_dec_no_of_man, iv_inc_hours,iv_dec_hours;
    private TextView tv_next, tv_title_no_of_man, tv_title_hours, tv_how_many_hours, tv_how_many_no_of_man;
    private RelativeLayout layout_no_of_man ,layout_hours, layout_title, blank_view;
    private JSONArray valuesArray;
    private CreateService service;
    private SeekBar seekBar_no_of_man,seekBar_hours;
    /**
     * Both counters start at 0, which the next button treats as not yet chosen. They are written
     * only by the plus/minus handlers and the seek-bar listeners.
     */
    int no_of_man = 0;
    int hours = 0;
    private SharedPreferences spfs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a translucent status bar the layout starts underneath it, so the title bar is
        // padded below by the status bar height to keep its contents visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_gardening);
        int height = AppUtill.getStatusBarHeight(this);
        layout_title = (RelativeLayout)findViewById(R.id.layout_title);
        layout_title.setPadding(0,height,0,5);
        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        // One CreateService instance is filled in over the activity's life: the hours listener
        // sets its time, and next sets its ids and values before sending it.
        service = new CreateService();
        iv_back =(ImageView)findViewById(R.id.iv_back);
        tv_next = (TextViewProxiimaNovaBold)findViewById(R.id.tv_next);

        layout_no_of_man = (RelativeLayout) findViewById(R.id.layout_no_of_man);
        // Both quantity rows reuse the same child ids, so each lookup is scoped to its own row
        // layout; a lookup on the whole activity could not tell the two rows apart.
        tv_title_no_of_man = (TextView) layout_no_of_man.findViewById(R.id.tv_service_title);
        tv_title_no_of_man.setText(getString(R.string.no_of_men));
        tv_how_many_no_of_man = (TextView) layout_no_of_man.findViewById(R.id.tv_how_many);
        iv_dec_no_of_man = (ImageView) layout_no_of_man.findViewById(R.id.iv_minus);
        iv_inc_no_of_man = (ImageView) layout_no_of_man.findViewById(R.id.iv_plus);
        seekBar_no_of_man = (SeekBar) layout_no_of_man.findViewById(R.id.seekbar);

        layout_hours = (RelativeLayout) findViewById(R.id.layout_hours);
        tv_title_hours = (TextView) layout_hours.findViewById(R.id.tv_service_title);
        tv_title_hours.setText(getString(R.string.no_of_hours));
        tv_how_many_hours = (TextView) layout_hours.findViewById(R.id.tv_how_many);
        iv_dec_hours = (ImageView) layout_hours.findViewById(R.id.iv_minus);
        iv_inc_hours = (ImageView) layout_hours.findViewById(R.id.iv_plus);
        seekBar_hours = (SeekBar) layout_hours.findViewById(R.id.seekbar);
        // The labels are seeded by hand because no seek-bar listener is attached yet to report the
        // starting value.
        tv_how_many_no_of_man.setText(no_of_man+"");
        tv_how_many_hours.setText(hours+"");

        tv_next.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        iv_inc_no_of_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is pushed into the bar. SeekBar.setProgress calls the change
                // listener when the progress actually changes, so that listener also rewrites
                // no_of_man and the label with the bar's value.
                no_of_man = AppUtill.increment(no_of_man);
                seekBar_no_of_man.setProgress(no_of_man);
                tv_how_many_no_of_man.setText(no_of_man+"");
            }
        });
        iv_dec_no_of_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_of_man = AppUtill.decrement(no_of_man);
                seekBar_no_of_man.setProgress(no_of_man);
                tv_how_many_no_of_man.setText(no_of_man+"");
            }
        });
        iv_inc_hours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hours = AppUtill.increment(hours);
                // Going through setProgress also reaches the hours listener below, which is where
                // the service's time is updated, so the buttons and the bar share one path for
                // that.
                seekBar_hours.setProgress(hours);
                tv_how_many_hours.setText(hours+"");
            }
        });
        iv_dec_hours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hours = AppUtill.decrement(hours);
                seekBar_hours.setProgress(hours);
                tv_how_many_hours.setText(hours+"");
            }
        });

        seekBar_no_of_man.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                no_of_man = progress;
                tv_how_many_no_of_man.setText(no_of_man+"");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_hours.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hours = progress ;
                tv_how_many_hours.setText(hours+"");
                // Time is stored in minutes; for example, 3 hours gives 180.
                service.setTimeNeeded(hours * 60);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_next:
                valuesArray = new JSONArray();
                // Workers are checked before hours, so with both at 0 only the workers message is
                // shown. Quantities go into the JSON as strings, e.g. 3 workers and 2 hours give
                // two entries with quantity "3" and "2".
                if (no_of_man > 0) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("label", getString(R.string.no_of_men));
                        object.put("quantity", no_of_man + "");
                        valuesArray.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (hours > 0) {
                        JSONObject object1 = new JSONObject();
                        try {
                            object1.put("label", getString(R.string.no_of_hours));
                            object1.put("quantity", hours + "");
                            valuesArray.put(object1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Ids come from default shared preferences under keys built from SharedKey
                        // constants plus a suffix; "4" and "9" are used when nothing was stored.
                        service.setCategoryId(spfs.getString(SharedKey.CATEGORY + " External","4"));
                        service.setSubCategoryId(spfs.getString(SharedKey.SUB_CATEGORY + " Gardning","9"));
                        service.setServiceValues(valuesArray.toString());
                        Intent i = new Intent(this, FrequencySelectActivity.class);
                        i.putExtra("service", service);
                        i.putExtra("hide", true);
                        i.putExtra("from", "garden");
                        // The quantity extra is the product of both counts: 3 workers for 2 hours
                        // sends 6.
                        i.putExtra("quantity", no_of_man *hours);
                        startActivity(i);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }else
                        Toast.makeText(this,"please select hours required", Toast.LENGTH_SHORT).show();
                }else
                    Toast.makeText(this,"please select no of man required", Toast.LENGTH_SHORT).show();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the closing transition uses this animation pair instead of the
        // default one.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
