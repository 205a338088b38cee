/*
 * Runs the ironing order screen, where the user sets quantities for four garment types and then
 * picks collection and drop slots before moving on to checkout. Plus/minus buttons and seek bars
 * both write the same count fields. The next button turns those counts into a JSON item list and a
 * total price on a CreateService and shows the date/time overlay. One shared date listener and one
 * time dialog serve both collection and drop, and the dateSelect and timeSelect flags tell them
 * which one to fill. The pickers must be used in order (collection date, collection time, drop
 * date, drop time), and choosing a new collection date clears the drop values.
 */
package renlato.ss.cleaningapp.app_services.laundray_ironing_dryclening;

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
import renlato.ss.cleaningapp.util.SharedKey;

public class IroningActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "IroningActivity";
    private RelativeLayout layout_title, blank_view;
    private ImageView iv_back, iv_dec_top, iv_dec_trousers, iv_dec_dresses, iv_dec_bed_linen, iv_inc_top, iv_inc_trousers, iv_inc_dresses, iv_inc_bed_linen;
    private TextView tv_continue, tv_next, tv_price;
    private LinearLayout layout_date_time;
    private TextView tv_title_top, tv_how_many_top, tv_collection_date, tv_collection_time, tv_drop_date, tv_drop_time;
    private RelativeLayout layout_top, layout_trousers, layout_dresses, layout_bed_linen;
    private TextView tv_title_trousers, tv_how_many_trousers;
    private TextView tv_title_dresses, tv_how_many_dresses;
    private TextView tv_title_bed_linen, tv_how_many_bed_linen;
    private SeekBar seekBar_top, seekBar_trousers, seekBar_dresses, seekBar_bed_linen;
    /**
     * Item counts per garment type. The buttons, seek bars and the JSON and price code in onClick
     * all read or write them, so they always hold the latest quantity whichever control changed
     * it.
     */
    int top = 0, trousers = 0, dresses = 0, bed_linen = 0;
    /**
     * Unit prices in pounds. They appear in the row titles and are multiplied by the counts for
     * the order total.
     */
    double topPrice = 4.5, trousersPrice = 6.0, dressesPrice = 8.0, bed_linenPrice = 8.0;
    /**
     * Day of month of the chosen collection date. It stays 0 until one is picked and is reset to 0
     * after a drop date is picked, which switches the drop picker's minimum back to tomorrow.
     */
    private int collectionDay = 0;
    /**
     * dateSelect is true when the collection date picker is open and false for the drop date
     * picker. timeSelect does the same for the time dialog. Both are set in onClick just before
     * the dialog is shown.
     */
    private boolean dateSelect = false, timeSelect = false;
    /**
     * An empty string means not chosen yet. onClick checks these to enforce the picker order, and
     * the continue button blocks until all four are non-empty.
     */
    private String collection_time = "", collection_date = "", drop_time = "", drop_date = "", price = "";
    private SharedPreferences spfs;
    private CreateService service;
    /**
     * Rebuilt on every next press, so it never carries items from an earlier press.
     */
    private JSONArray valuesArray;
    private Date date = new Date();

    /**
     * The translucent status flag lets the layout draw under the status bar, and setUpUI then pads
     * the title bar by the status bar height.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_ironing);
        setUpUI();
    }

    /**
     * Binds all views and listeners. The four garment rows reuse one row layout, so each row's
     * children are looked up inside that row's container, because ids like tv_how_many repeat.
     */
    private void setUpUI() {
        int height = AppUtill.getStatusBarHeight(this);
        layout_title = findViewById(R.id.layout_title);
        // Top padding equal to the status bar height keeps the title clear of the translucent
        // status bar.
        layout_title.setPadding(0, height, 0, 5);
        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        // One CreateService collects price, items, dates and times across all later steps and is
        // passed on by the continue button.
        service = new CreateService();

        iv_back = findViewById(R.id.iv_back);
        blank_view = findViewById(R.id.blank_view);
        layout_date_time = findViewById(R.id.layout_date_time);
        tv_next = findViewById(R.id.tv_next);
        tv_continue = findViewById(R.id.tv_continue);
        tv_drop_time = findViewById(R.id.tv_drop_time);
        tv_drop_date = findViewById(R.id.tv_drop_date);
        tv_collection_date = findViewById(R.id.tv_collection_date);
        tv_collection_time = findViewById(R.id.tv_collection_time);
        tv_price = findViewById(R.id.tv_price);

        layout_top = findViewById(R.id.layout_top);
        // Row titles show the label and the unit price to two decimals, so the 4.5 top price reads
        // as "4.50 per item".
        tv_title_top = layout_top.findViewById(R.id.tv_service_title);
        tv_title_top.setText(getString(R.string.top) + " - \u00a3 " + String.format("%.2f", topPrice) + " per item");
        tv_how_many_top = layout_top.findViewById(R.id.tv_how_many);
        iv_dec_top = layout_top.findViewById(R.id.iv_minus);
        iv_inc_top = layout_top.findViewById(R.id.iv_plus);
        seekBar_top = layout_top.findViewById(R.id.seekbar);

        layout_trousers = findViewById(R.id.layout_trousers);
        tv_title_trousers = layout_trousers.findViewById(R.id.tv_service_title);
        tv_title_trousers.setText(getString(R.string.trousers_Jeans) + " - \u00a3 " + String.format("%.2f", trousersPrice) + " per item");
        tv_how_many_trousers = layout_trousers.findViewById(R.id.tv_how_many);
        iv_dec_trousers = layout_trousers.findViewById(R.id.iv_minus);
        iv_inc_trousers = layout_trousers.findViewById(R.id.iv_plus);
        seekBar_trousers = layout_trousers.findViewById(R.id.seekbar);

        layout_dresses = findViewById(R.id.layout_dresses);
        tv_title_dresses = layout_dresses.findViewById(R.id.tv_service_title);
        tv_title_dresses.setText(getString(R.string.dresses_jumpsuits) + " - \u00a3 " + String.format("%.2f", dressesPrice) + " per item");
        tv_how_many_dresses = layout_dresses.findViewById(R.id.tv_how_many);
        iv_dec_dresses = layout_dresses.findViewById(R.id.iv_minus);
        iv_inc_dresses = layout_dresses.findViewById(R.id.iv_plus);
        seekBar_dresses = layout_dresses.findViewById(R.id.seekbar);

        layout_bed_linen = findViewById(R.id.layout_bed_linen);
        tv_title_bed_linen = layout_bed_linen.findViewById(R.id.tv_service_title);
        tv_title_bed_linen.setText(getString(R.string.bed_linen) + " - \u00a3 " + String.format("%.2f", bed_linenPrice) + " per item");
        tv_how_many_bed_linen = layout_bed_linen.findViewById(R.id.tv_how_many);
        iv_dec_bed_linen = layout_bed_linen.findViewById(R.id.iv_minus);
        iv_inc_bed_linen = layout_bed_linen.findViewById(R.id.iv_plus);
        seekBar_bed_linen = layout_bed_linen.findViewById(R.id.seekbar);

        // Shows the starting counts, which are all 0 here.
        tv_how_many_top.setText("" + top);
        tv_how_many_trousers.setText("" + trousers);
        tv_how_many_dresses.setText("" + dresses);
        tv_how_many_bed_linen.setText("" + bed_linen);

        blank_view.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        tv_drop_time.setOnClickListener(this);
        tv_drop_date.setOnClickListener(this);
        tv_collection_date.setOnClickListener(this);
        tv_collection_time.setOnClickListener(this);

        // Each plus/minus pair passes the count through AppUtill, then moves the seek bar and the
        // label to the new value so all three agree.
        iv_inc_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                top = AppUtill.increment(top);
                // setProgress can also fire the seek bar listener below, which writes the same
                // value back into top.
                seekBar_top.setProgress(top);
                tv_how_many_top.setText("" + top);
            }
        });
        iv_dec_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                top = AppUtill.decrement(top);
                seekBar_top.setProgress(top);
                tv_how_many_top.setText("" + top);
            }
        });

        iv_inc_trousers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trousers = AppUtill.increment(trousers);
                seekBar_trousers.setProgress(trousers);
                tv_how_many_trousers.setText("" + trousers);
            }
        });
        iv_dec_trousers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trousers = AppUtill.decrement(trousers);
                seekBar_trousers.setProgress(trousers);
                tv_how_many_trousers.setText("" + trousers);
            }
        });

        iv_inc_dresses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dresses = AppUtill.increment(dresses);
                seekBar_dresses.setProgress(dresses);
                tv_how_many_dresses.setText("" + dresses);
            }
        });
        iv_dec_dresses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dresses = AppUtill.decrement(dresses);
                seekBar_dresses.setProgress(dresses);
                tv_how_many_dresses.setText("" + dresses);
            }
        });

        iv_inc_bed_linen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bed_linen = AppUtill.increment(bed_linen);
                seekBar_bed_linen.setProgress(bed_linen);
                tv_how_many_bed_linen.setText("" + bed_linen);
            }
        });
        iv_dec_bed_linen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bed_linen = AppUtill.decrement(bed_linen);
                seekBar_bed_linen.setProgress(bed_linen);
                tv_how_many_bed_linen.setText("" + bed_linen);
            }
        });

        // Dragging a seek bar sets the count directly from its progress. This keeps the count in
        // step with the bar whether the change came from touch or from setProgress.
        seekBar_top.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                top = progress;
                tv_how_many_top.setText("" + top);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_trousers.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                trousers = progress;
                tv_how_many_trousers.setText("" + trousers);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_dresses.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                dresses = progress;
                tv_how_many_dresses.setText("" + dresses);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_bed_linen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bed_linen = progress;
                tv_how_many_bed_linen.setText("" + bed_linen);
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
        // Handles the activity-level clicks: back, next, overlay dismiss, continue and the four
        // picker fields.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_next:
                // A fresh array means garment types that were reduced to 0 since the last press
                // drop out of the list.
                valuesArray = new JSONArray();
                // At least one item is required before the overlay opens.
                if (top == 0 && trousers == 0 && dresses == 0 && bed_linen == 0) {
                    Toast.makeText(this, "Please select the quantity", Toast.LENGTH_SHORT).show();
                } else {
                    // Only types with a non-zero count are added, each as an object holding the
                    // label text and the quantity as a string.
                    if (top > 0) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("label", getString(R.string.top));
                            object.put("quantity", "" + top);
                            valuesArray.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (trousers > 0) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("label", getString(R.string.trousers_Jeans));
                            object.put("quantity", "" + trousers);
                            valuesArray.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (dresses > 0) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("label", getString(R.string.dresses_jumpsuits));
                            object.put("quantity", "" + dresses);
                            valuesArray.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bed_linen > 0) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("label", getString(R.string.bed_linen));
                            object.put("quantity", "" + bed_linen);
                            valuesArray.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Total is the sum of count times unit price, formatted with the US locale so
                    // the decimal separator is always a dot. For example, 2 tops and 1 trousers
                    // give 2*4.5 + 6.0 = 15.0, stored as "15.00".
                    price = String.format(Locale.US, "%.2f", (top * topPrice) + (trousers * trousersPrice) + (dresses * dressesPrice) + (bed_linen * bed_linenPrice));
                    tv_price.setText(getString(R.string.pound_sign) + " " + price);

                    // Price and item list are stored on the service each time next is pressed, so
                    // they match the overlay that is shown.
                    service.setPrice(price);
                    service.setServiceValues(valuesArray.toString());
                    // Opens the date/time overlay. blank_view, back and continue act on it
                    // afterwards.
                    AppUtill.showView(this, layout_date_time);
                }
                break;
            // A tap outside the overlay's content closes it and returns to the quantity view.
            case R.id.blank_view:
                AppUtill.hideView(this, layout_date_time);
                break;
            case R.id.tv_continue:
                // Checks run in picker order, and the first empty value decides which message is
                // shown.
                if (collection_date.equals("")) {
                    Toast.makeText(this, "Please select collection date", Toast.LENGTH_SHORT).show();
                } else if (collection_time.equals("")) {
                    Toast.makeText(this, "Please select collection time", Toast.LENGTH_SHORT).show();
                } else if (drop_date.equals("")) {
                    Toast.makeText(this, "Please select drop date", Toast.LENGTH_SHORT).show();
                } else if (drop_time.equals("")) {
                    Toast.makeText(this, "Please select drop time", Toast.LENGTH_SHORT).show();
                } else {
                    // Category and sub-category ids come from shared preferences under keys built
                    // by string concatenation, falling back to "3" and "6" when no value is
                    // stored.
                    service.setCategoryId(spfs.getString(SharedKey.CATEGORY + " Laundary, Dry Clean, Ioring", "3"));
                    service.setSubCategoryId(spfs.getString(SharedKey.SUB_CATEGORY + " Ironing", "6"));
                    // An empty stored user id sends the order to the login screen. Otherwise it
                    // goes straight to the order summary. Both get the same service extra, which
                    // putExtra only accepts because CreateService is Serializable or Parcelable.
                    if (spfs.getString(SharedKey.ID, "").equals("")) {
                        Intent i = new Intent(this, LoginOptionActivity.class);
                        i.putExtra("service", service);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(this, OrderSummaryActivity.class);
                        i.putExtra("service", service);
                        startActivity(i);
                    }
                    // Applies the forward slide animation to whichever screen was started.
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
                break;
            case R.id.tv_collection_date:
                // Marks the picker as the collection picker before building it, so
                // datePickerDialog uses tomorrow as the minimum and the listener writes collection
                // fields.
                dateSelect = true;
                datePickerDialog().show();
                break;
            case R.id.tv_collection_time:
                // The collection time needs a collection date first, because the 24-hour check
                // later joins the two strings.
                if (!collection_date.equals("")) {
                    timeSelect = true;
                    timePiker();
                } else {
                    Toast.makeText(this, "Please select collection date first", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_drop_date:
                // A drop date can only be chosen after a collection time. This also makes sure
                // collectionDay and year/month hold the collection date for the minimum.
                if (!collection_time.equals("")) {
                    dateSelect = false;
                    datePickerDialog().show();
                } else {
                    Toast.makeText(this, "Please select collection time first", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_drop_time:
                // A drop time needs a drop date, since its check compares full drop and collection
                // date-time strings.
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
        // Back first closes the overlay if it is open, and leaves the screen only on a second
        // press.
        if (layout_date_time.getVisibility() == View.VISIBLE) {
            AppUtill.hideView(this, layout_date_time);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }

    /**
     * Last date chosen in either picker. When collectionDay is set, datePickerDialog reads year
     * and month from here to build the drop minimum.
     */
    private int year, month, day;

    /**
     * Shared callback for both date pickers. dateSelect decides whether the chosen date becomes
     * the collection or the drop date.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;

            // Dates are built as year-month-day with the zero-based month plus one and no zero
            // padding, so month index 0 and day 5 give a string ending in "-1-5".
            if (dateSelect) {
                collectionDay = selectedDay;
                Log.e(TAG, "onDateSet: collectionDay = " + collectionDay);
                collection_date = year + "-" + (month + 1) + "-" + day;
                service.setCollection_date(collection_date);
                tv_collection_date.setText(collection_date);
                // A new collection date voids any earlier drop slot, so both drop values and their
                // labels are reset and must be chosen again.
                drop_date = "";
                drop_time = "";
                tv_drop_date.setText("---- -- --");
                tv_drop_time.setText("--:-- --");
            } else {
                // For a drop date, the string uses the same unpadded format as the collection
                // date, because getDateDifference is given both joined with their times.
                drop_date = year + "-" + (month + 1) + "-" + day;
                service.setDrop_date(drop_date);
                tv_drop_date.setText(drop_date);
                // Clearing collectionDay here means a reopened drop picker uses tomorrow from
                // today as its minimum, until a collection date is picked again.
                collectionDay = 0;
            }
        }
    };

    /**
     * Builds a new date dialog each time. It opens on the computed earliest date, and that date is
     * also the picker's minimum.
     */
    private Dialog datePickerDialog() {

        Date tomorrow;

        if (collectionDay > 0 && !dateSelect) {

            // Builds the minimum drop date from the collection's year and month, using the day
            // after the stored collection day. Date is lenient, so a day past the month's end
            // rolls into the next month.
            tomorrow = new Date(year - 1900, month, collectionDay + 1);
            Log.e(TAG, "onCreateDialog: collectionDay = " + collectionDay + " " + tomorrow.getDate());
        } else {
            tomorrow = new Date();
            // With no collection day stored, or for the collection picker, the earliest
            // selectable date is tomorrow, and this is how collection dates are limited.
            tomorrow.setDate(tomorrow.getDate() + 1);
        }

        // Date stores years offset from 1900 and zero-based months, so the year is shifted back to
        // a calendar year for the dialog.
        int curYear = tomorrow.getYear() + 1900;
        int curMonth = tomorrow.getMonth();
        int curDay = tomorrow.getDate();

        Log.e(TAG, "onCreateDialog: " + curYear + " " + curMonth + " " + curDay);

        DatePickerDialog d = new DatePickerDialog(this, datePickerListener, curYear, curMonth, curDay);
        // setMinDate takes epoch milliseconds. In the tomorrow-from-now branch the value keeps the
        // current time of day.
        d.getDatePicker().setMinDate(tomorrow.getTime());
        return d;
    }

    private int mHour, mMinute;
    /**
     * Opens a 12-hour time dialog preset to the current time. timeSelect decides whether the
     * result is the collection or the drop time.
     */
    public void timePiker() {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // A time rejected by isTimeCorrect only shows the message and changes no
                        // stored value.
                        if(!AppUtill.isTimeCorrect(hourOfDay,minute)){
                            Toast.makeText(IroningActivity.this,"Sorry ! We can only provide service between 8 AM to 8 PM",Toast.LENGTH_SHORT).show();
                        } else {

                            String hour, min;

                            // Converts to a 12-hour display hour. Hour 12 stays 12 and 13 becomes
                            // 1, while hour 0 gives "0", which is turned into "12" below.
                            if (hourOfDay > 12) {
                                hour = (hourOfDay - 12) + "";
                            } else {
                                hour = "" + hourOfDay;
                            }

                            // Minutes below 10 get a leading zero, so minute 5 becomes "05".
                            if (minute < 10) {
                                min = "0" + minute;
                            } else {
                                min = "" + minute;
                            }

                            if (timeSelect) {

                                // Display form, for example hourOfDay 14 and minute 5 give "2:05
                                // PM", and hourOfDay 0 gives "12:05 AM".
                                collection_time = (Integer.parseInt(hour) == 0 ? "12" : hour) + ":" + min + " " + (hourOfDay >= 12 ? "PM" : "AM");
                                // Server form is 24-hour with seconds, with hours below 10 padded,
                                // so 9:05 becomes "09:05:00" and 14:05 becomes "14:05:00".
                                service.setCollection_time_server((hourOfDay > 9 ? hourOfDay : "0" + hourOfDay) + ":" + min + ":00");
                                service.setCollection_time(collection_time);
                                tv_collection_time.setText(collection_time);
                                // A later collection time can leave less than 24 hours
                                // before a drop already set, so that drop is checked again
                                // and cleared when it no longer fits.
                                if (!drop_time.equals("") && !AppUtill.getDateDifference(collection_date + " " + collection_time, drop_date + " " + drop_time)) {
                                    Toast.makeText(IroningActivity.this, "Sorry ! We required minimum 24 hours to complete the job", Toast.LENGTH_SHORT).show();
                                    drop_date = "";
                                    drop_time = "";
                                    tv_drop_date.setText("---- -- --");
                                    tv_drop_time.setText("--:-- --");
                                }
                            } else {

                                // drop_time is assigned before the check because getDateDifference
                                // needs the full drop string. It is cleared again if the check
                                // fails.
                                drop_time = (Integer.parseInt(hour) == 0 ? "12" : hour) + ":" + min + " " + (hourOfDay >= 12 ? "PM" : "AM");

                                // The server time, stored time and label change only when
                                // getDateDifference accepts the pair. Otherwise the drop date and
                                // time are both cleared, so the user has to pick them again in
                                // order.
                                if (AppUtill.getDateDifference(collection_date + " " + collection_time, drop_date + " " + drop_time)) {

                                    service.setDrop_time_server((hourOfDay > 9 ? hourOfDay : "0" + hourOfDay) + ":" + min + ":00");
                                    service.setDrop_time(drop_time);
                                    tv_drop_time.setText(drop_time);
                                } else {
                                    Toast.makeText(IroningActivity.this, "Sorry ! We required minimum 24 hours to complete the job", Toast.LENGTH_SHORT).show();
                                    drop_date = "";
                                    drop_time = "";
                                    tv_drop_date.setText("---- -- --");
                                    tv_drop_time.setText("--:-- --");
                                }
                            }
                        }
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }
}
