/*
 * Takes a laundry order in two stages. First the user sets a load count with plus/minus buttons or
 * a seek bar, and Next prices it and shows the date/time panel through AppUtill.showView. Then
 * collection and drop slots are chosen in a fixed order: collection date, collection time, drop
 * date, drop time. One date-picker listener and one time-picker routine serve both collection and
 * drop, and the dateSelect and timeSelect flags, set just before each dialog opens, tell them
 * which to fill. Each choice is written into a shared CreateService, which Continue completes with
 * category ids from SharedPreferences and passes on to login or to the order summary.
 */
package renlato.ss.cleaningapp.app_services.laundray_ironing_dryclening;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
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

/**
 * The activity is the click listener for most views; the load buttons and the seek bar have their
 * own anonymous listeners.
 */
public class LaundryActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "LaundryActivity";
    //UI
    private TextView tv_next, tv_continue, tv_notes1, tv_notes2,
            tv_notes3, tv_data, tv_collection_time, tv_collection_date,
            tv_drop_time, tv_drop_date, tv_title, tv_price;
    private ImageView iv_back;
    private RelativeLayout blank_view, layout_title;
    /**
     * day, month and year hold the last date chosen in either picker and are written by onDateSet;
     * month and year feed the drop picker's minimum date together with collectionDay. mHour and
     * mMinute only set the time picker's starting time.
     */
    private int mHour, mMinute, day, month, year;
    private LinearLayout layout_date_time;

    private TextView tv_load, tv_title_load;
    private ImageView iv_inc_load, iv_dec_load;
    private RelativeLayout layout_load;
    private SeekBar seekBar_load;
    /**
     * These flags say which target the shared date and time callbacks write: true means collection
     * and false means drop.
     */
    private boolean dateSelect = false, timeSelect = false;


    //var
    private int loads = 0;
    /**
     * An empty string means the value has not been chosen yet, and Continue and the later pickers
     * test for that. price holds the two-decimal text from the last Next press.
     */
    private String collection_time = "", collection_date = "", drop_time = "",
            drop_date = "", price = "", title;
    private SharedPreferences spfs;
    /**
     * Collects the price, load values, dates and times across the screen, and is sent as the
     * service extra to the next activity.
     */
    private CreateService service;
    private JSONArray valuesArray;
    private int collectionDay = 0;//holding collection day of month

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_laundry);
        setUpUI();
    }

    private void setUpUI() {
        //finding view by id
        int height = AppUtill.getStatusBarHeight(this);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        // FLAG_TRANSLUCENT_STATUS lets content draw under the status bar, so the title bar is
        // padded down by the status bar's height.
        layout_title.setPadding(0, height, 0, 5);

        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        service = new CreateService();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        blank_view = (RelativeLayout) findViewById(R.id.blank_view);
        layout_date_time = (LinearLayout) findViewById(R.id.layout_date_time);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_drop_time = (TextView) findViewById(R.id.tv_drop_time);
        tv_drop_date = (TextView) findViewById(R.id.tv_drop_date);
        tv_collection_date = (TextView) findViewById(R.id.tv_collection_date);
        tv_collection_time = (TextView) findViewById(R.id.tv_collection_time);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_continue = (TextView) findViewById(R.id.tv_continue);
        tv_notes1 = (TextView) findViewById(R.id.tv_notes1);
        tv_notes2 = (TextView) findViewById(R.id.tv_notes2);
        tv_notes3 = (TextView) findViewById(R.id.tv_notes3);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_data.setText(Html.fromHtml(getString(R.string.data)));

        layout_load = (RelativeLayout) findViewById(R.id.layout_load);
        tv_title_load = (TextView) layout_load.findViewById(R.id.tv_service_title);
        tv_title_load.setText(getString(R.string.no_of_load) + " (6kg par load)");
        tv_load = (TextView) layout_load.findViewById(R.id.tv_how_many);
        iv_dec_load = (ImageView) layout_load.findViewById(R.id.iv_minus);
        iv_inc_load = (ImageView) layout_load.findViewById(R.id.iv_plus);
        seekBar_load = (SeekBar) layout_load.findViewById(R.id.seekbar);

        //adding onClick Listeners
        tv_next.setOnClickListener(this);
        blank_view.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        tv_drop_time.setOnClickListener(this);
        tv_drop_date.setOnClickListener(this);
        tv_collection_date.setOnClickListener(this);
        tv_collection_time.setOnClickListener(this);
        // The title extra is compared with equals here and in onClick, so it must be present; the
        // shown caller sends either Washing or Washing & Ironing.
        title = getIntent().getStringExtra("title");
        //setting text
        tv_title.setText(title);
        // Only the exact Washing & Ironing title gets the plain note; any other title gets it with
        // (not ironed) added.
        if (title.equals("Washing & Ironing")){
            tv_notes1.setText(getString(R.string.washing_ironong_note1));
        } else {
            tv_notes1.setText(getString(R.string.washing_ironong_note1)+" (not ironed)");
        }
        tv_load.setText(loads + "");
        iv_back.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        iv_inc_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons change loads through AppUtill and push the value into the seek bar;
                // setProgress also fires onProgressChanged when the value changes, which sets the
                // same count again.
                loads = AppUtill.increment(loads);
                seekBar_load.setProgress(loads);
                tv_load.setText(loads + "");
            }
        });
        iv_dec_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loads = AppUtill.decrement(loads);
                seekBar_load.setProgress(loads);
                tv_load.setText(loads + "");
            }
        });
        seekBar_load.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dragging sets loads directly, so dragging and the buttons update the same count.
                loads = progress;
                tv_load.setText(loads + "");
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
                // The array is rebuilt on every Next press, so only the current load count is
                // sent. With loads at 0 nothing is priced and the panel is not shown.
                valuesArray = new JSONArray();
                if (loads > 0) {

                    JSONObject object = new JSONObject();
                    try {
                        object.put("label", getString(R.string.no_of_load));
                        // The quantity is stored as a string, e.g. 3 loads gives "3".
                        object.put("quantity", loads + "");
                        valuesArray.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only the exact Washing title uses the washing price; any other title,
                    // including Washing & Ironing, uses the washing-and-ironing price.
                    if (title.equals("Washing")){
                        // The price is kept as a two-decimal string, e.g. 12.5 becomes "12.50".
                        price = String.format(Locale.US, "%.2f", PriceUtill.getWashingPrice(loads));
                    }else {
                        price = String.format(Locale.US, "%.2f", PriceUtill.getWashingIroningPrice(loads));
                    }
                    tv_price.setText(getString(R.string.pound_sign)+" "+price);
                    service.setPrice(price);
                    service.setServiceValues(valuesArray.toString());
                    AppUtill.showView(this, layout_date_time);
                } else {
                    Toast.makeText(this, "Please select the quantity", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.blank_view:
                AppUtill.hideView(this, layout_date_time);
                break;
            case R.id.tv_continue:
                // The checks go in selection order and report only the first missing field, so
                // nothing is sent until all four are set.
                if (collection_date.equals("")) {
                    Toast.makeText(this, "Please select collection date", Toast.LENGTH_SHORT).show();
                } else if (collection_time.equals("")) {
                    Toast.makeText(this, "Please select collection time", Toast.LENGTH_SHORT).show();
                } else if (drop_date.equals("")) {
                    Toast.makeText(this, "Please select drop date", Toast.LENGTH_SHORT).show();
                } else if (drop_time.equals("")) {
                    Toast.makeText(this, "Please select drop time", Toast.LENGTH_SHORT).show();
                } else {
                    // The ids come from SharedPreferences, under keys built from a SharedKey
                    // prefix plus a name; the literal defaults are used when no such key is
                    // stored.
                    service.setCategoryId(spfs.getString(SharedKey.CATEGORY+" Laundary, Dry Clean, Ioring", "3"));
                    if (title.equals("Washing & Ironing")){
                        service.setSubCategoryId(spfs.getString(SharedKey.SUB_CATEGORY+" Washing & Ironing", "8"));
                    } else {
                        service.setSubCategoryId(spfs.getString(SharedKey.SUB_CATEGORY+" Laundry", "5"));
                    }
                    // An empty stored ID sends the finished service to LoginOptionActivity;
                    // otherwise it goes straight to OrderSummaryActivity. Both receive the same
                    // service extra.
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


            case R.id.tv_collection_date:
                // The collection date needs no earlier step; picking it again later resets the
                // drop choice in onDateSet.
                dateSelect = true;
                datePickerDialog().show();
                break;
            case R.id.tv_collection_time:
                // Each later picker opens only after the field before it is set, which enforces
                // the order collection date, collection time, drop date, drop time.
                if (!collection_date.equals("")) {
                    timeSelect = true;
                    timePiker();
                } else {
                    Toast.makeText(this, "Please select collection date first", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_drop_date:
                if (!collection_time.equals("")) {
                    dateSelect = false;
                    datePickerDialog().show();
                } else {
                    Toast.makeText(this, "Please select collection time first", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_drop_time:
                if (!drop_date.equals("")) {
                    timeSelect = false;
                    timePiker();
                } else {
                    Toast.makeText(this, "Please select drop date first", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the date/time panel is visible, back only closes it; a second press leaves the
        // screen with the reverse animation.
        if (layout_date_time.getVisibility() == View.VISIBLE) {
            AppUtill.hideView(this, layout_date_time);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }

    }

    /**
     * Date piker
     */
    private Dialog datePickerDialog() {
        Date date;
        // With a collection date set, the drop picker's earliest date is the day after it;
        // otherwise, and for the collection picker, it is tomorrow.
        // Date rolls past month end, e.g. 32 in a 31-day month gives the 1st of the next month.
        if (collectionDay > 0 && !dateSelect) {
            // year and month here are the fields from the last onDateSet, not the locals declared
            // below, which shadow them only from their declaration on. Date takes the year as an
            // offset from 1900 and a 0-based month. Once a drop date is picked collectionDay is 0,
            // so reopening the drop picker then starts from tomorrow.
            date = new Date(year - 1900, month, collectionDay + 1);
            Log.e(TAG, "onCreateDialog: collectionDay = " + collectionDay + " " + date.getDate());
        } else {

            date = new Date();
            date.setDate(date.getDate() + 1);
        }
        // getYear() counts years since 1900, so 1900 is added back for the DatePickerDialog; the
        // month stays 0-based as the dialog expects.
        int year = date.getYear() + 1900;
        int month = date.getMonth();
        int day = date.getDate();
        Log.e(TAG, "onCreateDialog: " + year + " " + month + " " + day);
        DatePickerDialog dialog = new DatePickerDialog(this, datePickerListener,
                year, month, day);
        // Earlier days cannot be picked; tomorrow's minimum keeps the current time of day.
        dialog.getDatePicker().setMinDate(date.getTime());
        return dialog;
    }

    /**
     * This one callback serves both date dialogs. dateSelect, set when the dialog was opened,
     * decides whether the pick is a collection date or a drop date, and the chosen values are also
     * kept in day, month and year.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {


        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;
            if (dateSelect) {
                collectionDay = selectedDay;
                Log.e(TAG, "onDateSet: collectionDay = " + collectionDay);
                // Months arrive 0-based and nothing is zero-padded, so selectedMonth 2 and
                // selectedDay 7 give a date ending in -3-7.
                collection_date = year + "-" + (month + 1) + "-" + day;
                service.setCollection_date(collection_date);
                tv_collection_date.setText(collection_date);
                // A new collection date clears the drop date and time, both in the fields and on
                // screen, so the drop must be chosen again against it.
                drop_date = "";
                drop_time = "";
                tv_drop_date.setText("---- -- --");
                tv_drop_time.setText("--:-- --");
            } else {
                drop_date = year + "-" + (month + 1) + "-" + day;
                service.setDrop_date(drop_date);
                tv_drop_date.setText(drop_date);
                // Clearing collectionDay makes the next drop picker fall back to a minimum of
                // tomorrow.
                collectionDay = 0;
            }
        }
    };

    /**
     * Time piker
     */
    public void timePiker() {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        // The dialog opens at the current time in 12-hour mode, since the last constructor
        // argument is false.
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // A time that AppUtill.isTimeCorrect rejects only shows a toast, and no
                        // field changes.
                        if (!AppUtill.isTimeCorrect(hourOfDay, minute)) {
                            Toast.makeText(LaundryActivity.this, "Sorry ! We can only provide service between 8 AM to 8 PM", Toast.LENGTH_SHORT).show();
                        } else {
                            String hour, min;
                            // This converts to 12-hour text: hourOfDay 14 with minute 5 gives hour
                            // "2" and min "05"; hours 0 to 12 keep their own number.
                            hour = (hourOfDay > 12) ? (hourOfDay - 12) + "" : hourOfDay + "";
                            min = (minute < 10) ? "0" + minute : minute + "";
                            if (timeSelect) {
                                // Hour 0 is shown as 12, and hour 12 or later is PM: 0:05 gives
                                // "12:05 AM", 12:30 gives "12:30 PM" and 14:05 gives "2:05 PM".
                                collection_time = ((Integer.parseInt(hour) == 0) ? "12" : hour) + ":" + min + " " + ((hourOfDay >= 12) ? "PM" : "AM");
                                // The server copy is 24-hour with seconds and a leading zero below
                                // 10, e.g. 14:05 gives "14:05:00" and 8:30 gives "08:30:00".
                                service.setCollection_time_server(((hourOfDay > 9) ? hourOfDay : "0" + hourOfDay) + ":" + min + ":00");
                                service.setCollection_time(collection_time);
                                tv_collection_time.setText(collection_time);
                                // A later collection time can leave less than 24 hours
                                // before a drop already set, so that drop is checked again
                                // and cleared when it no longer fits.
                                if (!drop_time.equals("") && !AppUtill.getDateDifference(collection_date + " " + collection_time, drop_date + " " + drop_time)) {
                                    Toast.makeText(LaundryActivity.this, "Sorry ! We required minimum 24 hours to complete the job", Toast.LENGTH_SHORT).show();
                                    drop_date = "";
                                    drop_time = "";
                                    tv_drop_date.setText("---- -- --");
                                    tv_drop_time.setText("--:-- --");
                                }
                            } else {
                                drop_time = ((Integer.parseInt(hour) == 0) ? "12" : hour) + ":" + min + " " + ((hourOfDay >= 12) ? "PM" : "AM");
                                // The drop must pass the AppUtill.getDateDifference check against
                                // the collection date and time. If it fails, the drop date and
                                // time are both cleared, so the user starts again from the drop
                                // date; only a time that passes is stored in service.
                                if (!AppUtill.getDateDifference(collection_date + " " + collection_time, drop_date + " " + drop_time)) {
                                    Toast.makeText(LaundryActivity.this, "Sorry ! We required minimum 24 hours to complete the job", Toast.LENGTH_SHORT).show();
                                    drop_date = "";
                                    drop_time = "";
                                    tv_drop_date.setText("---- -- --");
                                    tv_drop_time.setText("--:-- --");
                                } else {
                                    service.setDrop_time_server(((hourOfDay > 9) ? hourOfDay : "0" + hourOfDay) + ":" + min + ":00");
                                    service.setDrop_time(drop_time);
                                    tv_drop_time.setText(drop_time);
                                }
                            }


                        }
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }
}
