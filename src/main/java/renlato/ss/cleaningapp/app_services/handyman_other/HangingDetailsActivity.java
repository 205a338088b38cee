/*
 * Collects the details of a hanging job: the number of extra men, hours per person, whether a
 * ladder is needed, free-text notes, and a collection date and time. It starts from the
 * serializable CreateService passed in the "service" extra and keeps that service's values JSON as
 * handed in. Tapping Next rebuilds the values from that copy, adds a crew entry if one is asked
 * for, writes the flags, details and values back to the service, and opens the date/time panel.
 * Continue needs both a date and a time, then sends the service to the login screen or the order
 * summary, depending on whether a user ID is stored in the default shared preferences.
 */
package renlato.ss.cleaningapp.app_services.handyman_other;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renlato.ss.cleaningapp.LoginOptionActivity;
import renlato.ss.cleaningapp.OrderSummaryActivity;
import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.model.CreateService;
import renlato.ss.cleaningapp.util.AppUtill;
import renlato.ss.cleaningapp.util.SharedKey;
import renlato.ss.cleaningapp.view.TextViewProxiimaNovaBold;

/**
 * One listener serves the back arrow, Next, the blank overlay, the date and time labels and
 * Continue; the counters, seek bars and switches use their own anonymous listeners.
 */
public class HangingDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "HangingDetailsActivity";
    private ImageView iv_back, iv_dec_hours, iv_inc_hours, iv_dec_no_of_man, iv_inc_no_of_man;
    private SeekBar seekBar_no_of_man, seekBar_hours;
    private TextView tv_title_no_of_man, tv_title_hours, tv_how_many_no_of_man, tv_how_many_hours, tv_continue, tv_select_date, tv_select_time, tv_next, tv_price, tv_ladder;
    private RelativeLayout blank_view, layout_title;
    private LinearLayout layout_date_time, lay_man_req;
    private EditText et_write;
    /**
     * mHour and mMinute only hold the current time used to open the time picker; day, month and
     * year hold the last date picked.
     */
    private int mHour, mMinute, day, month, year;
    private SharedPreferences spfs;
    private CreateService service;
    private JSONArray valuesArray;
    /**
     * The service values as handed in, from which each tap on Next rebuilds valuesArray.
     */
    private String handedValues;
    private Switch toggle, toggle2;
    private RelativeLayout layout_no_of_man, layout_hours;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a translucent status bar, content draws under it, so setUpUI pads the title bar by
        // the status bar height.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_hanging_details);
        setUpUI();
    }

    /**
     * Both counts start at 0. Next rejects a crew count of 0 only while the extra-men switch is
     * on.
     */
    int no_of_man = 0;
    int hours = 0;

    private void setUpUI() {
        int height = AppUtill.getStatusBarHeight(this);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_title.setPadding(0, height, 0, 5);
        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        layout_no_of_man = (RelativeLayout) findViewById(R.id.layout_hanging_man);
        // Both counter blocks reuse one row layout, so their child views are looked up inside each
        // block's own container and given their own titles.
        tv_title_no_of_man = (TextView) layout_no_of_man.findViewById(R.id.tv_service_title);
        tv_title_no_of_man.setText(getString(R.string.mans_required));
        tv_how_many_no_of_man = (TextView) layout_no_of_man.findViewById(R.id.tv_how_many);
        iv_dec_no_of_man = (ImageView) layout_no_of_man.findViewById(R.id.iv_minus);
        iv_inc_no_of_man = (ImageView) layout_no_of_man.findViewById(R.id.iv_plus);
        seekBar_no_of_man = (SeekBar) layout_no_of_man.findViewById(R.id.seekbar);

        layout_hours = (RelativeLayout) findViewById(R.id.layout_hanging_hours);
        tv_title_hours = (TextView) layout_hours.findViewById(R.id.tv_service_title);
        tv_title_hours.setText(getString(R.string.hours_required_per_person));
        tv_how_many_hours = (TextView) layout_hours.findViewById(R.id.tv_how_many);
        iv_dec_hours = (ImageView) layout_hours.findViewById(R.id.iv_minus);
        iv_inc_hours = (ImageView) layout_hours.findViewById(R.id.iv_plus);
        seekBar_hours = (SeekBar) layout_hours.findViewById(R.id.seekbar);
        tv_continue = (TextView) findViewById(R.id.tv_continue);
        blank_view = (RelativeLayout) findViewById(R.id.blank_view);
        layout_date_time = (LinearLayout) findViewById(R.id.layout_date_time);
        lay_man_req = (LinearLayout) findViewById(R.id.lay_man_req);
        tv_next = (TextViewProxiimaNovaBold) findViewById(R.id.tv_next);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_select_time = (TextView) findViewById(R.id.tv_select_time);
        tv_select_date = (TextView) findViewById(R.id.tv_select_date);
        tv_ladder = (TextView) findViewById(R.id.tv_ladder);
        // The label shows the ladder question with its charge note in red, rendered from inline
        // HTML.
        tv_ladder.setText(Html.fromHtml("Will a ladder be required?" + " <font color='#ff0a12'> (Use of a ladder is £50 per day)</font>"));
        toggle = (Switch) findViewById(R.id.toggle);
        toggle2 = (Switch) findViewById(R.id.toggle2);

        // The service must arrive as a Serializable extra under "service". Its values string is
        // kept unparsed in handedValues so each tap on Next can start again from it.
        service = (CreateService) getIntent().getSerializableExtra("service");
        handedValues = service.getServiceValues();
        try {
            valuesArray = new JSONArray(service.getServiceValues());
            Log.e(TAG, "onCreate: " + valuesArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        blank_view.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        tv_select_date.setOnClickListener(this);
        tv_select_time.setOnClickListener(this);
        font = AppUtill.getProximaNovaRegular(this);
        et_write = (EditText) findViewById(R.id.et_write);
        et_write.setTypeface(font);
        tv_how_many_no_of_man.setText("" + no_of_man);
        tv_how_many_hours.setText("" + hours);
        iv_back.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        iv_inc_no_of_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setProgress calls the seek bar listener when the progress changes, and that
                // listener writes the same value back, so the field, the bar and the label show
                // one count.
                no_of_man = AppUtill.increment(no_of_man);
                seekBar_no_of_man.setProgress(no_of_man);
                tv_how_many_no_of_man.setText("" + no_of_man);
            }
        });
        iv_dec_no_of_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_of_man = AppUtill.decrement(no_of_man);
                seekBar_no_of_man.setProgress(no_of_man);
                tv_how_many_no_of_man.setText("" + no_of_man);
            }
        });
        iv_inc_hours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hours = AppUtill.increment(hours);
                seekBar_hours.setProgress(hours);
                tv_how_many_hours.setText("" + hours);
            }
        });
        iv_dec_hours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hours = AppUtill.decrement(hours);
                seekBar_hours.setProgress(hours);
                tv_how_many_hours.setText("" + hours);
            }
        });
        seekBar_no_of_man.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dragging the bar sets the count directly, so taps and drags share the same
                // field.
                no_of_man = progress;
                tv_how_many_no_of_man.setText("" + no_of_man);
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
                hours = progress;
                tv_how_many_hours.setText("" + hours);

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
            }
        });
        // The second switch shows the crew-count section only while extra men are requested. Next
        // reads the same switch to decide whether a crew entry is added.
        toggle2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lay_man_req.setVisibility(View.VISIBLE);
                } else {
                    lay_man_req.setVisibility(View.GONE);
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
                // The values are rebuilt from the ones handed in, so repeated taps or a crew
                // switched off leave no stale crew entry.
                try {
                    valuesArray = new JSONArray(handedValues);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The ladder flag goes to the service as the string "1" or "0", not as a boolean.
                if (toggle.isChecked()) {
                    service.setLabberRequired("1");
                } else {
                    service.setLabberRequired("0");
                }
                if (toggle2.isChecked()) {
                    // Returning here skips every later write, so the service and the panel stay as
                    // they were after the last successful Next.
                    if (no_of_man == 0) {
                        Toast.makeText(this, "please select no of man required", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The crew entry has the same shape as the other values, e.g. {"label":
                    // <no_of_men string>, "quantity": "3"} for three men. The quantity is stored
                    // as a string.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("label", getString(R.string.no_of_men));
                        object.put("quantity", "" + no_of_man);
                        // Adds the crew entry to the values handed in.
                        valuesArray.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    service.setNeedMoreMan("1");
                } else {
                    service.setNeedMoreMan("0");
                }
                // The price is shown with two decimals after the pound_sign string, e.g. a service
                // price of "12.5" displays as the sign followed by "12.50".
                tv_price.setText(getString(R.string.pound_sign) + " " + String.format("%.2f", Double.parseDouble(service.getPrice())));
                service.setDetails(et_write.getText().toString().trim());
                // The service receives the rebuilt array as text, so it holds either the handed
                // values alone or the handed values plus one crew entry.
                service.setServiceValues(valuesArray.toString());
                AppUtill.showView(this, layout_date_time);
                break;
            case R.id.blank_view:
                // Tapping the dim area outside the panel closes it without clearing the date or
                // time already chosen.
                AppUtill.hideView(this, layout_date_time);
                break;
            case R.id.tv_select_date:
                // showDialog routes to onCreateDialog, which builds the date picker whatever the
                // id.
                showDialog(0);
                break;
            case R.id.tv_select_time:
                timePiker();
                break;
            case R.id.tv_continue:
                // date and time start as empty strings, and time is set back to "" whenever a
                // chosen time is rejected, so an empty value means nothing valid has been chosen.
                if (this.date.equals("")) {
                    Toast.makeText(this, "Please select date", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (this.time.equals("")) {
                    Toast.makeText(this, "Please select time", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty stored ID means no user is signed in. Both routes pass the same updated
                // service under "service".
                if (spfs.getString(SharedKey.ID, "").equals("")) {
                    Intent i = new Intent(this, LoginOptionActivity.class);
                    i.putExtra("service", service);
                    startActivity(i);
                } else {
                    Intent i = new Intent(this, OrderSummaryActivity.class);
                    i.putExtra("service", service);
                    startActivity(i);
                }
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the date/time panel is open, Back only closes the panel. A second Back leaves the
        // screen with the reverse animation.
        if (layout_date_time.getVisibility() == View.VISIBLE) {
            AppUtill.hideView(this, layout_date_time);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }

    private Typeface font;
    /**
     * The date text is kept here as well as in the service so Continue can check that one was
     * chosen.
     */
    private String date = "", time = "";
    private String price = "0";
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener()
    {
        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
        {
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;
            // The picker's month is zero-based, hence the +1. No parts are zero-padded, so day 5
            // of month index 2 in year Y becomes "Y-3-5".
            date = year + "-" + (month + 1) + "-" + day;
            service.setCollection_date(date);
            tv_select_date.setText(date);
        }
    };
    @Override
    protected Dialog onCreateDialog(int id) {
        // Adding one to the day of month on a java.util.Date rolls over into the next month or
        // year, so the picker opens on tomorrow.
        Date date = new Date();
        date.setDate(date.getDate() + 1);
        // getYear counts from 1900, so 1900 is added back. getMonth is already zero-based, as
        // DatePickerDialog expects.
        int year = date.getYear() + 1900;
        int month = date.getMonth();
        int day = date.getDate();
        Log.e(TAG, "onCreateDialog: " + year + " " + month + " " + day);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, datePickerListener, year, month, day);
        // The minimum is tomorrow at the current time of day, so today and earlier days cannot be
        // picked.
        datePickerDialog.getDatePicker().setMinDate(date.getTime());
        return datePickerDialog;
    }

    public void timePiker() {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // This local hours shadows the per-person hours field. It is the service's
                        // time needed divided by 60 with integer division, e.g. 780 gives 13 and
                        // 779 gives 12.
                        int hours = service.getTimeNeeded() / 60;
                        String hour;
                        String min;
                        // Hours after noon are converted to the 12-hour clock, e.g. 13 becomes 1.
                        // Hour 12 is left as is.
                        if (hourOfDay > 12) {
                            hour = (hourOfDay - 12) + "";
                        } else {
                            hour = hourOfDay + "";
                        }
                        // Minutes below 10 get a leading zero, so 9:05 shows as "05" and not "5".
                        if (minute < 10) {
                            min = "0" + minute;
                        } else {
                            min = minute + "";
                        }
                        // Midnight parses as 0 and shows as 12. The AM/PM suffix comes from the
                        // 24-hour value, so 13:05 gives "1:05 PM", 0:30 gives "12:30 AM" and 12:00
                        // gives "12:00 PM".
                        time = (Integer.parseInt(hour) == 0 ? 12 : hour) + ":" + min + " " + (hourOfDay >= 12 ? "PM" : "AM");
                        // Jobs of 13 or more whole hours must also pass the hanging time-difference
                        // check on the formatted time. Shorter jobs only need isTimeCorrect.
                        if (hours > 12) {
                            if (!AppUtill.isTimeCorrect(hourOfDay, minute)) {
                                Toast.makeText(HangingDetailsActivity.this, "Sorry ! this service required minimum " + AppUtill.getTimeRequired(service.getTimeNeeded()) + " to complete. So you need to select time between 8 AM to 10 AM", Toast.LENGTH_LONG).show();
                                tv_select_time.setText("--:-- --");
                                time = "";
                                return;
                            }
                            // This check takes the formatted 12-hour string built above, not the
                            // raw hour and minute, so the string's format must stay as built.
                            if (!AppUtill.getHangingTimeDifference(time)) {
                                Toast.makeText(HangingDetailsActivity.this, "Sorry ! this service required minimum " + AppUtill.getTimeRequired(service.getTimeNeeded()) + " to complete. So you need to select time between 8 AM to 10 AM", Toast.LENGTH_LONG).show();
                                tv_select_time.setText("--:-- --");
                                time = "";
                                return;
                            }
                        } else {
                            if (!AppUtill.isTimeCorrect(hourOfDay, minute)) {
                                Toast.makeText(HangingDetailsActivity.this, "Sorry ! this service required minimum " + AppUtill.getTimeRequired(service.getTimeNeeded()) + " to complete. So you need to select time between 8 AM to 8 PM", Toast.LENGTH_LONG).show();
                                tv_select_time.setText("--:-- --");
                                time = "";
                                return;
                            }
                        }
                        // The server copy uses a 24-hour clock with a zero-padded hour and seconds
                        // fixed at 00, e.g. 9:05 gives "09:05:00" and 14:30 gives "14:30:00". It
                        // is written only after the checks pass, so a rejected time leaves the
                        // service's earlier time unchanged.
                        service.setCollection_time_server((hourOfDay > 9 ? hourOfDay : "0" + hourOfDay) + ":" + min + ":00");
                        service.setCollection_time(time);
                        tv_select_time.setText(time);
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }
}
