/*
 * Lets the user set how many windows need cleaning, which side (internal, external or both), and
 * whether a glass conservatory is included and on which side. It then hands a CreateService to the
 * frequency-selection screen. The window count lives in one int field, kept in step by plus/minus
 * buttons and a seek bar that the listener holds between 8 and 12. Side choices are written into
 * the service the moment they are tapped, and checkmark images act as single-choice indicators.
 * Next packs the count as label/quantity JSON, adds category ids from shared preferences and
 * starts FrequencySelectActivity.
 */
package renlato.ss.cleaningapp.app_services.external.window;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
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

public class SelectNoOfWindowActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "NoOfWindowActivity";
    /**
     * Checkmarks 1 to 3 mark the window side and 4 to 6 the conservatory side; the click handlers
     * show one mark per group at a time.
     */
    private ImageView iv_back, iv_check1, iv_check2, iv_check3, iv_check4,
            iv_check5, iv_check6, iv_dec_window, iv_inc_window;
    private TextView tv_internal, tv_external, tv_both, tv_next, tv_title_window, tv_load_window,
            tv_conservatory_internal, tv_conservatory_external, tv_conservatory_both, tv_continue;
    private RelativeLayout layout_title, layout_window, lay_both;
    /**
     * Mirrors the conservatory switch; it is written and read only inside that switch's listener.
     */
    private boolean check;
    private JSONArray valuesArray;
    private CreateService service;
    private LinearLayout lay_conservatory;
    private SeekBar seekBar_window;
    private SharedPreferences spfs;
    private Switch toggle;
    /**
     * Starts at the same minimum of 8 that the seek-bar listener enforces.
     */
    private int window = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_select_no_of_window);
        setUpUI();
    }

    private void setUpUI() {
        // The window is made translucent in onCreate, so the title bar is padded by the status bar
        // height to stay clear of it.
        int height = AppUtill.getStatusBarHeight(this);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_title.setPadding(0, height, 0, 5);
        lay_conservatory = (LinearLayout) findViewById(R.id.lay_conservatory);
        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        service = new CreateService();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_check1 = (ImageView) findViewById(R.id.iv_check1);
        iv_check2 = (ImageView) findViewById(R.id.iv_check2);
        iv_check3 = (ImageView) findViewById(R.id.iv_check3);
        iv_check4 = (ImageView) findViewById(R.id.iv_check4);
        iv_check5 = (ImageView) findViewById(R.id.iv_check5);
        iv_check6 = (ImageView) findViewById(R.id.iv_check6);
        tv_conservatory_internal = (TextView) findViewById(R.id.tv_conservatory_internal);
        tv_conservatory_external = (TextView) findViewById(R.id.tv_conservatory_external);
        tv_conservatory_both = (TextView) findViewById(R.id.tv_conservatory_both);
        tv_internal = (TextView) findViewById(R.id.tv_internal);
        tv_external = (TextView) findViewById(R.id.tv_external);
        tv_both = (TextView) findViewById(R.id.tv_both);
        // Defaults shown and stored before any tap are internal windows and a conservatory
        // included on its internal side. The visible checkmarks match the values written into the
        // service, so screen and service agree from the start.
        iv_check1.setVisibility(View.VISIBLE);
        iv_check4.setVisibility(View.VISIBLE);
        service.setGlassConservatory("1");
        service.setLocation("internal");
        service.setConservatoryLocation("Conservatory(internal)");
        layout_window = (RelativeLayout) findViewById(R.id.layout_window);
        tv_title_window = (TextView) layout_window.findViewById(R.id.tv_service_title);
        tv_title_window.setText(getString(R.string.no_of_window_min));
        tv_load_window = (TextView) layout_window.findViewById(R.id.tv_how_many);
        iv_dec_window = (ImageView) layout_window.findViewById(R.id.iv_minus);
        iv_inc_window = (ImageView) layout_window.findViewById(R.id.iv_plus);
        seekBar_window = (SeekBar) layout_window.findViewById(R.id.seekbar);
        // setProgress runs before setMax, while the bar still has its default maximum, and before
        // any listener is attached. setMax(12) then caps the bar, so together with the listener's
        // floor the usable range is 8 to 12.
        seekBar_window.setProgress(window);
        seekBar_window.setMax(12);
        tv_next = (TextViewProxiimaNovaBold) findViewById(R.id.tv_next);
        lay_both = (RelativeLayout) findViewById(R.id.lay_both);
        toggle = (Switch) findViewById(R.id.toggle);
        iv_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_internal.setOnClickListener(this);
        tv_external.setOnClickListener(this);
        tv_both.setOnClickListener(this);
        tv_conservatory_internal.setOnClickListener(this);
        tv_conservatory_external.setOnClickListener(this);
        tv_conservatory_both.setOnClickListener(this);
        // Seeded by hand since no listener was attached when the starting progress was set.
        tv_load_window.setText(window + "");

        iv_inc_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new count is handed to the bar. When setProgress changes the value, the
                // listener below runs, applies the floor of 8 within the bar's cap of 12, and
                // rewrites window and the label.
                window = AppUtill.increment2(window);
                seekBar_window.setProgress(window);
                tv_load_window.setText(window + "");
            }
        });
        iv_dec_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window = AppUtill.decrement2(window);
                seekBar_window.setProgress(window);
                tv_load_window.setText(window + "");
            }
        });

        seekBar_window.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // at least 8 windows
                if(progress < 8){
                    seekBar_window.setProgress(8);
                    progress = 8;
                }
                window = progress;
                tv_load_window.setText(window + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

      toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              check = isChecked;
              // Turning the switch on reveals the conservatory choices and resets them to
              // internal, so an earlier conservatory side is not kept. Turning it off only clears
              // the flag and leaves the last location string in the service.
              if (check) {
                  lay_conservatory.setVisibility(View.VISIBLE);
                  hideImage2();
                  iv_check4.setVisibility(View.VISIBLE);
                  service.setGlassConservatory("1");
                  service.setConservatoryLocation("Conservatory(internal)");
              } else {
                  lay_conservatory.setVisibility(View.GONE);
                  service.setGlassConservatory("0");
              }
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
                // A count of 0 stops here with a message and sends nothing. Any positive count
                // becomes a single label/quantity entry with the count as a string, e.g. quantity
                // "8".
                if (window == 0) {
                    Toast.makeText(this, "Please select the quantity", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (window > 0) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("label", getString(R.string.no_of_window_min));
                        object.put("quantity", window + "");
                        valuesArray.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Ids come from default shared preferences under keys built from SharedKey
                // constants plus a suffix, with "4" and "10" used when nothing was stored.
                service.setCategoryId(spfs.getString(SharedKey.CATEGORY + " External", "4"));
                service.setSubCategoryId(spfs.getString(SharedKey.SUB_CATEGORY + " Windows", "10"));
                service.setServiceValues(valuesArray.toString());
                Intent i = new Intent(this, FrequencySelectActivity.class);
                i.putExtra("service", service);
                i.putExtra("hide", true);
                i.putExtra("from", "window");
                // The quantity extra is the window count itself, sent with "window" as the source
                // tag.
                i.putExtra("quantity", window);
                startActivity(i);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            case R.id.tv_internal:
                // Each side option hides all three side checkmarks, shows its own and stores the
                // matching location string, which gives single-choice behaviour.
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
            case R.id.tv_conservatory_internal:
                // The conservatory options work the same way on their own group, so picking one
                // leaves the window side mark untouched.
                hideImage2();
                iv_check4.setVisibility(View.VISIBLE);
                service.setConservatoryLocation("Conservatory(internal)");
                break;
            case R.id.tv_conservatory_external:
                hideImage2();
                iv_check5.setVisibility(View.VISIBLE);
                service.setConservatoryLocation("Conservatory(external)");
                break;
            case R.id.tv_conservatory_both:
                hideImage2();
                iv_check6.setVisibility(View.VISIBLE);
                service.setConservatoryLocation("Conservatory(both)");
                break;
        }
    }

    /**
     * Clears only the window side group; hideImage2 handles the conservatory group separately.
     */
    private void hideImage() {
        iv_check1.setVisibility(View.GONE);
        iv_check2.setVisibility(View.GONE);
        iv_check3.setVisibility(View.GONE);
    }

    private void hideImage2() {
        iv_check4.setVisibility(View.GONE);
        iv_check5.setVisibility(View.GONE);
        iv_check6.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the closing transition uses this animation pair instead of the
        // default one.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
