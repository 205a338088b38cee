/*
 * Activity for booking a men-and-van job: the user sets a number of men and of hours, either with
 * plus/minus buttons or with seek bars, and can switch on a van option that adds 50 to the price.
 * Pressing Next checks that both counts are non-zero. It then stores a JSON list of label/quantity
 * pairs and a formatted price in a CreateService object and reveals a date/time panel. The date
 * and time pickers write the collection date and time into the same object. Continue then sends
 * that object to the login screen or the order summary, depending on whether a user id is stored
 * in shared preferences.
 */
package renlato.ss.cleaningapp.app_services.handyman_other;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renlato.ss.cleaningapp.LoginOptionActivity;
import renlato.ss.cleaningapp.OrderSummaryActivity;
import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.model.CreateService;
import renlato.ss.cleaningapp.util.AppUtill;
import renlato.ss.cleaningapp.util.PriceUtill;
import renlato.ss.cleaningapp.util.SharedKey;

public class MuscleVansActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "PaintingActivity";
    private ImageView iv_back, iv_inc_no_of_man, iv_dec_no_of_man, iv_inc_hours, iv_dec_hours;
    /**
     * Counts start at 0, and Next refuses to go on while either is 0. The toggle sets vanPrice to
     * exactly 0 or 50.
     */
    int no_of_man = 0, hours = 0, vanPrice = 0;
    private RelativeLayout layout_no_of_man, layout_hours;
    private TextView tv_title_no_of_man, tv_title_hours;
    private TextView tv_how_many_no_of_man, tv_how_many_hours, tv_select_date, tv_price, tv_continue, tv_select_time, tv_next;
    private SharedPreferences spfs;
    private SeekBar seekBar_no_of_man, seekBar_hours;
    private RelativeLayout blank_view, layout_title;
    private LinearLayout layout_date_time;
    /**
     * Stay empty until a picker accepts a value; Continue tests them against "" to block booking.
     */
    private String date = "", time = "", price = "0";
    private int day, month, year, mHour, mMinute;
    /**
     * Built once in setUpUI and filled step by step by the listeners, Next and the pickers before
     * it is passed as an Intent extra.
     */
    private CreateService service;
    private Switch toggle;
    private JSONArray valuesArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window draws under a translucent status bar, so setUpUI pads the title layout by the
        // status bar height to keep it below the bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_muscle_vans);
        setUpUI();
    }

    private void setUpUI() {
        int height = AppUtill.getStatusBarHeight(this);
        layout_title = findViewById(R.id.layout_title);
        layout_title.setPadding(0, height, 0, 5);
        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        service = new CreateService();
        iv_back = findViewById(R.id.iv_back);

        layout_no_of_man = findViewById(R.id.layout_no_of_man);
        // Both counter panels use the same inner ids, so each lookup is made on its own container
        // rather than on the activity.
        tv_title_no_of_man = layout_no_of_man.findViewById(R.id.tv_service_title);
        tv_title_no_of_man.setText(getString(R.string.no_of_men));
        tv_how_many_no_of_man = layout_no_of_man.findViewById(R.id.tv_how_many);
        iv_dec_no_of_man = layout_no_of_man.findViewById(R.id.iv_minus);
        iv_inc_no_of_man = layout_no_of_man.findViewById(R.id.iv_plus);
        seekBar_no_of_man = layout_no_of_man.findViewById(R.id.seekbar);

        layout_hours = findViewById(R.id.layout_hours);
        tv_title_hours = layout_hours.findViewById(R.id.tv_service_title);
        tv_title_hours.setText(getString(R.string.no_of_hours));
        tv_how_many_hours = layout_hours.findViewById(R.id.tv_how_many);
        iv_dec_hours = layout_hours.findViewById(R.id.iv_minus);
        iv_inc_hours = layout_hours.findViewById(R.id.iv_plus);
        seekBar_hours = layout_hours.findViewById(R.id.seekbar);
        tv_continue = findViewById(R.id.tv_continue);
        blank_view = findViewById(R.id.blank_view);
        layout_date_time = findViewById(R.id.layout_date_time);
        tv_next = findViewById(R.id.tv_next);
        tv_price = findViewById(R.id.tv_price);
        tv_select_time = findViewById(R.id.tv_select_time);
        tv_select_date = findViewById(R.id.tv_select_date);
        toggle = findViewById(R.id.toggle);
        blank_view.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        tv_select_date.setOnClickListener(this);
        tv_select_time.setOnClickListener(this);
        tv_how_many_no_of_man.setText("" + no_of_man);
        tv_how_many_hours.setText("" + hours);

        //onclick listener
        iv_back.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        iv_inc_no_of_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button changes the field first and then moves the seek bar. setProgress
                // fires onProgressChanged when the value changes, and that handler rewrites the
                // same value and refreshes the label.
                no_of_man = AppUtill.increment(no_of_man);
                seekBar_no_of_man.setProgress(no_of_man);
                tv_how_many_no_of_man.setText("" + no_of_man);
            }
        });
        iv_dec_no_of_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                no_of_man = AppUtill.decrement(no_of_man);
                seekBar_no_of_man.setProgress(no_of_man);
                tv_how_many_no_of_man.setText("" + no_of_man);
            }
        });
        iv_inc_hours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hours = AppUtill.increment(hours);
                seekBar_hours.setProgress(hours);
                tv_how_many_hours.setText("" + hours);
            }
        });
        iv_dec_hours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hours = AppUtill.decrement(hours);
                seekBar_hours.setProgress(hours);
                tv_how_many_hours.setText("" + hours);
            }
        });
        seekBar_no_of_man.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int pos, boolean fromUser) {
                // When dragged, the seek bar position becomes the count directly.
                no_of_man = pos;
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
            public void onProgressChanged(SeekBar seekBar, int pos, boolean fromUser) {
                hours = pos;
                tv_how_many_hours.setText("" + hours);
                // Only this handler records the time needed, in minutes; for example 3 hours gives
                // 180. timePiker later checks the chosen start time against this value. The
                // plus/minus buttons reach it through setProgress.
                service.setTimeNeeded(hours * 60);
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
                // Only the field changes here. The shown price is recomputed on the next Next
                // press, so toggling after Next has no effect until Next is pressed again.
                if (isChecked)
                    vanPrice = 50;
                else
                    vanPrice = 0;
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
                // A new array on each press keeps repeated presses from adding duplicate entries.
                valuesArray = new JSONArray();
                if (no_of_man == 0) {
                    Toast.makeText(this, "please select no of man required", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (hours == 0) {
                    Toast.makeText(this, "please select hours required", Toast.LENGTH_SHORT).show();
                    return;
                }
                // After the two checks above both counts are positive, so each adds one entry. For
                // example, 2 men and 3 hours give two objects with quantities "2" and "3" under
                // the men and hours label strings.
                if (no_of_man > 0) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("label", getString(R.string.no_of_men));
                        object.put("quantity", "" + no_of_man);
                        valuesArray.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (hours > 0) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("label", getString(R.string.no_of_hours));
                        object.put("quantity", "" + hours);
                        valuesArray.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Base price from PriceUtill plus the van surcharge, formatted with two decimals.
                // Locale.US keeps the separator a dot whatever the device locale; if the base were
                // 90 with the van on, the result is "140.00".
                service.setPrice(String.format(Locale.US, "%.2f", (PriceUtill.getMuscleManPrice(no_of_man, hours)+vanPrice)));
                service.setServiceValues(valuesArray.toString());
                tv_price.setText(getString(R.string.pound_sign) + " " + service.getPrice());
                // Opening the panel is the only way to reach the date, time and Continue controls;
                // tapping blank_view or pressing back hides it.
                AppUtill.showView(this, layout_date_time);
                break;
            case R.id.blank_view:
                AppUtill.hideView(this, layout_date_time);
                break;
            case R.id.tv_select_date:
                // showDialog routes to onCreateDialog, and the Activity reuses the dialog it
                // created for this id on later calls.
                showDialog(0);
                break;
            case R.id.tv_select_time:
                timePiker();
                break;
            case R.id.tv_continue:
                // Date is checked first. A missing time shows its own message and skips the
                // hand-off in the else branch.
                if (date.equals("")) {
                    Toast.makeText(this, "Please select date", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (time.equals("")) {
                    Toast.makeText(this, "Please select time", Toast.LENGTH_SHORT).show();
                } else {
                    // The preference keys are a SharedKey prefix joined to a fixed name; "2" and
                    // "3" are used when nothing is stored.
                    service.setCategoryId(spfs.getString(SharedKey.CATEGORY + " Handyman, Other Services", "2"));
                    service.setSubCategoryId(spfs.getString(SharedKey.SUB_CATEGORY + " Muscle & vans", "3"));
                    // An empty stored id sends the filled service to the login screen; otherwise
                    // it goes straight to the order summary.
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
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the date/time panel if it is open, and only leaves the screen when the
        // panel is already hidden.
        if (layout_date_time.getVisibility() == View.VISIBLE) {
            AppUtill.hideView(this, layout_date_time);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }

    //date picker code block
    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds tomorrow with the deprecated Date setters, which roll past the month end, so the
        // last day of a month moves to the 1st of the next. getYear counts from 1900, hence the
        // offset below.
        Date date = new Date();
        date.setDate(date.getDate() + 1);
        int mYear = date.getYear() + 1900;
        int mMonth = date.getMonth();
        int mDay = date.getDate();
        Log.e(TAG, "onCreateDialog: " + mYear + " " + mMonth + " " + mDay);
        DatePickerDialog dialog = new DatePickerDialog(MuscleVansActivity.this, datePickerListener, mYear, mMonth, mDay);
        // The minimum is tomorrow at the current clock time, so today and earlier days cannot be
        // picked.
        dialog.getDatePicker().setMinDate(date.getTime());
        return dialog;
    }

    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;
            // The picker's month is zero-based, hence +1, and parts are not zero-padded: month
            // index 2, day 5 gives "<year>-3-5".
            date = year + "-" + (month + 1) + "-" + day;
            service.setCollection_date(date);
            tv_select_date.setText(date);
        }
    };

    public void timePiker() {
        // The dialog opens at the current time in 12-hour mode (the false argument).
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                // A rejected time clears both the field and the label, so Continue keeps blocking
                // until a valid time is chosen.
                if (!AppUtill.isTimeCorrect(hour, min)) {
                    Toast.makeText(MuscleVansActivity.this, "Sorry ! We can only provide service between 8 AM to 8 PM", Toast.LENGTH_SHORT).show();
                    tv_select_time.setText("--:-- --");
                    time = "";
                } else {
                    String hourStr = "", minStr = "";
                    // Converts to a 12-hour hour: 14 becomes "2", while 12 stays "12". Hour 0
                    // stays "0" here and is shown as 12 on the next line, giving for example
                    // "12:30 AM".
                    hourStr = (hour > 12) ? (hour - 12) + "" : hour + "";
                    minStr = (min < 10) ? "0" + min : min + "";
                    time = ((Integer.parseInt(hourStr) == 0) ? 12 : hourStr) + ":" + minStr + " " + ((hour >= 12) ? "PM" : "AM");
                    // Checks the formatted start time against the minutes recorded from the hours
                    // seek bar; on failure the time is cleared as above.
                    if (!AppUtill.getTimeDifference(time, service.getTimeNeeded())) {
                        Toast.makeText(MuscleVansActivity.this, "Sorry ! this service required minimum " + AppUtill.getTimeRequired(service.getTimeNeeded()) + " to complete", Toast.LENGTH_SHORT).show();
                        time = "";
                        tv_select_time.setText("--:-- --");
                    } else {
                        // The server copy is 24-hour, zero-padded "HH:mm:00": 9:05 gives
                        // "09:05:00" and 14:05 gives "14:05:00", while the display copy stays
                        // "2:05 PM".
                        service.setCollection_time_server((hour > 9 ? hour : "0" + hour) + ":" + minStr + ":00");
                        service.setCollection_time(time);
                        tv_select_time.setText(time);
                    }

                }
            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }
}
