/*
 * Lets the user choose one of three bi-weekly plan lengths (one month, three months, one year),
 * shows its price, then collects a collection date and time before moving on. onCreate reads the
 * CreateService passed in the intent. For home cleaning it takes bedroom and bathroom counts from
 * the service's JSON values; for office cleaning it takes a quantity extra. Either way it fills
 * the three price labels through PriceUtill. Each plan row in onClick writes pos, the price and
 * the plan flags into that shared service object, and tv_next only opens the date/time panel once
 * a row is chosen. Picking a date chains straight into timePiker. tv_continue forwards the filled
 * service to LoginOptionActivity or OrderSummaryActivity depending on whether a user ID is stored.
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

public class FrequencyBiWeeklyActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "FrequencyBiWeekly";

    private SharedPreferences spfs;
    private RelativeLayout layout_title, rel_biweekly_om, rel_biweekly_tm, rel_biweekly_oy, blank_view;
    private ImageView iv_back, img_click_five, img_click_six, img_click_seven;
    private LinearLayout layout_date_time;
    private TextViewProxiimaNovaBold tv_continue, tv_next;
    private TextView tv_one_month, tv_three_month, tv_one_year, tv_price, tv_select_date, tv_select_time;

    private CreateService service;
    /**
     * 0 means no plan chosen yet; 1, 2 and 3 correspond to the one-month, three-month and one-year
     * rows, but only the non-zero test is used.
     */
    private int pos = 0;
    /**
     * date and time stay empty until a valid pick, and those empty checks gate time selection and
     * continuing. from stays "" in the home flow, so the office checks in onClick fall through to
     * home pricing.
     */
    private String date = "", time = "", price = "", from = "";
    /**
     * Both stay 0 unless the home flow finds matching labels, and they are passed as-is to the
     * home price lookup.
     */
    private int bath = 0, bed = 0;
    private int quantity = 0;
    private boolean home = false;

    /**
     * Last picked date from the DatePicker; month is zero-based as the picker reports it.
     */
    private int year, month, day;
    private int mHour, mMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_frequency_bi_weekly);
        spfs = PreferenceManager.getDefaultSharedPreferences(this);

        int height = AppUtill.getStatusBarHeight(this);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_title.setPadding(0, height, 0, 5);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        tv_continue = (TextViewProxiimaNovaBold) findViewById(R.id.tv_continue);
        rel_biweekly_om = (RelativeLayout) findViewById(R.id.rel_biweekly_om);
        rel_biweekly_tm = (RelativeLayout) findViewById(R.id.rel_biweekly_tm);
        rel_biweekly_oy = (RelativeLayout) findViewById(R.id.rel_biweekly_oy);
        img_click_five = (ImageView) findViewById(R.id.img_click_five);
        img_click_six = (ImageView) findViewById(R.id.img_click_six);
        img_click_seven = (ImageView) findViewById(R.id.img_click_seven);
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
        // If the intent carries no service extra, none of the price labels are filled and the
        // layout's own text remains.
        service = (CreateService) i.getSerializableExtra("service");
        if (service != null) {
            Log.e(TAG, "onCreate: " + service.getServiceValues());
            home = i.getBooleanExtra("home", false);
            if (home) {
                try {
                    // The service values string is parsed as a JSON array of objects. Each
                    // object's label is compared against localized string resources to find the
                    // room counts.
                    JSONArray array = new JSONArray(service.getServiceValues());
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject obj = array.getJSONObject(j);
                        // optString returns "" for a missing key, so objects without a label are
                        // skipped before comparing against the resource text.
                        if (!obj.optString("label").equals("")) {
                            if (obj.optString("label").equals(getString(R.string.no_of_bathroom))) {
                                bath = Integer.parseInt(obj.optString("quantity"));
                                Log.e(TAG, "onCreate: bath = " + bath);
                            }
                        }
                        if (!obj.optString("label").equals("")) {
                            if (obj.optString("label").equals(getString(R.string.no_of_bedrooms))) {
                                bed = Integer.parseInt(obj.optString("quantity"));
                                Log.e(TAG, "onCreate: bed = " + bed);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Uses the period keys "1 month", "3 month" and "1 year", the same keys the plan
                // rows in onClick pass. The home price string is shown unchanged with a pound sign
                // and " per time".
                tv_one_month.setText(getString(R.string.pound_sign) + " " + PriceUtill.getHomeCleaningPricing(bed, bath, "1 month") + " per time");
                tv_three_month.setText(getString(R.string.pound_sign) + " " + PriceUtill.getHomeCleaningPricing(bed, bath, "3 month") + " per time");
                tv_one_year.setText(getString(R.string.pound_sign) + " " + PriceUtill.getHomeCleaningPricing(bed, bath, "1 year") + " per time");

            }
            else{
                // from and quantity are only read when the home flag is false. If from is anything
                // other than "office", the labels are left untouched.
                from = i.getStringExtra("from");
                quantity = i.getIntExtra("quantity",0);
                if(from.equals("office")){
                    Log.e(TAG, "onCreate: "+from+" "+quantity);
                    // Office prices are numbers formatted to two decimals, for example 12.5
                    // becomes "12.50". This uses the default locale, while the stored price in
                    // onClick is formatted with Locale.US.
                    tv_one_month.setText(getString(R.string.pound_sign) + " " + String.format("%.2f",PriceUtill.getOfficeCleaningprice(quantity,"1 month"))+ " per time");
                    tv_three_month.setText(getString(R.string.pound_sign) + " " + String.format("%.2f",PriceUtill.getOfficeCleaningprice(quantity,"3 month"))+ " per time");
                    tv_one_year.setText(getString(R.string.pound_sign) + " " + String.format("%.2f",PriceUtill.getOfficeCleaningprice(quantity,"1 year"))+ " per time");

                }

            }
        }


        blank_view.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_select_date.setOnClickListener(this);
        tv_select_time.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        rel_biweekly_om.setOnClickListener(this);
        rel_biweekly_tm.setOnClickListener(this);
        rel_biweekly_oy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_next:
                // pos is non-zero only after a plan row was tapped, so the date/time panel cannot
                // open without a chosen plan.
                if (pos != 0) {
                    AppUtill.showView(this, layout_date_time);
                } else
                    Toast.makeText(this, "Please select one option", Toast.LENGTH_SHORT).show();
                break;
            case R.id.blank_view:
                AppUtill.hideView(this, layout_date_time);
                break;
            case R.id.tv_select_date:
                // showDialog builds the dialog through onCreateDialog the first time, and the
                // activity reuses that managed dialog on later calls.
                showDialog(0);
                break;
            case R.id.tv_select_time:
                // Time needs a date first; choosing a date also opens the time picker
                // automatically.
                if (!date.equals(""))
                    timePiker();
                else
                    Toast.makeText(this, "Please select date", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_continue:
                if (date.equals(""))
                    Toast.makeText(this, "Please select date", Toast.LENGTH_SHORT).show();
                else if (time.equals(""))
                    Toast.makeText(this, "Please select time", Toast.LENGTH_SHORT).show();
                else {
                    // An empty stored ID means no user is signed in, so the service goes to the
                    // login options screen instead of straight to the order summary.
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
            // Each plan row clears all three tick marks, shows its own, and sets pos. It computes
            // the home price first and replaces it with the office price when from is "office".
            case R.id.rel_biweekly_om:
                setDefaultVisibi();
                img_click_five.setVisibility(View.VISIBLE);
                pos = 1;
                price = PriceUtill.getHomeCleaningPricing(bed, bath, "1 month");
                if(from.equals("office")){
                    Log.e(TAG, "onCreate: "+from+" "+quantity);
                    // Locale.US keeps a dot as the decimal separator in the price stored on the
                    // service, e.g. "12.50" regardless of device language.
                    price = String.format(Locale.US, "%.2f", PriceUtill.getOfficeCleaningprice(quantity,"1 month"));
                }
                tv_price.setText(getString(R.string.pound_sign) + " " + price);
                // Monthly plan records the month count ("1" or "3") with the yearly flag "0"; the
                // one-year row does the reverse.
                service.setMonthlyPlan("1");
                service.setYealyPlan("0");
                service.setPrice(price);
                break;
            case R.id.rel_biweekly_tm:
                setDefaultVisibi();
                img_click_six.setVisibility(View.VISIBLE);
                pos = 2;
                price = PriceUtill.getHomeCleaningPricing(bed, bath, "3 month");
                if(from.equals("office")){
                    Log.e(TAG, "onCreate: "+from+" "+quantity);
                    price = String.format(Locale.US, "%.2f", PriceUtill.getOfficeCleaningprice(quantity,"3 month"));
                }
                tv_price.setText(getString(R.string.pound_sign) + " " + price);
                service.setMonthlyPlan("3");
                service.setYealyPlan("0");
                service.setPrice(price);
                break;
            case R.id.rel_biweekly_oy:
                setDefaultVisibi();
                img_click_seven.setVisibility(View.VISIBLE);
                pos = 3;

                price = PriceUtill.getHomeCleaningPricing(bed, bath, "1 year");
                if(from.equals("office")){
                    Log.e(TAG, "onCreate: "+from+" "+quantity);
                    price = String.format(Locale.US, "%.2f", PriceUtill.getOfficeCleaningprice(quantity,"1 year"));
                }

                tv_price.setText(getString(R.string.pound_sign) + " " + price);
                service.setYealyPlan("1");
                service.setMonthlyPlan("0");
                service.setPrice(price);
                break;
        }
    }

    private void setDefaultVisibi() {
        img_click_five.setVisibility(View.GONE);
        img_click_six.setVisibility(View.GONE);
        img_click_seven.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the date/time panel if it is open, and only leaves the screen when the
        // panel is already hidden.
        if (layout_date_time.getVisibility() == View.VISIBLE)
            AppUtill.hideView(this, layout_date_time);
        else {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // Stores the pick in the fields, writes the service's collection date, then opens the time
        // picker so date and time are chosen in one flow.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;

            // set selected date into textview
            date = year + "-" + (month + 1) + "-" + day;
            service.setCollection_date(date);
            tv_select_date.setText(date);
            timePiker();
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        // Computes tomorrow with java.util.Date: setDate with getDate()+1 rolls over month and
        // year ends, and getYear is offset from 1900. getMonth is zero-based, matching what
        // DatePickerDialog expects.
        Date date = new Date();
        date.setDate(date.getDate() + 1);
        int year = date.getYear() + 1900;
        int month = date.getMonth();
        int day = date.getDate();

        Log.e(TAG, "onCreateDialog: " + year + " " + month + " " + day);
        DatePickerDialog _date = new DatePickerDialog(this, datePickerListener, year, month, day);
        // The minimum date is tomorrow at the current clock time, so today and earlier days cannot
        // be picked.
        _date.getDatePicker().setMinDate(date.getTime());
        return _date;
    }

    public void timePiker() {
        // The picker opens at the current hour and minute in 12-hour mode, as the final false
        // argument sets.
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // Times that AppUtill.isTimeCorrect rejects clear both the stored time and
                        // the label, so continuing is blocked until a new pick.
                        if (!AppUtill.isTimeCorrect(hourOfDay, minute)) {
                            Toast.makeText(FrequencyBiWeeklyActivity.this, "Sorry ! We can only provide service between 8 AM to 8 PM", Toast.LENGTH_SHORT).show();
                            tv_select_time.setText("--:-- --");
                            time = "";
                        } else {
                            String hour = "";
                            String min = "";
                            // Converts to 12-hour text: 13 becomes "1", 12 stays "12", and 0 stays
                            // "0" until the next step turns it into "12". For example, 14:05 gives
                            // "2:05 PM" and 0:30 gives "12:30 AM".
                            if (hourOfDay > 12)
                                hour = hourOfDay - 12 + "";
                            else
                                hour = hourOfDay + "";

                            if (minute < 10)
                                min = "0" + minute;
                            else
                                min = minute + "";
                            time = (Integer.parseInt(hour) == 0 ? "12" : hour) + ":" + min + " " + (hourOfDay >= 12 ? "PM" : "AM");
                            // set current time into textview
                            if (!AppUtill.getTimeDifference(time, service.getTimeNeeded())) {
                                Toast.makeText(FrequencyBiWeeklyActivity.this, "Sorry ! this service required minimum " + AppUtill.getTimeRequired(service.getTimeNeeded()) + " to complete", Toast.LENGTH_SHORT).show();
                                time = "";
                                tv_select_time.setText("--:-- --");
                            } else {
                                // Stores a 24-hour "HH:mm:00" value for the server while the label
                                // keeps the 12-hour text. Hours up to 9 get a leading zero: 9:30
                                // becomes "09:30:00" and 14:30 becomes "14:30:00".
                                service.setCollection_time_server((hourOfDay > 9 ? hourOfDay : "0" + hourOfDay) + ":" + min + ":00");
                                service.setCollection_time(time);
                                tv_select_time.setText(time);
                            }

                        }
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }
}
