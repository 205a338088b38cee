/*
 * Lets a customer choose how many furniture items and curtains or blinds to assemble, prices the
 * job, then collects a date and time before passing a CreateService order onward. Each count has a
 * plus/minus pair and a seek bar that are kept in step, and seek bar changes also recompute the
 * minutes the job needs, which the time picker later checks the chosen slot against. Next prices
 * the counts and slides in the date/time panel. Continue checks that a date and time are set,
 * writes the counts as a JSON array into the service, and opens either the login screen or the
 * order summary, depending on whether a user ID is stored. The handlers share the CreateService
 * object and the count, date and time fields.
 */
package renlato.ss.cleaningapp.app_services.handyman_other;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import renlato.ss.cleaningapp.view.TextViewProxiimaNovaBold;

/**
 * Handyman Other Services assembly screen
 *
 * @see <p>
 * This screen is shown after click on Assembly on {@link HandymanActivity} class
 * On this screen user can select
 * 1. Number of furniture items and curtains / blinds
 * 2. Date and time
 */

public class AssemblyActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "AssemblyActivity";
    private ImageView iv_back, iv_dec_furniture, iv_inc_furniture, iv_dec_curtains, iv_inc_curtains;
    private RelativeLayout layout_title, layout_furniture, layout_curtains, blank_view;
    private TextView tv_title_furniture, tv_how_many_furniture, tv_title_curtains, tv_how_many_curtains, tv_continue, tv_spacial_request,
            tv_select_date, tv_select_time, tv_next, tv_price;
    private SharedPreferences spfs;
    private LinearLayout layout_date_time;
    private SeekBar seekBar_furniture, seekBar_curtains;
    /**
     * mHour and mMinute only seed the time dialog with the current clock, while day, month and
     * year hold the last date the user picked.
     */
    private int mHour, mMinute, day, month, year;
    /**
     * The order being built: setUpUI creates it, the seek bar listeners set its time needed, Next
     * sets its price, the pickers set its collection date and times, and Continue fills in the
     * category ids and item values before handing it on.
     */
    private CreateService service;

    /**
     * Current counts, written by both the plus/minus buttons and the seek bars; a count of zero
     * leaves that item out of the order entirely.
     */
    int furniture = 0, curtains = 0;
    /**
     * An empty date or time means no valid value has been picked yet. Continue will not proceed
     * until both are set, and a rejected time pick resets time back to empty.
     */
    private String date = "", time = "", price = "0";
    private JSONArray valuesArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a translucent status bar the content draws underneath it, which is why setUpUI pads
        // the title bar by the status bar height.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_assembly);
        setUpUI();
    }

    private void setUpUI() {
        int height = AppUtill.getStatusBarHeight(this);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_title.setPadding(0, height, 0, 5);
        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        service = new CreateService();

        iv_back = (ImageView) findViewById(R.id.iv_back);
        layout_furniture = (RelativeLayout) findViewById(R.id.layout_furniture);
        // Both rows reuse the same row layout, so each child view is looked up inside its own row
        // container rather than on the whole activity.
        tv_title_furniture = (TextView) layout_furniture.findViewById(R.id.tv_service_title);
        tv_title_furniture.setText(getString(R.string.furniture));
        tv_how_many_furniture = (TextView) layout_furniture.findViewById(R.id.tv_how_many);
        iv_dec_furniture = (ImageView) layout_furniture.findViewById(R.id.iv_minus);
        iv_inc_furniture = (ImageView) layout_furniture.findViewById(R.id.iv_plus);
        seekBar_furniture = (SeekBar) layout_furniture.findViewById(R.id.seekbar);

        layout_curtains = (RelativeLayout) findViewById(R.id.layout_curtains);
        tv_title_curtains = (TextView) layout_curtains.findViewById(R.id.tv_service_title);
        tv_title_curtains.setText(getString(R.string.curtains_blinds));
        tv_how_many_curtains = (TextView) layout_curtains.findViewById(R.id.tv_how_many);
        iv_dec_curtains = (ImageView) layout_curtains.findViewById(R.id.iv_minus);
        iv_inc_curtains = (ImageView) layout_curtains.findViewById(R.id.iv_plus);
        seekBar_curtains = (SeekBar) layout_curtains.findViewById(R.id.seekbar);

        tv_continue = (TextView) findViewById(R.id.tv_continue);
        tv_spacial_request = (TextView) findViewById(R.id.tv_spacial_request);

        blank_view = (RelativeLayout) findViewById(R.id.blank_view);
        layout_date_time = (LinearLayout) findViewById(R.id.layout_date_time);
        tv_next = (TextViewProxiimaNovaBold) findViewById(R.id.tv_next);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_select_time = (TextView) findViewById(R.id.tv_select_time);
        tv_select_date = (TextView) findViewById(R.id.tv_select_date);

        blank_view.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        tv_spacial_request.setOnClickListener(this);
        tv_select_date.setOnClickListener(this);
        tv_select_time.setOnClickListener(this);

        tv_how_many_furniture.setText("" + furniture);
        tv_how_many_curtains.setText("" + curtains);

        iv_back.setOnClickListener(this);
        tv_continue.setOnClickListener(this);

        // setProgress fires the seek bar's change listener when the value actually changes. That
        // listener is what updates the time needed, so the buttons rely on it instead of setting
        // the time themselves.
        iv_inc_furniture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                furniture = AppUtill.increment(furniture);
                seekBar_furniture.setProgress(furniture);
                tv_how_many_furniture.setText("" + furniture);
            }
        });

        iv_dec_furniture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                furniture = AppUtill.decrement(furniture);
                seekBar_furniture.setProgress(furniture);
                tv_how_many_furniture.setText("" + furniture);
            }
        });

        iv_inc_curtains.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curtains = AppUtill.increment(curtains);
                seekBar_curtains.setProgress(curtains);
                tv_how_many_curtains.setText("" + curtains);
            }
        });

        iv_dec_curtains.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curtains = AppUtill.decrement(curtains);
                seekBar_curtains.setProgress(curtains);
                tv_how_many_curtains.setText("" + curtains);
            }
        });

        seekBar_furniture.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                furniture = progress;

                tv_how_many_furniture.setText("" + furniture);
                // Time needed is one hour per furniture item plus the curtain bracket from
                // timeNeeded; for example, 2 items and 3 curtains give 120 + 120 = 240 minutes.
                int minutes = (60 * furniture) + timeNeeded(curtains);
                service.setTimeNeeded(minutes);
            }
        });

        seekBar_curtains.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                curtains = progress;

                tv_how_many_curtains.setText("" + curtains);
                // Uses the same formula as the furniture bar, so the total stays correct whichever
                // count changed last.
                int minutes = (60 * furniture) + timeNeeded(curtains);
                service.setTimeNeeded(minutes);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.tv_spacial_request:
                // SENDTO with a bare mailto: URI limits the chooser to email apps. The recipient
                // and subject are prefilled and the body is left empty.
                Intent mIntent = new Intent(Intent.ACTION_SENDTO);
                mIntent.setType("text/plain");
                mIntent.setData(Uri.parse("mailto:"));
                mIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"requests@mail.example"});
                mIntent.putExtra(Intent.EXTRA_SUBJECT, "Cleaning user spacial request");
                mIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(mIntent, "Send Email"));
                break;

            case R.id.tv_next:
                // At least one count must be nonzero before pricing; with both counts at zero, the
                // date/time panel stays hidden and a toast asks for a quantity.
                if (!(furniture == 0 && curtains == 0)) {
                    // The price is the sum of the two PriceUtill lookups, formatted with Locale.US
                    // so the decimal mark is always a dot; a total of 25.5 becomes "25.50".
                    double charge = PriceUtill.getFurniturePrice(furniture) + PriceUtill.getCurtainsPrice(curtains);
                    service.setPrice(String.format(Locale.US, "%.2f", charge));
                    tv_price.setText(getString(R.string.pound_sign) + " " + service.getPrice());
                    AppUtill.showView(this, layout_date_time);
                } else {
                    Toast.makeText(this, "Please select the quantity", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.blank_view:
                // Tapping the blank area outside the panel closes it, just as back does.
                AppUtill.hideView(this, layout_date_time);
                break;

            case R.id.tv_select_date:
                // Uses the activity-managed dialog with id 0. onCreateDialog builds it the first
                // time it is shown, and the activity reuses it on later calls.
                showDialog(0);
                break;

            case R.id.tv_select_time:
                timePiker();
                break;

            case R.id.tv_continue:
                // The array is rebuilt on every press, so pressing Continue again does not add
                // duplicate entries.
                valuesArray = new JSONArray();

                // The date is checked before the time, so only the first missing value is
                // reported.
                if (date.equals("")) {
                    Toast.makeText(this, "Please select date", Toast.LENGTH_SHORT).show();
                } else if (time.equals("")) {
                    Toast.makeText(this, "Please select time", Toast.LENGTH_SHORT).show();
                } else {

                    // Only nonzero counts become entries, each one an object holding the item
                    // label and its quantity as a string.
                    if (furniture > 0) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("label", getString(R.string.furniture));
                            obj.put("quantity", "" + furniture);
                            valuesArray.put(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (curtains > 0) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("label", getString(R.string.curtains_blinds));
                            obj.put("quantity", "" + curtains);
                            valuesArray.put(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The category and sub-category ids are read under keys made by appending a
                    // label to the SharedKey prefixes, and fall back to "2" when nothing is
                    // stored.
                    service.setCategoryId(spfs.getString(SharedKey.CATEGORY + " Handyman, Other Services", "2"));
                    service.setSubCategoryId(spfs.getString(SharedKey.SUB_CATEGORY + " Assembly", "2"));
                    service.setServiceValues(valuesArray.toString());

                    // An empty stored user ID means no one is logged in. The login screen is
                    // opened without the service, so only the logged-in branch hands the order to
                    // the summary screen.
                    if (spfs.getString(SharedKey.ID, "").equals("")) {
                        Intent i = new Intent(this, LoginOptionActivity.class);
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
        // Back first closes the date/time panel if it is open, and only leaves the screen once the
        // panel is already hidden.
        if (layout_date_time.getVisibility() == View.VISIBLE) {
            AppUtill.hideView(this, layout_date_time);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Date's day setter rolls over month and year ends, so this gives tomorrow. The getters
        // need the 1900 offset added to the year and return a zero-based month, which is what
        // DatePickerDialog expects.
        Date mDate = new Date();
        mDate.setDate(mDate.getDate() + 1);

        int year = mDate.getYear() + 1900;
        int month = mDate.getMonth();
        int day = mDate.getDate();

        Log.e(TAG, "onCreateDialog: " + year + " " + month + " " + day);

        DatePickerDialog mDatePickerDialog = new DatePickerDialog(this, datePickerListener, year, month, day);

        // The minimum is tomorrow at the current clock time, so today and any earlier day cannot
        // be chosen.
        mDatePickerDialog.getDatePicker().setMinDate(mDate.getTime());

        return mDatePickerDialog;
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;

            // The picker's month is zero-based, hence the plus one. The parts are not zero-padded,
            // so the fifth of March gives year-3-5.
            date = year + "-" + (month + 1) + "-" + day;
            service.setCollection_date(date);
            tv_select_date.setText(date);
        }
    };

    public void timePiker() {
        // The dialog opens at the current time in 12-hour mode, set by the final false argument.
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {


            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // When isTimeCorrect rejects the pick, the label resets and time is cleared, so
                // Continue asks for a time again.
                if (AppUtill.isTimeCorrect(hourOfDay, minute)) {
                    String hour, min;

                    // Converts the hour to 12-hour form, so 14 becomes 2; hours from 0 to 12 pass
                    // through unchanged.
                    if (hourOfDay > 12) {
                        hour = "" + (hourOfDay - 12);
                    } else {
                        hour = "" + hourOfDay;
                    }

                    // Minutes are padded to two digits, so 7 becomes "07".
                    if (minute < 10) {
                        min = "0" + minute;
                    } else {
                        min = "" + minute;
                    }

                    // Hour 0 is shown as 12, and the AM/PM suffix comes from the 24-hour value, so
                    // 0:30 gives "12:30 AM", 12:30 gives "12:30 PM" and 14:05 gives "2:05 PM".
                    time = ((Integer.parseInt(hour) == 0) ? "12" : hour) + ":" + min + " " + ((hourOfDay >= 12) ? "PM" : "AM");

                    // The formatted label and the job's minutes go to getTimeDifference. When it
                    // rejects the slot, the time is cleared and the toast states the required
                    // duration using getTimeRequired.
                    if (AppUtill.getTimeDifference(time, service.getTimeNeeded())) {
                        // The server copy is 24-hour with seconds, and hours below 10 get a
                        // leading zero, so 9:05 gives "09:05:00" and 14:05 gives "14:05:00".
                        service.setCollection_time_server((hourOfDay > 9 ? hourOfDay : "0" + hourOfDay) + ":" + min + ":00");//server time
                        service.setCollection_time(time);
                        tv_select_time.setText(time);

                    } else {
                        Toast.makeText(AssemblyActivity.this, "Sorry ! this service required minimum " + AppUtill.getTimeRequired(service.getTimeNeeded()) + " to complete", Toast.LENGTH_SHORT).show();
                        time = "";
                        tv_select_time.setText("--:-- --");
                    }
                } else {
                    Toast.makeText(AssemblyActivity.this, "Sorry ! We can only provide service between 8 AM to 8 PM", Toast.LENGTH_SHORT).show();
                    tv_select_time.setText("--:-- --");
                    time = "";
                }
            }

        }, mHour, mMinute, false);
        timePickerDialog.show();

    }

    // Minutes needed for the given number of curtains / blinds
    private int timeNeeded(int curtains) {
        // Each step of two curtains adds another hour, up to ten items; for example, 5 curtains
        // give 180 minutes.
        switch (curtains) {
            case 1:
            case 2:
                return 60;//1hr for up to 2

            case 3:
            case 4:
                return 60 * 2;//2hr for up to 4

            case 5:
            case 6:
                return 60 * 3;//3hr for up to 6

            case 7:
            case 8:
                return 60 * 4;//4hr for up to 8

            case 9:
            case 10:
                return 60 * 5;//5hr for up to 10
        }

        // Zero curtains, or any count outside 1 to 10, adds no time.
        return 0;
    }

}
