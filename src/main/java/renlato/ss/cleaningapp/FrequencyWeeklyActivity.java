/*
 * Lets the user pick a recurring plan length (one month, three months or one year) for a service
 * passed in the intent, shows per-visit prices for each, then collects a date and time before
 * moving on to login or the order summary. onCreate reads the CreateService and derives either
 * bedroom and bathroom counts from its JSON values (home cleaning) or a "from" kind plus a
 * quantity, then fills the three option labels through PriceUtill. onClick records the chosen
 * option in pos, recomputes the price and writes plan flags and price into the shared service
 * object. The date/time panel opens only after an option is chosen, and the date listener and
 * timePiker write collection date and times into that same service. Continue forwards the service
 * only once both date and time are set.
 */
package renlato.ss.cleaningapp;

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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renlato.ss.cleaningapp.model.CreateService;
import renlato.ss.cleaningapp.util.AppUtill;
import renlato.ss.cleaningapp.util.PriceUtill;
import renlato.ss.cleaningapp.util.SharedKey;
import renlato.ss.cleaningapp.view.TextViewProxiimaNovaBold;

public class FrequencyWeeklyActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "FrequencyWeekly";
    private RelativeLayout blank_view,rel_weekly_om,rel_weekly_tm,rel_weekly_oy,layout_title;
    private TextView tv_next,tv_three_month,tv_one_month,tv_one_year,tv_select_date,tv_select_time,tv_price,tv_title,tv_weekly;
    private ImageView img_click_two,img_click_three,img_click_four,iv_back;
    private LinearLayout layout_date_time;
    private SharedPreferences spfs;
    private TextViewProxiimaNovaBold tv_continue;
    private CreateService service;
    /**
     * pos stays 0 until an option is tapped, then holds 1, 2 or 3 for one month, three months or
     * one year; tv_next refuses to open the date panel while it is 0. bath and bed are filled only
     * on the home path, quantity only on the other path.
     */
    private int pos = 0, mHour, mMinute, day, month, year,
            bath = 0,bed = 0,quantity = 0;
    /**
     * The price last chosen; it is both shown in tv_price and stored in the service.
     */
    private String price = "";
    /**
     * Decides which pricing branch onCreate and onClick use; when true, from is never consulted.
     */
    private boolean home = false;
    /**
     * An empty date or time means "not chosen yet"; the select-time and continue checks compare
     * against "" and the time callbacks reset time to "" on rejection.
     */
    private String date = "", time = "", from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a translucent status bar the content draws under it, so the title bar is padded
        // below by the status bar height.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_frequency_weekly);
        int height = AppUtill.getStatusBarHeight(FrequencyWeeklyActivity.this);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_title.setPadding(0,height,0,5);
        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_weekly = (TextView) findViewById(R.id.tv_weekly);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_continue = (TextViewProxiimaNovaBold) findViewById(R.id.tv_continue);
        rel_weekly_om = (RelativeLayout) findViewById(R.id.rel_weekly_om);
        rel_weekly_tm = (RelativeLayout) findViewById(R.id.rel_weekly_tm);
        rel_weekly_oy = (RelativeLayout) findViewById(R.id.rel_weekly_oy);
        img_click_two = (ImageView) findViewById(R.id.img_click_two);
        img_click_three = (ImageView) findViewById(R.id.img_click_three);
        img_click_four = (ImageView) findViewById(R.id.img_click_four);
        blank_view = (RelativeLayout) findViewById(R.id.blank_view);
        layout_date_time = (LinearLayout) findViewById(R.id.layout_date_time);
        tv_next = (TextViewProxiimaNovaBold) findViewById(R.id.tv_next);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_select_time = (TextView) findViewById(R.id.tv_select_time);
        tv_select_date = (TextView) findViewById(R.id.tv_select_date);
        tv_one_year = (TextView) findViewById(R.id.tv_one_year);
        tv_three_month = (TextView) findViewById(R.id.tv_three_month);
        tv_one_month = (TextView) findViewById(R.id.tv_one_month);
        Intent i = getIntent();
        // The "change" extra only retitles the screen as monthly; options, prices and flow stay
        // the same.
        if (i.getBooleanExtra("change",false)){
            tv_title.setText("Monthly Clean");
            tv_weekly.setText("Monthly");
        }
        // Without a service extra, none of the price labels are filled and keep their layout text.
        service = (CreateService) i.getSerializableExtra("service");
        if (service != null){
            Log.e(TAG, "onCreate: "+service.getServiceValues());
            home = i.getBooleanExtra("home",false);
            if (home){
                try {
                    // The service values are a JSON array of objects carrying "label" and
                    // "quantity"; an object whose label equals the bathroom string with quantity
                    // "2" gives bath = 2.
                    JSONArray array = new JSONArray(service.getServiceValues());
                    for (int j=0;j<array.length();j++){
                        JSONObject obj = array.getJSONObject(j);
                        if (!obj.optString("label").equals("") && obj.optString("label").equals(getString(R.string.no_of_bathroom))){
                            bath = Integer.parseInt(obj.optString("quantity"));
                            Log.e(TAG, "onCreate: bath = "+bath);
                        }if (!obj.optString("label").equals("") && obj.optString("label").equals(getString(R.string.no_of_bedrooms))){
                            bed = Integer.parseInt(obj.optString("quantity"));
                            Log.e(TAG, "onCreate: bed = "+bed);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Home prices are shown exactly as the returned string, without the two-decimal
                // formatting used for the other kinds.
                tv_one_month.setText(getString(R.string.pound_sign)+" "+PriceUtill.getHomeCleaningPricing(bed,bath,"1 month")+" per time");
                tv_three_month.setText(getString(R.string.pound_sign)+" "+PriceUtill.getHomeCleaningPricing(bed,bath,"3 month")+" per time");
                tv_one_year.setText(getString(R.string.pound_sign)+" "+PriceUtill.getHomeCleaningPricing(bed,bath,"1 year")+" per time");

            }else {
                // from picks one of four pricing functions; any other value leaves the three
                // labels unchanged.
                from = i.getStringExtra("from");
                quantity = i.getIntExtra("quantity",0);
                if (from.equals("car")){
                    Log.e(TAG, "onCreate: "+i.getIntExtra("quantity",0));
                    tv_one_month.setText(getString(R.string.pound_sign)+" "+String.format("%.2f",PriceUtill.getCarPrice(quantity,"1 month"))+" per time");
                    tv_three_month.setText(getString(R.string.pound_sign)+" "+String.format("%.2f",PriceUtill.getCarPrice(quantity,"3 month"))+" per time");
                    tv_one_year.setText(getString(R.string.pound_sign)+" "+String.format("%.2f",PriceUtill.getCarPrice(quantity,"1 year"))+" per time");
                }else if (from.equals("window")){
                    Log.e(TAG, "onCreate: "+from+" "+quantity);
                    // check is true only when the glass conservatory flag is exactly "1"; it feeds
                    // the window price and the conservatory surcharge that is added to it.
                    boolean check = false;
                    if (service.getGlassConservatory().equals("1")){
                        check = true;
                    }
                    // Each window label is the window price plus the conservatory amount,
                    // formatted to two decimals.
                    tv_one_month.setText(getString(R.string.pound_sign)+" "+String.format("%.2f",PriceUtill.getWindowsPrice(quantity,"1 month",service.getLocation(),check) + PriceUtill.glassConservatory(check,service.getConservatoryLocation()))+" per time");
                    tv_three_month.setText(getString(R.string.pound_sign)+" "+String.format("%.2f",(PriceUtill.getWindowsPrice(quantity,"3 month",service.getLocation(),check) + PriceUtill.glassConservatory(check,service.getConservatoryLocation())))+" per time");
                    tv_one_year.setText(getString(R.string.pound_sign)+" "+String.format("%.2f",(PriceUtill.getWindowsPrice(quantity,"1 year",service.getLocation(),check) + PriceUtill.glassConservatory(check,service.getConservatoryLocation())))+" per time");
                }else if (from.equals("garden")){
                    Log.e(TAG, "onCreate: "+from+" "+quantity);
                    tv_one_month.setText(getString(R.string.pound_sign)+" "+String.format("%.2f",PriceUtill.getGardeningPrice(quantity,"1 month"))+" per time");
                    tv_three_month.setText(getString(R.string.pound_sign)+" "+String.format("%.2f",PriceUtill.getGardeningPrice(quantity,"3 month"))+" per time");
                    tv_one_year.setText(getString(R.string.pound_sign)+" "+String.format("%.2f",PriceUtill.getGardeningPrice(quantity,"1 year"))+" per time");
                }else if (from.equals("office")){
                    Log.e(TAG, "onCreate: "+from+" "+quantity);
                    tv_one_month.setText(getString(R.string.pound_sign)+" "+String.format("%.2f",PriceUtill.getOfficeCleaningprice(quantity,"1 month"))+" per time");
                    tv_three_month.setText(getString(R.string.pound_sign)+" "+String.format("%.2f",PriceUtill.getOfficeCleaningprice(quantity,"3 month"))+" per time");
                    tv_one_year.setText(getString(R.string.pound_sign)+" "+String.format("%.2f",PriceUtill.getOfficeCleaningprice(quantity,"1 year"))+" per time");
                }
            }

        }

        // Every clickable view is routed to onClick below, which dispatches on the view id.
        blank_view.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_select_date.setOnClickListener(this);
        tv_select_time.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        rel_weekly_om.setOnClickListener(this);
        rel_weekly_tm.setOnClickListener(this);
        rel_weekly_oy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_next:
                // The date/time panel is shown only after a plan option has set pos.
                if (pos != 0){
                    AppUtill.showView(FrequencyWeeklyActivity.this,layout_date_time);
                }else {
                    Toast.makeText(FrequencyWeeklyActivity.this,"Please select one option",Toast.LENGTH_SHORT).show();
                }
                break;
            // Tapping the blank area outside the panel closes it again.
            case R.id.blank_view:
                AppUtill.hideView(FrequencyWeeklyActivity.this,layout_date_time);
                break;
            case R.id.tv_select_date:
                // showDialog uses the activity's managed dialogs: onCreateDialog builds the picker
                // on first use and the activity reuses that instance on later calls.
                showDialog(0);
                break;
            case R.id.tv_select_time:
                // A date must exist before time is picked; choosing a date already opens the time
                // picker by itself.
                if (!date.equals("")){
                    timePiker();
                }else {
                    Toast.makeText(FrequencyWeeklyActivity.this,"Please select date",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_continue:
                if (date.equals("")){
                    Toast.makeText(FrequencyWeeklyActivity.this,"Please select date",Toast.LENGTH_SHORT).show();
                }else if (time.equals("")){
                    Toast.makeText(FrequencyWeeklyActivity.this,"Please select time",Toast.LENGTH_SHORT).show();
                }else {
                    // An empty stored ID is treated as not logged in and leads to the login
                    // screen; otherwise straight to the order summary. Both receive the same
                    // service object carrying plan, price, date and times.
                    if (spfs.getString(SharedKey.ID,"").equals("")){
                        Intent i = new Intent(FrequencyWeeklyActivity.this,LoginOptionActivity.class);
                        i.putExtra("service",service);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(FrequencyWeeklyActivity.this,OrderSummaryActivity.class);
                        i.putExtra("service",service);
                        startActivity(i);
                    }
                    overridePendingTransition(R.anim.enter,R.anim.exit);
                }
                break;
            case R.id.rel_weekly_om:
                // All check marks are hidden first so that only the tapped option's mark stays
                // visible.
                setDefaultVisibi();
                img_click_two.setVisibility(View.VISIBLE);
                pos = 1;
                // The price is computed the same way as the option label in onCreate, so tv_price
                // matches the label the user tapped.
                if (home){
                    price = PriceUtill.getHomeCleaningPricing(bed,bath,"1 month");
                }else {
                    if (from.equals("car")) {
                        // Non-home prices are kept as strings with two decimals. For example, 25.5
                        // becomes "25.50".
                        price = String.format(Locale.US, "%.2f", PriceUtill.getCarPrice(quantity, "1 month"));
                    } else if (from.equals("window")) {
                        Log.e(TAG, "onCreate: " + from + " " + quantity);
                        boolean check = false;
                        if (service.getGlassConservatory().equals("1")) {
                            check = true;
                        }
                        price = String.format(Locale.US, "%.2f", (PriceUtill.getWindowsPrice(quantity, "1 month", service.getLocation(), check) + PriceUtill.glassConservatory(check, service.getConservatoryLocation())));
                    } else if (from.equals("garden")) {
                        Log.e(TAG, "onCreate: " + from + " " + quantity);
                        price = String.format(Locale.US, "%.2f", PriceUtill.getGardeningPrice(quantity, "1 month"));
                    } else if (from.equals("office")) {
                        Log.e(TAG, "onCreate: " + from + " " + quantity);
                        price = String.format(Locale.US, "%.2f", PriceUtill.getOfficeCleaningprice(quantity, "1 month"));
                    }
                }
                tv_price.setText(getString(R.string.pound_sign)+" "+price);
                // Plan flags are strings: one month gives monthly "1"/yearly "0", three months
                // gives monthly "3"/yearly "0", one year gives yearly "1"/monthly "0".
                service.setMonthlyPlan("1");
                service.setYealyPlan("0");
                service.setPrice(price);
                break;
            case R.id.rel_weekly_tm:
                setDefaultVisibi();
                img_click_three.setVisibility(View.VISIBLE);
                pos = 2;
                if (home){
                    price = PriceUtill.getHomeCleaningPricing(bed,bath,"3 month");
                }else {
                    if (from.equals("car")) {
                        price = String.format(Locale.US, "%.2f", PriceUtill.getCarPrice(quantity, "3 month"));
                    } else if (from.equals("window")) {
                        Log.e(TAG, "onCreate: " + from + " " + quantity);
                        boolean check = false;
                        if (service.getGlassConservatory().equals("1")) {
                            check = true;
                        }
                        price = String.format(Locale.US, "%.2f", (PriceUtill.getWindowsPrice(quantity, "3 month", service.getLocation(), check) + PriceUtill.glassConservatory(check, service.getConservatoryLocation())));
                    } else if (from.equals("garden")) {
                        Log.e(TAG, "onCreate: " + from + " " + quantity);
                        price = String.format(Locale.US, "%.2f", PriceUtill.getGardeningPrice(quantity, "3 month"));
                    } else if (from.equals("office")) {
                        Log.e(TAG, "onCreate: " + from + " " + quantity);
                        price = String.format(Locale.US, "%.2f", PriceUtill.getOfficeCleaningprice(quantity, "3 month"));
                    }
                }
                tv_price.setText(getString(R.string.pound_sign)+" "+price);
                // Same pricing as the one-month case but with the "3 month" key, and the monthly
                // flag set to "3".
                service.setMonthlyPlan("3");
                service.setYealyPlan("0");
                service.setPrice(price);
                break;
            case R.id.rel_weekly_oy:
                setDefaultVisibi();
                img_click_four.setVisibility(View.VISIBLE);
                pos = 3;
                if (home){
                    price = PriceUtill.getHomeCleaningPricing(bed,bath,"1 year");
                }else {
                    if (from.equals("car")) {
                        price = String.format(Locale.US, "%.2f", PriceUtill.getCarPrice(quantity, "1 year"));
                    } else if (from.equals("window")) {
                        Log.e(TAG, "onCreate: " + from + " " + quantity);
                        boolean check = false;
                        if (service.getGlassConservatory().equals("1")) {
                            check = true;
                        }
                        price = String.format(Locale.US, "%.2f", (PriceUtill.getWindowsPrice(quantity, "1 year", service.getLocation(), check) + PriceUtill.glassConservatory(check, service.getConservatoryLocation())));
                    } else if (from.equals("garden")) {
                        Log.e(TAG, "onCreate: " + from + " " + quantity);
                        price = String.format(Locale.US, "%.2f", PriceUtill.getGardeningPrice(quantity, "1 year"));
                    } else if (from.equals("office")) {
                        Log.e(TAG, "onCreate: " + from + " " + quantity);
                        price = String.format(Locale.US, "%.2f", PriceUtill.getOfficeCleaningprice(quantity, "1 year"));
                    }
                }
                tv_price.setText(getString(R.string.pound_sign)+" "+price);
                // For one year the yearly flag carries the choice and the monthly flag is cleared
                // to "0".
                service.setYealyPlan("1");
                service.setMonthlyPlan("0");
                service.setPrice(price);
                break;
        }
    }

    /**
     * Resets the selection marks; callers then show the mark of the option just tapped.
     */
    private void setDefaultVisibi() {
        img_click_two.setVisibility(View.GONE);
        img_click_three.setVisibility(View.GONE);
        img_click_four.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open date/time panel; only a second back leaves the screen with the
        // reverse transition.
        if (layout_date_time.getVisibility() == View.VISIBLE){
            AppUtill.hideView(FrequencyWeeklyActivity.this,layout_date_time);
        }else {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Earliest selectable date is tomorrow
        Date date = new Date();
        // Date normalises an overflowing day, so adding one on the last day of a month rolls over
        // to the first of the next month.
        date.setDate(date.getDate() + 1);
        // Date years are offset by 1900 and months are zero-based, which matches what
        // DatePickerDialog expects.
        int year = date.getYear() + 1900;
        int month = date.getMonth();
        int day = date.getDate();
        Log.e(TAG, "onCreateDialog: "+year+" "+month+" "+day );
        DatePickerDialog d = new DatePickerDialog(FrequencyWeeklyActivity.this, datePickerListener, year,month,day);
        // The minimum is the current moment plus one day in milliseconds, so today cannot be
        // chosen.
        d.getDatePicker().setMinDate(date.getTime());
        return d;

    }

    /**
     * Stores the picked date, writes it into the service and then opens the time picker so both
     * are set in one flow.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;
            // The month is shifted from zero-based and nothing is zero-padded: month 2 and day 7
            // give "…-3-7".
            date = year+"-"+(month + 1)+"-"+day;
            service.setCollection_date(date);
            tv_select_date.setText(date);
            timePiker();
        }
    };

    public void timePiker() {
        // The picker opens at the current time and, with the false argument below, in 12-hour
        // mode.
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(FrequencyWeeklyActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // A time rejected by isTimeCorrect resets the label and empties time, which keeps
                // Continue blocked.
                if (!AppUtill.isTimeCorrect(hourOfDay,minute)){
                    Toast.makeText(FrequencyWeeklyActivity.this,"Sorry ! We can only provide service between 8 AM to 8 PM",Toast.LENGTH_SHORT).show();
                    tv_select_time.setText("--:-- --");
                    time = "";
                }else {
                    String hour,min;
                    // Converts to a 12-hour display: hourOfDay 14 with minute 5 gives hour "2" and
                    // min "05", so "2:05 PM".
                    if (hourOfDay>12){
                        hour = ""+(hourOfDay-12);
                    }else {
                        hour = ""+hourOfDay;
                    }
                    if (minute<10){
                        min = "0"+minute;
                    }else {
                        min = ""+minute;
                    }
                    // Hour 0 shows as 12 with AM, and hour 12 keeps "12" with PM because the
                    // suffix test is >= 12.
                    time = (Integer.parseInt(hour) == 0 ? 12 :hour)+":"+(min)+" "+(hourOfDay>=12?"PM":"AM");
                    // Non-window services check the chosen start against the service's required
                    // duration; window bookings instead use a fixed latest start time.
                    if (!from.equals("window")){
                        if (!AppUtill.getTimeDifference(time,service.getTimeNeeded())){
                            Toast.makeText(FrequencyWeeklyActivity.this,"Sorry ! This service required minimum "+AppUtill.getTimeRequired(service.getTimeNeeded())+" to complete",Toast.LENGTH_SHORT).show();
                            tv_select_time.setText("--:-- --");
                            time = "";
                            return;
                        }
                    }else {
                        // The window cutoff depends on the conservatory flag: "05:00 PM" when it
                        // is "1", "06:00 PM" otherwise.
                        if (service.getGlassConservatory().equals("1")){
                            if (!AppUtill.getTimeForWindow(time,"05:00 PM")){
                                Toast.makeText(FrequencyWeeklyActivity.this,"Sorry ! This service booking time must be before 5:00 PM ",Toast.LENGTH_SHORT).show();
                                tv_select_time.setText("--:-- --");
                                time = "";
                                return;
                            }
                        }else {
                            if (!AppUtill.getTimeForWindow(time,"06:00 PM")){
                                Toast.makeText(FrequencyWeeklyActivity.this,"Sorry ! This service booking time must be before 6:00 PM ",Toast.LENGTH_SHORT).show();
                                tv_select_time.setText("--:-- --");
                                time = "";
                                return;
                            }
                        }
                    }
                    // The server copy is 24-hour and zero-padded: 14:05 becomes "14:05:00" and
                    // 9:30 becomes "09:30:00"; min is already padded above.
                    service.setCollection_time_server(((hourOfDay>9)?hourOfDay:"0"+hourOfDay) +":"+(min)+":"+"00");
                    // The collection times are written only after every check passes; the early
                    // returns leave the service untouched while emptying time.
                    service.setCollection_time(time);
                    tv_select_time.setText(time);
                }
            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }
}
