/*
 * Collects an emergency or office cleaning order and fills one CreateService with it: counts of
 * kitchens and toilets, an area from a spinner, and free-text details. The intent extra
 * "emergency" chooses the path. On tv_next, the emergency path prices the job and opens a
 * date-and-time panel. Its pickers write the collection date and time into the same service, and
 * tv_continue then hands it on to login or the order summary. The office path sends the service to
 * frequency selection instead. The buttons, seekbars and labels share the kitchens and toilet
 * fields, so a control that changes a count also updates the other two.
 */
package renlato.ss.cleaningapp.app_services.office;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renlato.ss.cleaningapp.FrequencySelectActivity;
import renlato.ss.cleaningapp.LoginOptionActivity;
import renlato.ss.cleaningapp.OrderSummaryActivity;
import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.model.CreateService;
import renlato.ss.cleaningapp.util.AppUtill;
import renlato.ss.cleaningapp.util.PriceUtill;
import renlato.ss.cleaningapp.util.SharedKey;
import renlato.ss.cleaningapp.view.TextViewProxiimaNovaBold;

public class EmergencyCleaningActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout layout_date_time;
    private TextViewProxiimaNovaBold tv_next;
    private ImageView iv_back;
    private TextView activity_title;
    private RelativeLayout layout_kitchens, layout_toilet, layout_title, blank_view;
    private TextView tv_load_kitchens, tv_load_toilet, tv_continue, tv_title_toilet, tv_title_kitchens, tv_price;
    private ImageView iv_dec_kitchens, iv_inc_kitchens, iv_dec_toilet, iv_inc_toilet;
    /**
     * Read once from the launching intent in setUpUI; it sets the title, the frequency type and
     * which branch tv_next takes.
     */
    private boolean emergency = false;
    int kitchens = 0;
    int toilet = 0;
    /**
     * Area value parsed from the spinner's selected item; each unit adds one to the time needed,
     * on top of 15 per kitchen and 15 per toilet.
     */
    int squre_meter = 0;
    private Typeface font;
    private EditText et_write;
    private Spinner squre_size;
    private static final String TAG = "EmergencyCleaning";
    private JSONArray valuesArray;
    private CreateService service;
    private SharedPreferences spfs;
    /**
     * date and time hold the text shown to the user and stay empty until a picker sets them, which
     * tv_continue checks before going on; price keeps the last emergency price as text.
     */
    private String date = "", time = "",price="0";
    /**
     * Stores the picked day in the fields and formats it without zero padding, adding one to the
     * picker's zero-based month, so month index 2 and day 5 end in "-3-5". The result goes both
     * into the service and onto the date label.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        // called when the user sets a date in the dialog
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;
            date = year + "-" + (month + 1) + "-" + day;
            service.setCollection_date(date);
            tv_select_date.setText(date);
        }
    };
    private SeekBar seekBar_kitchens, seekBar_toilet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_emergency_cleaning);
        // setUpUI must run after setContentView, since it looks up every view in the inflated
        // layout.
        setUpUI();
    }

    private void setUpUI() {
        int height = AppUtill.getStatusBarHeight(this);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        // onCreate makes the status bar translucent, so the title bar is padded down by the status
        // bar height to keep its content below it.
        layout_title.setPadding(0, height, 0, 5);
        blank_view = (RelativeLayout) findViewById(R.id.blank_view);
        layout_date_time = (LinearLayout) findViewById(R.id.layout_date_time);
        tv_next = (TextViewProxiimaNovaBold) findViewById(R.id.tv_next);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_select_time = (TextView) findViewById(R.id.tv_select_time);
        tv_select_date = (TextView) findViewById(R.id.tv_select_date);
        squre_size = (Spinner) findViewById(R.id.squre_size);
        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        // One service per screen; every later step writes into this instance, which is then passed
        // on in an intent.
        service = new CreateService();
        emergency = getIntent().getBooleanExtra("emergency", false);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        layout_kitchens = (RelativeLayout) findViewById(R.id.layout_kitchens);
        // Both counter rows reuse one layout, so their children share ids and are looked up inside
        // each row rather than from the activity.
        tv_title_kitchens = (TextView) layout_kitchens.findViewById(R.id.tv_service_title);
        tv_title_kitchens.setText(getString(R.string.kitchens));
        tv_load_kitchens = (TextView) layout_kitchens.findViewById(R.id.tv_how_many);
        iv_dec_kitchens = (ImageView) layout_kitchens.findViewById(R.id.iv_minus);
        iv_inc_kitchens = (ImageView) layout_kitchens.findViewById(R.id.iv_plus);
        seekBar_kitchens = (SeekBar) layout_kitchens.findViewById(R.id.seekbar);
        layout_toilet = (RelativeLayout) findViewById(R.id.layout_toilet);
        tv_title_toilet = (TextView) layout_toilet.findViewById(R.id.tv_service_title);
        tv_title_toilet.setText(getString(R.string.toilet));
        tv_load_toilet = (TextView) layout_toilet.findViewById(R.id.tv_how_many);
        iv_dec_toilet = (ImageView) layout_toilet.findViewById(R.id.iv_minus);
        iv_inc_toilet = (ImageView) layout_toilet.findViewById(R.id.iv_plus);
        seekBar_toilet = (SeekBar) layout_toilet.findViewById(R.id.seekbar);
        activity_title = (TextView) findViewById(R.id.activity_title);
        tv_continue = (TextView) findViewById(R.id.tv_continue);
        if (emergency) {
            activity_title.setText(getString(R.string.emergency_cleaning));
            // Only the emergency path sets a frequency type here.
            service.setFrequencyType("emergency");
        } else {
            activity_title.setText(getString(R.string.office_cleaning));
        }
        tv_load_kitchens.setText("" + kitchens);
        tv_load_toilet.setText("" + toilet);

        font = AppUtill.getProximaNovaRegular(this);
        et_write = (EditText) findViewById(R.id.et_write);
        et_write.setTypeface(font);
        iv_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        blank_view.setOnClickListener(this);
        tv_select_date.setOnClickListener(this);
        tv_select_time.setOnClickListener(this);
        iv_inc_kitchens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kitchens = AppUtill.increment(kitchens);
                // The seekbar is kept in step with the count; its change listener below also
                // writes kitchens whenever the progress actually changes.
                seekBar_kitchens.setProgress(kitchens);
                tv_load_kitchens.setText("" + kitchens);
            }
        });
        iv_dec_kitchens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kitchens = AppUtill.decrement(kitchens);
                seekBar_kitchens.setProgress(kitchens);
                tv_load_kitchens.setText("" + kitchens);
            }
        });
        iv_inc_toilet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toilet = AppUtill.increment(toilet);
                seekBar_toilet.setProgress(toilet);
                tv_load_toilet.setText("" + toilet);
            }
        });
        iv_dec_toilet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toilet = AppUtill.decrement(toilet);
                seekBar_toilet.setProgress(toilet);
                tv_load_toilet.setText("" + toilet);
            }
        });
        seekBar_kitchens.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dragging the seekbar is the other way to set the count, and this also runs when
                // the plus and minus buttons call setProgress.
                kitchens = progress;
                tv_load_kitchens.setText("" + kitchens);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBar_toilet.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                toilet = progress;
                tv_load_toilet.setText("" + toilet);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        squre_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Each spinner item must read as a plain integer, or Integer.parseInt throws
                // NumberFormatException. The listener also fires for the initial selection, so
                // squre_meter takes the first item's value once the spinner is laid out.
                squre_meter = Integer.parseInt(parent.getItemAtPosition(position).toString());
                Log.e(TAG, "onItemClick: " + squre_meter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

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
                // Rebuilt on every press so earlier quantities are not carried over; only non-zero
                // counts become label and quantity entries, with the quantity stored as a string.
                valuesArray = new JSONArray();
                // At least one count must be non-zero; an area alone does not let the order go on.
                if (kitchens == 0 && toilet == 0) {
                    Toast.makeText(this,"Please select the quantity",Toast.LENGTH_SHORT).show();
                } else {
                    if (kitchens > 0) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("label", getString(R.string.kitchens));
                            object.put("quantity", "" + kitchens);
                            valuesArray.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (toilet > 0) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("label", getString(R.string.toilet));
                            object.put("quantity", "" + toilet);
                            valuesArray.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    service.setServiceValues(valuesArray.toString());
                    service.setDetails(et_write.getText().toString());
                    if (emergency) {
                        // Time needed is 15 per kitchen, 15 per toilet, plus the area value: 2
                        // kitchens, 1 toilet and 40 give 30 + 15 + 40 = 85.
                        service.setTimeNeeded(kitchens * 15 + toilet * 15+squre_meter*1);
                        // PriceUtill prices the same total with the "emergency" type; the price is
                        // shown after the pound sign and stored on the service as text.
                        price=""+ PriceUtill.getOfficeCleaningprice(kitchens * 15 + toilet * 15+squre_meter*1,"emergency");
                        tv_price.setText(getString(R.string.pound_sign)+" "+price);
                        service.setPrice(price);
                        // The category id is read from preferences under the CATEGORY key plus a
                        // suffix, falling back to "6" here and to "5" on the office path when
                        // nothing is stored.
                        service.setCategoryId(spfs.getString(SharedKey.CATEGORY + " Emergency", "6"));
                        // The emergency order is not sent on yet; this shows the date-and-time
                        // panel, and tv_continue finishes the order.
                        AppUtill.showView(this, layout_date_time);
                    } else {
                        service.setTimeNeeded(kitchens * 15 + toilet * 15+squre_meter*1);
                        service.setCategoryId(spfs.getString(SharedKey.CATEGORY + " Office cleaning", "5"));
                        Intent i = new Intent(this, FrequencySelectActivity.class);
                        i.putExtra("service", service);
                        i.putExtra("from", "office");
                        // The same total is also passed on its own as "quantity" for the frequency
                        // screen.
                        i.putExtra("quantity", kitchens * 15 + toilet * 15+squre_meter*1);
                        startActivity(i);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                }
                break;
            case R.id.blank_view:
                // Tapping the blank area outside the panel closes it without clearing the chosen
                // date or time.
                AppUtill.hideView(this, layout_date_time);
                break;
            case R.id.tv_select_date:
                // As a managed dialog, onCreateDialog runs for id 0 the first time, and the
                // activity reuses that dialog afterwards.
                showDialog(0);
                break;
            case R.id.tv_select_time:
                timePiker();
                break;
            case R.id.tv_continue:
                // Both pickers must have written a value; the service already holds them, because
                // the listeners set it directly.
                if (date.equals("")) {
                    Toast.makeText(this, "Please select date", Toast.LENGTH_SHORT).show();
                } else if (time.equals("")) {
                    Toast.makeText(this, "Please select time", Toast.LENGTH_SHORT).show();
                } else {
                    // An empty stored user id sends the service to the login options first;
                    // otherwise it goes straight to the order summary.
                    if (spfs.getString(SharedKey.ID, "").equals("")) {
                        Intent i = new Intent(this, LoginOptionActivity.class);
                        i.putExtra("service", service);
                        startActivity(i);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    } else {
                        Intent i = new Intent(this, OrderSummaryActivity.class);
                        i.putExtra("service", service);
                        startActivity(i);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // If the date-and-time panel is open, Back closes it first and leaves the screen only on a
        // later press.
        if (layout_date_time.getVisibility() == View.VISIBLE) {
            AppUtill.hideView(this, layout_date_time);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }

    private int year;
    private int month;
    private int day;
    private TextView tv_select_time;
    private TextView tv_select_date;

    /**
     * Date's day setters are deprecated; setDate past the end of a month rolls over into the next
     * month.
     */
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        Date date = new Date();
        // Tomorrow is the earliest day allowed: the picker starts on it and setMinDate blocks
        // today and earlier. getYear counts from 1900 and getMonth is zero-based, which matches
        // what DatePickerDialog expects.
        date.setDate(date.getDate() + 1);
        int year = date.getYear() + 1900;
        int month = date.getMonth();
        int day = date.getDate();
        Log.e(TAG, "onCreateDialog: " + year + " " + month + " " + day);
        DatePickerDialog dialog = new DatePickerDialog(this, datePickerListener, year, month, day);
        dialog.getDatePicker().setMinDate(date.getTime());
        return dialog;
    }

    private int mHour;
    private int mMinute;

    public void timePiker() {
        // The picker opens at the current time in a 12-hour layout, because the last argument is
        // false.
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // AppUtill.isTimeCorrect decides which times are accepted; a rejected time only
                // shows the message and keeps the previous choice.
                if (!AppUtill.isTimeCorrect(hourOfDay, minute)) {
                    Toast.makeText(EmergencyCleaningActivity.this, "Sorry ! We can only provide service between 8 AM to 8 PM", Toast.LENGTH_SHORT).show();
                } else {
                    // The display text is 12-hour with a padded minute, while the server copy
                    // keeps the 24-hour hour: 14:05 shows as "2:05 PM" and is sent as "14:05:00".
                    String hour = hourOfDay > 12 ? hourOfDay - 12 + "" : hourOfDay + "";
                    String min = minute < 10 ? "0" + minute : minute + "";
                    time = hour + ":" + min + " " + (hourOfDay >= 12 ? "PM" : "AM");
                    service.setCollection_time_server(hourOfDay + ":" + min + ":00");
                    service.setCollection_time(time);
                    tv_select_time.setText(time);
                }
            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }
}
