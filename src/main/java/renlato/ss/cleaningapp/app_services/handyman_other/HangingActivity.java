/*
 * Lets the user choose how many of five hanging jobs they need (mirrors, shelves, pictures, doors
 * and TV mounting), then turns that choice into a service request for the next screen. Each job's
 * count lives in its own int field and is changed two ways: the plus and minus buttons step it
 * through AppUtill and then set the seek bar and label, and the seek bar listener writes its
 * progress back into the field. On continue, the nonzero counts become a JSON array of label and
 * quantity pairs, and the price and time are computed from the counts. Category ids come from
 * default shared preferences, and the filled CreateService travels as an extra to
 * HangingDetailsActivity. A third action opens an email chooser for special requests, and setUpUI
 * must run after setContentView because every lookup depends on the inflated layout.
 */
package renlato.ss.cleaningapp.app_services.handyman_other;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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

import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.model.CreateService;
import renlato.ss.cleaningapp.util.AppUtill;
import renlato.ss.cleaningapp.util.PriceUtill;
import renlato.ss.cleaningapp.util.SharedKey;

/**
 * One class serves as click listener for the back arrow, the continue button and the special
 * request link, while each count button gets its own anonymous listener.
 */
public class HangingActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "HangingActivity";
    /**
     * Each of the five section containers holds children with the same ids, so the section's own
     * views are found by searching inside its container.
     */
    private RelativeLayout layout_title, layout_mirrors, layout_shelves, layout_pictures, layout_doors, layout_tv_mounting;
    private TextView tv_spacial_request, tv_title_mirror, tv_title_shelves, tv_title_pictures, tv_title_doors, tv_title_mounting;
    private TextView tv_how_many_mirror, tv_how_many_shelves, tv_how_many_pictures, tv_how_many_doors, tv_how_many_mounting;
    private ImageView iv_back, iv_dec_mirror, iv_dec_shelves, iv_dec_pictures, iv_dec_doors, iv_dec_mounting;
    private ImageView iv_inc_mirror, iv_inc_shelves, iv_inc_pictures, iv_inc_doors, iv_inc_mounting;
    private TextView tv_continue, tv_load_mirror, tv_load_shelves, tv_load_pictures, tv_load_doors, tv_load_mounting;
    /**
     * Default shared preferences, read only on continue to get the category and sub-category ids.
     */
    private SharedPreferences spfs;
    /**
     * Counts start at zero, and any bounds on them come from AppUtill.increment and decrement and
     * from the seek bar range, not from this class.
     */
    int mirror = 0;
    int shelves = 0;
    int pictures = 0;
    int doors = 0;
    int mounting = 0;
    private SeekBar seekBar_mirror, seekBar_shelves, seekBar_pictures, seekBar_doors, seekBar_mounting;
    /**
     * Rebuilt on every continue press, so entries from an earlier press never carry over.
     */
    private JSONArray valuesArray;
    /**
     * Created once in setUpUI and reused, so a later continue press overwrites the values set by
     * an earlier one.
     */
    private CreateService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar becomes translucent, so content draws beneath it and the title must be
        // pushed down by hand.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_hanging);
        int height = AppUtill.getStatusBarHeight(this);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        // Top padding equal to the status bar height keeps the title clear of the status bar, with
        // 5 px at the bottom.
        layout_title.setPadding(0, height, 0, 5);
        setUpUI();
    }

    private void setUpUI() {
        int height = AppUtill.getStatusBarHeight(this);
        // Repeats the padding set in onCreate, which leaves the same result because the values are
        // identical.
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_title.setPadding(0, height, 0, 5);
        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        service = new CreateService();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_spacial_request = (TextView) findViewById(R.id.tv_spacial_request);
        layout_mirrors = (RelativeLayout) findViewById(R.id.layout_mirrors);
        // Searching inside layout_mirrors rather than the whole activity matters, because an
        // activity-wide lookup of tv_service_title would return the first of the five identical
        // ids.
        tv_title_mirror = (TextView) layout_mirrors.findViewById(R.id.tv_service_title);
        tv_title_mirror.setText(getString(R.string.mirrors));
        tv_how_many_mirror = (TextView) layout_mirrors.findViewById(R.id.tv_how_many);
        iv_dec_mirror = (ImageView) layout_mirrors.findViewById(R.id.iv_minus);
        iv_inc_mirror = (ImageView) layout_mirrors.findViewById(R.id.iv_plus);
        seekBar_mirror = (SeekBar) layout_mirrors.findViewById(R.id.seekbar);
        layout_shelves = (RelativeLayout) findViewById(R.id.layout_shelves);
        tv_title_shelves = (TextView) layout_shelves.findViewById(R.id.tv_service_title);
        tv_title_shelves.setText(getString(R.string.shelves));
        tv_how_many_shelves = (TextView) layout_shelves.findViewById(R.id.tv_how_many);
        iv_dec_shelves = (ImageView) layout_shelves.findViewById(R.id.iv_minus);
        iv_inc_shelves = (ImageView) layout_shelves.findViewById(R.id.iv_plus);
        seekBar_shelves = (SeekBar) layout_shelves.findViewById(R.id.seekbar);
        layout_pictures = (RelativeLayout) findViewById(R.id.layout_pictures);
        tv_title_pictures = (TextView) layout_pictures.findViewById(R.id.tv_service_title);
        tv_title_pictures.setText(getString(R.string.pictures));
        tv_how_many_pictures = (TextView) layout_pictures.findViewById(R.id.tv_how_many);
        iv_dec_pictures = (ImageView) layout_pictures.findViewById(R.id.iv_minus);
        iv_inc_pictures = (ImageView) layout_pictures.findViewById(R.id.iv_plus);
        seekBar_pictures = (SeekBar) layout_pictures.findViewById(R.id.seekbar);
        layout_doors = (RelativeLayout) findViewById(R.id.layout_doors);
        tv_title_doors = (TextView) layout_doors.findViewById(R.id.tv_service_title);
        tv_title_doors.setText(getString(R.string.doors));
        tv_how_many_doors = (TextView) layout_doors.findViewById(R.id.tv_how_many);
        iv_dec_doors = (ImageView) layout_doors.findViewById(R.id.iv_minus);
        iv_inc_doors = (ImageView) layout_doors.findViewById(R.id.iv_plus);
        seekBar_doors = (SeekBar) layout_doors.findViewById(R.id.seekbar);
        layout_tv_mounting = (RelativeLayout) findViewById(R.id.layout_tv_mounting);
        tv_title_mounting = (TextView) layout_tv_mounting.findViewById(R.id.tv_service_title);
        tv_title_mounting.setText(getString(R.string.tv_mounting));
        tv_how_many_mounting = (TextView) layout_tv_mounting.findViewById(R.id.tv_how_many);
        iv_dec_mounting = (ImageView) layout_tv_mounting.findViewById(R.id.iv_minus);
        iv_inc_mounting = (ImageView) layout_tv_mounting.findViewById(R.id.iv_plus);
        seekBar_mounting = (SeekBar) layout_tv_mounting.findViewById(R.id.seekbar);
        tv_continue = (TextView) findViewById(R.id.tv_continue);
        // Labels show the starting counts, which are all 0 at this point.
        tv_how_many_mirror.setText("" + mirror);
        tv_how_many_shelves.setText("" + shelves);
        tv_how_many_pictures.setText("" + pictures);
        tv_how_many_doors.setText("" + doors);
        tv_how_many_mounting.setText("" + mounting);
        // These three views go to this class's onClick switch, and any view not registered here
        // never reaches it.
        iv_back.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        tv_spacial_request.setOnClickListener(this);
        // Plus updates the field first and then copies it to both the seek bar and the label, so
        // the three stay in step.
        iv_inc_mirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirror = AppUtill.increment(mirror);
                seekBar_mirror.setProgress(mirror);
                tv_how_many_mirror.setText("" + mirror);
            }
        });
        // Minus relies on AppUtill.decrement for any floor on the count, and the label is then
        // refreshed from the returned value.
        iv_dec_mirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirror = AppUtill.decrement(mirror);
                seekBar_mirror.setProgress(mirror);
                tv_how_many_mirror.setText("" + mirror);
            }
        });
        iv_inc_shelves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shelves = AppUtill.increment(shelves);
                seekBar_shelves.setProgress(shelves);
                tv_how_many_shelves.setText("" + shelves);
            }
        });
        iv_dec_shelves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shelves = AppUtill.decrement(shelves);
                seekBar_shelves.setProgress(shelves);
                tv_how_many_shelves.setText("" + shelves);
            }
        });
        iv_inc_pictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictures = AppUtill.increment(pictures);
                seekBar_pictures.setProgress(pictures);
                tv_how_many_pictures.setText("" + pictures);
            }
        });
        iv_dec_pictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictures = AppUtill.decrement(pictures);
                seekBar_pictures.setProgress(pictures);
                tv_how_many_pictures.setText("" + pictures);
            }
        });
        iv_inc_doors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doors = AppUtill.increment(doors);
                seekBar_doors.setProgress(doors);
                tv_how_many_doors.setText("" + doors);
            }
        });
        iv_dec_doors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doors = AppUtill.decrement(doors);
                seekBar_doors.setProgress(doors);
                tv_how_many_doors.setText("" + doors);
            }
        });
        iv_inc_mounting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mounting = AppUtill.increment(mounting);
                seekBar_mounting.setProgress(mounting);
                tv_how_many_mounting.setText("" + mounting);
            }
        });
        iv_dec_mounting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mounting = AppUtill.decrement(mounting);
                seekBar_mounting.setProgress(mounting);
                tv_how_many_mounting.setText("" + mounting);
            }
        });
        // Progress changes from a drag or from the setProgress calls in the button handlers both
        // land here, because fromUser is ignored and the field follows either way.
        seekBar_mirror.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mirror = progress;
                tv_how_many_mirror.setText("" + mirror);
            }

            // The interface requires these two callbacks, but only the progress value matters for
            // the count, so they stay empty.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_shelves.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shelves = progress;
                tv_how_many_shelves.setText("" + shelves);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_pictures.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pictures = progress;
                tv_how_many_pictures.setText("" + pictures);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_doors.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                doors = progress;
                tv_how_many_doors.setText("" + doors);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_mounting.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mounting = progress;
                tv_how_many_mounting.setText("" + mounting);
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
        // Dispatches on view id, and only the three ids registered in setUpUI can arrive.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_spacial_request:
                // ACTION_SENDTO with a bare mailto URI limits the chooser to mail apps, with the
                // recipient, subject and an empty body filled in.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setType("text/plain");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mailhost.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Cleaning user spacial request");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(intent, "Send Email"));
                break;
            case R.id.tv_continue:
                // A new array starts each press so the request lists only the current counts.
                valuesArray = new JSONArray();
                // When every count is zero, a toast is shown and the method returns before any
                // service fields are set or any screen is started.
                if (mirror == 0 && shelves == 0 && pictures == 0 && doors == 0 && mounting == 0) {
                    Toast.makeText(this, "Please select the quantity", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Only nonzero jobs get an entry, in the fixed order mirrors, shelves,
                    // pictures, doors, mounting, and each quantity is stored as a string; for
                    // example, mirror 2 and doors 1 with the rest 0 give two objects with
                    // quantities "2" and "1".
                    if (mirror > 0) {
                        JSONObject subJob = new JSONObject();
                        try {
                            subJob.put("label", getString(R.string.mirrors));
                            subJob.put("quantity", "" + mirror);
                            valuesArray.put(subJob);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (shelves > 0) {
                        JSONObject subJob = new JSONObject();
                        try {
                            subJob.put("label", getString(R.string.shelves));
                            subJob.put("quantity", "" + shelves);
                            valuesArray.put(subJob);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (pictures > 0) {
                        JSONObject subJob = new JSONObject();
                        try {
                            subJob.put("label", getString(R.string.pictures));
                            subJob.put("quantity", "" + pictures);
                            valuesArray.put(subJob);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (doors > 0) {
                        JSONObject subJob = new JSONObject();
                        try {
                            subJob.put("label", getString(R.string.doors));
                            subJob.put("quantity", "" + doors);
                            valuesArray.put(subJob);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (mounting > 0) {
                        JSONObject subJob = new JSONObject();
                        try {
                            subJob.put("label", getString(R.string.tv_mounting));
                            subJob.put("quantity", "" + mounting);
                            valuesArray.put(subJob);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The price adds PriceUtill's combined figure for mirrors, shelves and
                    // pictures, PriceUtill's TV mounting figure and a flat 40 per door, then
                    // stores the sum as text; for example, three doors alone add 120 to the other
                    // two parts.
                    service.setPrice("" + (PriceUtill.getMirrorsShelvesPicturesPrice(mirror, shelves, pictures) + PriceUtill.getTVMountingPrice(mounting) + doors * 40));
                    // Mirrors, shelves, pictures and doors share one AppUtill.timeNeeded call on
                    // their total count, scaled by 60, while mounting uses this class's own table;
                    // for example, mounting 3 adds 120 to the first part.
                    service.setTimeNeeded(AppUtill.timeNeeded(mirror + shelves + pictures + doors) * 60 + timeNeeded(mounting));
                    // The preference keys are the SharedKey constants joined to a fixed suffix,
                    // and when a key is absent the defaults "2" and "1" are used.
                    service.setCategoryId(spfs.getString(SharedKey.CATEGORY + " Handyman, Other Services", "2"));
                    service.setSubCategoryId(spfs.getString(SharedKey.SUB_CATEGORY + " Hanging", "1"));
                    service.setServiceValues(valuesArray.toString());
                    // The whole CreateService goes as an extra, which this putExtra overload needs
                    // to be Serializable or Parcelable.
                    Intent i = new Intent(this, HangingDetailsActivity.class);
                    i.putExtra("service", service);
                    startActivity(i);
                    // Applies the forward slide animation after starting the details screen.
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back arrow also reaches here through onClick, so both routes finish the screen and
        // play the reverse slide.
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    // Minutes needed for TV mounting, by count in steps of two; 0 outside 1..10.
    private int timeNeeded(int mounting) {
        // Starts at 0, and because no case matches 0 or counts above 10, those counts add no
        // mounting time.
        int minutes = 0;
        // Each pair of counts shares one step of 60 minutes; for example, 5 and 6 both give 180,
        // and 10 gives 300.
        switch (mounting) {
            case 1:
            case 2:
                minutes = 60;
                break;
            case 3:
            case 4:
                minutes = 120;
                break;
            case 5:
            case 6:
                minutes = 180;
                break;
            case 7:
            case 8:
                minutes = 240;
                break;
            case 9:
            case 10:
                minutes = 300;
                break;
        }
        return minutes;
    }
}
