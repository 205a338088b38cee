/*
 * Lets the user order a painting job: pick how many painters and how many hours, get a price, then
 * choose a collection date and time before moving on. Counts change through plus/minus buttons or
 * seek bars, and each seek bar listener keeps the count field and its label in step. The hours bar
 * also sets the service's time needed. Pressing Next checks both counts, stores them as a JSON
 * array of label/quantity pairs on the shared CreateService, shows the price and opens the
 * date/time panel. Continue needs both a date and a time; it then sends the service to the order
 * summary, or sends the user to login when no user ID is stored.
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

public class PaintingActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "PaintingActivity";

    /**
     * Default shared preferences; they supply the category IDs and the stored user ID that decides
     * login versus order summary.
     */
    private SharedPreferences spfs;
    private RelativeLayout layout_title, blank_view, layout_hours, layout_painters;
    private LinearLayout layout_date_time;
    private ImageView iv_back, iv_inc_painters, iv_dec_painters, iv_inc_hours, iv_dec_hours;
    private TextView tv_how_many_hours, tv_how_many_painters, tv_next, tv_continue, tv_select_date, tv_select_time, tv_price,
            tv_title_painters, tv_title_hours;
    private SeekBar seekBar_painters, seekBar_hours;

    /**
     * Single order object filled in step by step: time needed, price, values, date and times, then
     * category IDs on Continue.
     */
    private CreateService service;

    /**
     * Both counts start at 0, so Next refuses to go on until the user raises each one above zero.
     */
    int painters = 0, hours = 0;
    private int mHour, mMinute, day, month, year;
    /**
     * An empty date or time means it has not been chosen yet; Continue and the time picker rely on
     * this to detect a missing or rejected choice.
     */
    private String date = "", time = "", price = "0";
    private JSONArray valuesArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is translucent, so the title is padded below by the status bar height to
        // keep it from drawing underneath.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_painting);

        int stat_bar_height = AppUtill.getStatusBarHeight(this);

        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_title.setPadding(0, stat_bar_height, 0, 5);

        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        service = new CreateService();

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_continue = (TextView) findViewById(R.id.tv_continue);
        blank_view = (RelativeLayout) findViewById(R.id.blank_view);
        layout_date_time = (LinearLayout) findViewById(R.id.layout_date_time);
        tv_next = (TextViewProxiimaNovaBold) findViewById(R.id.tv_next);
        tv_price = (TextView) findViewById(R.id.tv_price);

        tv_select_time = (TextView) findViewById(R.id.tv_select_time);
        tv_select_date = (TextView) findViewById(R.id.tv_select_date);

        layout_painters = (RelativeLayout) findViewById(R.id.layout_painters);
        // Both count sections reuse the same child IDs, so each lookup is scoped to its own
        // container to get the right title, count, buttons and bar.
        tv_title_painters = (TextView) layout_painters.findViewById(R.id.tv_service_title);
        tv_title_painters.setText(getString(R.string.no_of_painters));
        tv_how_many_painters = (TextView) layout_painters.findViewById(R.id.tv_how_many);
        iv_dec_painters = (ImageView) layout_painters.findViewById(R.id.iv_minus);
        iv_inc_painters = (ImageView) layout_painters.findViewById(R.id.iv_plus);
        seekBar_painters = (SeekBar) layout_painters.findViewById(R.id.seekbar);

        layout_hours = (RelativeLayout) findViewById(R.id.layout_hours);
        tv_title_hours = (TextView) layout_hours.findViewById(R.id.tv_service_title);
        tv_title_hours.setText(getString(R.string.no_of_hours));
        tv_how_many_hours = (TextView) layout_hours.findViewById(R.id.tv_how_many);
        iv_dec_hours = (ImageView) layout_hours.findViewById(R.id.iv_minus);
        iv_inc_hours = (ImageView) layout_hours.findViewById(R.id.iv_plus);
        seekBar_hours = (SeekBar) layout_hours.findViewById(R.id.seekbar);

        blank_view.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        tv_select_date.setOnClickListener(this);
        tv_select_time.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        tv_how_many_painters.setText(""+painters);
        tv_how_many_hours.setText(""+hours);

        iv_inc_painters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the bar's progress fires its change listener, which writes the bar's
                // value back into painters.
                painters = AppUtill.increment(painters);
                seekBar_painters.setProgress(painters);
                tv_how_many_painters.setText("" + painters);
            }
        });
        iv_dec_painters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                painters = AppUtill.decrement(painters);
                seekBar_painters.setProgress(painters);
                tv_how_many_painters.setText("" + painters);
            }
        });

        iv_inc_hours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with painters, setProgress goes through the hours bar listener, and that
                // listener is what updates the service's time needed.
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

        seekBar_painters.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Drag and button changes both reach here, so this listener is the point where the
                // bar, the field and the label come back into agreement.
                painters = progress;
                tv_how_many_painters.setText("" + painters);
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
                // Time needed is stored in minutes, so 3 hours gives 180. The time picker checks
                // the chosen start against this value.
                service.setTimeNeeded(hours * 60);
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
                // The array is rebuilt on every press, so pressing Next again replaces the earlier
                // values and does not add to them.
                valuesArray = new JSONArray();
                JSONObject obj;
                if (painters>0) {
                    obj = new JSONObject();
                    try {
                        obj.put("label",getString(R.string.no_of_painters));
                        obj.put("quantity", "" + painters);
                        valuesArray.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "please select no of painters required", Toast.LENGTH_SHORT).show();
                    // This break leaves the switch at once, so no price is set and the date/time
                    // panel stays hidden.
                    break;
                }

                if (hours>0) {
                    obj = new JSONObject();
                    try {
                        obj.put("label",getString(R.string.no_of_hours));
                        obj.put("quantity", "" + hours);
                        valuesArray.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "please select hours required", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The price depends only on the two counts. Formatting with Locale.US always gives
                // a dot and two decimals: a charge of 45.5 becomes "45.50".
                double charge = PriceUtill.getPaintingPrice(painters, hours);
                service.setPrice(String.format(Locale.US, "%.2f", charge));
                service.setServiceValues(valuesArray.toString());
                tv_price.setText(getString(R.string.pound_sign) + " " + service.getPrice());
                // The date/time panel appears only after both counts pass and the price is set, so
                // Continue always follows a priced service.
                AppUtill.showView(this, layout_date_time);
                break;
            case R.id.blank_view:
                // Tapping the blank area outside the panel closes it and keeps the chosen date and
                // time.
                AppUtill.hideView(this, layout_date_time);
                break;
            case R.id.tv_select_date:
                // Activity-managed dialog with ID 0. The activity builds it once in onCreateDialog
                // and reuses it on later opens.
                showDialog(0);
                break;
            case R.id.tv_select_time:
                timePiker();
                break;
            case R.id.tv_continue:
                if (date.equals("")) {
                    Toast.makeText(this, "Please select date", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (time.equals("")) {
                    Toast.makeText(this, "Please select time", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The preference keys combine a shared prefix with the section name. When a key is
                // missing, the IDs "2" and "4" are used.
                service.setCategoryId(spfs.getString(SharedKey.CATEGORY + " Handyman, Other Services", "2"));
                service.setSubCategoryId(spfs.getString(SharedKey.SUB_CATEGORY + " Painting", "4"));
                // When no user ID is stored, login opens without the service extra, so the service
                // built here is not handed on that way.
                if (spfs.getString(SharedKey.ID, "").equals("")) {
                    Intent i = new Intent(this, LoginOptionActivity.class);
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
        // The first back press only closes the open date/time panel. Leaving the screen takes a
        // second press.
        if (layout_date_time.getVisibility() == View.VISIBLE) {
            AppUtill.hideView(this, layout_date_time);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        Date today = new Date();
        // Date normalises overflow, so adding a day to the last day of a month rolls over into the
        // next month. The picker starts on tomorrow.
        today.setDate(today.getDate() + 1);
        int year = (today.getYear() + 1900);
        int month = today.getMonth();
        int day = today.getDate();
        Log.e(TAG, "onCreateDialog: " + year + " " + month + " " + day);
        DatePickerDialog dd = new DatePickerDialog(this, datePickerListener, year, month, day);
        // The minimum is tomorrow at the current clock time, so the picker blocks today and every
        // earlier day.
        dd.getDatePicker().setMinDate(today.getTime());
        return dd;
    }

    /**
     * Opens a 12-hour time picker set to the current time. The choice is kept only if it passes
     * the service-window check and the time-needed check.
     */
    public void timePiker() {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog

        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        if(AppUtill.isTimeCorrect(hourOfDay,minute)) {
                            String hour;

                            // Turns the 24-hour value into 12-hour form: 14:05 becomes "2:05 PM".
                            // Hour 0 becomes "12" with AM, and hour 12 stays "12" with PM.
                            if (hourOfDay > 12) {
                                hour = "" + (hourOfDay - 12);
                            } else {
                                hour = "" + hourOfDay;
                            }

                            String min;
                            if (minute < 10) {
                                min = ("0" + minute);
                            } else {
                                min = ("" + minute);
                            }
                            time = ((Integer.parseInt(hour) == 0) ? "12" : hour) + ":" + min + " " + (hourOfDay >= 12 ? "PM" : "AM");

                            // The check uses the display string and the minutes needed. If the
                            // check fails, the time is cleared, so Continue will still ask for a
                            // time.
                            if (!AppUtill.getTimeDifference(time, service.getTimeNeeded())) {
                                Toast.makeText(PaintingActivity.this, "Sorry ! this service required minimum " + AppUtill.getTimeRequired(service.getTimeNeeded()) + " to complete", Toast.LENGTH_SHORT).show();
                                time = "";
                                tv_select_time.setText("--:-- --");
                            } else {
                                // The server copy stays in 24-hour form with a zero-padded hour
                                // and seconds: 14:05 becomes "14:05:00" and 9:05 becomes
                                // "09:05:00".
                                service.setCollection_time_server((hourOfDay > 9 ? hourOfDay : ("0" + hourOfDay)) + ":" + min + ":00");
                                service.setCollection_time(time);
                                tv_select_time.setText(time);
                            }
                        }else{
                            // Times outside the window reset both the label and the field, so an
                            // earlier valid choice is dropped.
                            Toast.makeText(PaintingActivity.this, "Sorry ! We can only provide service between 8 AM to 8 PM", Toast.LENGTH_SHORT).show();
                            tv_select_time.setText("--:-- --");
                            time = "";
                        }
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }



    /**
     * Stores the picked date and writes it straight into the service. There is no check here
     * because the dialog's minimum date already blocks days before tomorrow.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(
                DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;

            // DatePicker months count from 0, hence the plus one. Parts are not zero-padded, so
            // month 2 and day 5 give year-3-5.
            date = year + "-" + (month + 1) + "-" + day;

            service.setCollection_date(date);

            tv_select_date.setText(date);

        }
    };

}
