/*
 * Lets the user choose how many bedrooms and bathrooms to book for a cleaning category, then
 * passes that choice to the frequency screen. Each room type has plus and minus buttons and a seek
 * bar. All of them read and write one counter field, so the number label, the bar and the counter
 * stay in step. When Next is tapped, the nonzero counts are packed into a CreateService as a JSON
 * array of label and quantity pairs, together with a category id read from default shared
 * preferences. The service is then sent to FrequencySelectActivity. If both counts are zero, the
 * screen stays put and shows a toast.
 */
package renlato.ss.cleaningapp.app_services.home_clening;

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

public class HomeCleaningActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "HomeCleaningActivity";

    private ImageView iv_back;
    private TextView tv_title_bedrooms, tv_how_many_bedrooms, tv_title_bathrooms, tv_how_many_bathrooms, tv_next;
    private ImageView iv_inc_bedrooms, iv_dec_bedrooms;
    private ImageView iv_inc_bathrooms, iv_dec_bathrooms;
    private RelativeLayout layout_title;
    private SeekBar seekBar_bedrooms, seekBar_bathrooms;
    private SharedPreferences spfs;
    private RelativeLayout layout_bedrooms,layout_bathrooms;
    /**
     * Created once in setUpUI and refilled on every Next tap, so a later tap overwrites the
     * category id and values set by an earlier one.
     */
    private CreateService service;
    /**
     * Rebuilt on every Next tap, so counts from an earlier tap are never appended a second time.
     */
    private JSONArray valuesArray;
    /**
     * The current counts, starting at zero. The buttons, both seek bar listeners and the Next
     * handler all share these.
     */
    private int bedrooms = 0,bathrooms=0;
    /**
     * The category booked here and shown as the title, by its stored name and fallback id; the
     * holiday lets and hotel screens book their own categories through this same screen.
     */
    protected String category = "Home Cleaning", categoryId = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar lets the layout draw underneath it, which is why setUpUI pads
        // the title bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_home_cleaning);
        setUpUI();
    }


    private void setUpUI() {

        int height = AppUtill.getStatusBarHeight(this);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        // The top padding equals the status bar height, so the title is not hidden under the
        // translucent status bar set in onCreate.
        layout_title.setPadding(0,height,0,5);
        ((TextView) findViewById(R.id.activity_title)).setText(category);

        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        service = new CreateService();
        iv_back = (ImageView) findViewById(R.id.iv_back);

        layout_bedrooms = (RelativeLayout) findViewById(R.id.layout_bedrooms);
        // Both room sections reuse the same child ids, so each lookup is scoped to its own
        // container. An activity-wide findViewById would return the first match only.
        tv_title_bedrooms = (TextView) layout_bedrooms.findViewById(R.id.tv_service_title);
        tv_title_bedrooms.setText(getString(R.string.no_of_bedrooms));
        tv_how_many_bedrooms = (TextView) layout_bedrooms.findViewById(R.id.tv_how_many);
        iv_dec_bedrooms = (ImageView) layout_bedrooms.findViewById(R.id.iv_minus);
        iv_inc_bedrooms = (ImageView) layout_bedrooms.findViewById(R.id.iv_plus);
        seekBar_bedrooms = (SeekBar) layout_bedrooms.findViewById(R.id.seekbar);

        layout_bathrooms = (RelativeLayout) findViewById(R.id.layout_bathrooms);
        tv_title_bathrooms = (TextView) layout_bathrooms.findViewById(R.id.tv_service_title);
        tv_title_bathrooms.setText(getString(R.string.no_of_bathroom));
        tv_how_many_bathrooms = (TextView) layout_bathrooms.findViewById(R.id.tv_how_many);
        iv_dec_bathrooms = (ImageView) layout_bathrooms.findViewById(R.id.iv_minus);
        iv_inc_bathrooms = (ImageView) layout_bathrooms.findViewById(R.id.iv_plus);
        seekBar_bathrooms = (SeekBar) layout_bathrooms.findViewById(R.id.seekbar);


        tv_next = (TextViewProxiimaNovaBold) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);

        // Shows the starting zero counts before any button or seek bar is touched.
        tv_how_many_bedrooms.setText("" + bedrooms);
        tv_how_many_bathrooms.setText("" + bathrooms);

        iv_back.setOnClickListener(this);

        iv_inc_bedrooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moving the seek bar here keeps the bar and the counter aligned. When the
                // progress changes, SeekBar notifies its listener, which writes the same value
                // back.
                bedrooms = AppUtill.increment(bedrooms);
                seekBar_bedrooms.setProgress(bedrooms);
                tv_how_many_bedrooms.setText("" + bedrooms);
            }
        });


        iv_dec_bedrooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the plus button, but for the minus button, keeping the bar, the counter
                // and the label together.
                bedrooms = AppUtill.decrement(bedrooms);
                seekBar_bedrooms.setProgress(bedrooms);
                tv_how_many_bedrooms.setText("" + bedrooms);
            }
        });

        iv_inc_bathrooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bathrooms = AppUtill.increment(bathrooms);
                seekBar_bathrooms.setProgress(bathrooms);
                tv_how_many_bathrooms.setText("" + bathrooms);
            }
        });

        iv_dec_bathrooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bathrooms = AppUtill.decrement(bathrooms);
                seekBar_bathrooms.setProgress(bathrooms);
                tv_how_many_bathrooms.setText("" + bathrooms);
            }
        });

        seekBar_bedrooms.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs both for user drags and for setProgress calls made by the plus and minus
                // buttons, so the label refreshes either way.
                bedrooms = progress;
                tv_how_many_bedrooms.setText("" + bedrooms);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_bathrooms.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same sharing as for bedrooms: the bathroom counter follows the bar position.
                bathrooms = progress;
                tv_how_many_bathrooms.setText("" + bathrooms);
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
                // Routed through onBackPressed so the back arrow and the system back key play the
                // same closing animation.
                onBackPressed();
                break;

            case R.id.tv_next:
                valuesArray = new JSONArray();
                // At least one count must be nonzero. Otherwise nothing is sent and a toast asks
                // for a quantity.
                if (bedrooms != 0 || bathrooms != 0) {


                    // Only positive counts become entries. For example, 3 bedrooms and 0 bathrooms
                    // gives a one-element array whose object has quantity "3", stored as a string
                    // rather than a number.
                    if (bedrooms > 0) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("label", getString(R.string.no_of_bedrooms));
                            object.put("quantity", "" + bedrooms);
                            valuesArray.put(object);
                        } catch (JSONException e) {
                            // If putting a field fails, this object is not added, so the array
                            // simply lacks this room type while the other entry still goes
                            // through.
                            e.printStackTrace();
                        }

                    }

                    if (bathrooms > 0) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("label", getString(R.string.no_of_bathroom));
                            object.put("quantity", "" + bathrooms);
                            valuesArray.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // The lookup key is SharedKey.CATEGORY followed by " " and the category name
                    // (e.g. "Home Cleaning"). If nothing is stored under it, categoryId is used.
                    service.setCategoryId(spfs.getString(SharedKey.CATEGORY+" "+category, categoryId));
                    // Stored as JSON text, for example [{"label":"<bedrooms
                    // label>","quantity":"2"},{"label":"<bathrooms label>","quantity":"1"}] when
                    // both counts are set.
                    service.setServiceValues(valuesArray.toString());

                    Intent i = new Intent(this, FrequencySelectActivity.class);
                    i.putExtra("service", service);
                    // The home extra is set to true for every booking made from this screen.
                    i.putExtra("home", true);
                    startActivity(i);
                    // Forward slide pair; onBackPressed plays the reverse pair.
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } else {
                    Toast.makeText(this, "Please select the quantity", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so it replaces the default transition of the finishing activity.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
