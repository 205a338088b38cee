/*
 * Lets a user set how many of each of seven dry-cleaning garment types to order, prices the order,
 * then collects a collection date and time and a drop date and time before handing a CreateService
 * to the next screen. Quantities live in int fields that plus/minus buttons and seek bars keep in
 * step. tv_next turns the non-zero counts into a JSON array and a total, then reveals the
 * date/time panel. The pickers must be used in order (collection date, collection time, drop date,
 * drop time), and each later one is refused until the one before it is set. dateSelect and
 * timeSelect tell the shared date and time listeners which field a pick fills, and tv_continue
 * checks all four before starting either the login or the order summary screen.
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

/**
 * Acts as the click listener for the back arrow, tv_next, tv_continue, the blank backdrop and the
 * four date/time fields, while the plus/minus buttons and seek bars get their own anonymous
 * listeners.
 */
public class DryCleaningActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "DryCleaningActivity";

    private RelativeLayout layout_title,layout_trousers,layout_dresses,layout_tops,layout_knitwear,layout_two_suit,layout_three_suit,layout_wedding,blank_view;
    private LinearLayout layout_date_time;
    private TextView tv_specials,tv_trousers,tv_dresses,tv_suits,tv_tops,tv_knitwear,tv_collection_date,
            tv_collection_time,tv_drop_date,tv_drop_time,tv_continue,tv_next,tv_price;

    private TextView tv_how_many_trousers,tv_how_many_dresses,tv_how_many_tops,tv_how_many_knitwear,
            tv_how_many_two_suit,tv_how_many_three_suit,tv_how_many_wedding,
            tv_title_trousers,tv_title_dresses,tv_title_tops,tv_title_knitwear,tv_title_two_suit,
            tv_title_three_suit,tv_title_wedding;

    private ImageView iv_back,iv_inc_trousers,iv_dec_trousers,iv_inc_dresses,iv_dec_dresses,iv_inc_tops,iv_dec_tops,iv_dec_knitwear,
            iv_inc_knitwear,iv_inc_two_suit,iv_dec_two_suit,iv_inc_three_suit,iv_dec_three_suit,iv_dec_wedding,iv_inc_wedding;

    private SeekBar seekBar_trousers,seekBar_dresses,seekBar_tops,seekBar_knitwear,seekBar_two_suit,
            seekBar_three_suit,seekBar_wedding;

    // Service values
    private int trousers = 0,dresses = 0,tops = 0,knitwear = 0,two_suit = 0,three_suit = 0,wedding = 0;
    /**
     * Unit prices in pounds, used both in the row titles and in the total built in onClick; the
     * 18.5 wedding price needs a double.
     */
    private double trousersPrice = 7,dressesPrice = 13,topsPrice = 6,knitwearPrice = 7,two_suitPrice = 15,
            three_suitPrice = 19,weddingPrice = 18.5;

    /**
     * Rebuilt from scratch on every tv_next click, so pressing it again after changing counts does
     * not keep rows from an earlier press.
     */
    private JSONArray valuesArray;

    // Time picker value
    private int mHour,mMinute;

    /**
     * dateSelect is true when the date dialog is for collection and false for drop, and timeSelect
     * does the same for the time dialog. Each is set just before its dialog opens and read later
     * in the listener, so the last dialog opened decides which fields a pick fills.
     */
    private boolean dateSelect = false,timeSelect = false;

    /**
     * An empty string means not chosen yet, and the click handlers and tv_continue test for ""
     * rather than null. The times hold 12-hour display text such as 2:05 PM, which is also what
     * getDateDifference receives.
     */
    private String collection_time = "",collection_date = "",drop_time = "",drop_date = "",price = "";
    /**
     * Filled piece by piece: price and service values on tv_next, dates and times in the picker
     * listeners, category ids on tv_continue. It is then passed on as the "service" extra.
     */
    private CreateService service;
    private SharedPreferences spfs;

    /**
     * day, month and year hold the last date picked by either dialog, with month zero-based as
     * DatePicker reports it. collectionDay keeps the collection day of month from a collection
     * pick until a drop date is picked, and 0 means no such window is open.
     */
    private int day,month,year,collectionDay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made translucent so content draws under it, which is why the title bar
        // is padded down by the status bar height below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_dry_cleaning);

        int height = AppUtill.getStatusBarHeight(this);

        layout_title = findViewById(R.id.layout_title);
        layout_title.setPadding(0,height,0,5);

        // Default shared preferences supply the user id and category ids read when tv_continue is
        // tapped.
        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        service = new CreateService();

        iv_back = findViewById(R.id.iv_back);

        tv_specials = findViewById(R.id.tv_specials);
        blank_view = findViewById(R.id.blank_view);
        layout_date_time = findViewById(R.id.layout_date_time);
        tv_next = findViewById(R.id.tv_next);
        tv_continue = findViewById(R.id.tv_continue);
        tv_drop_time = findViewById(R.id.tv_drop_time);
        tv_drop_date = findViewById(R.id.tv_drop_date);
        tv_collection_date = findViewById(R.id.tv_collection_date);
        tv_collection_time = findViewById(R.id.tv_collection_time);
        tv_price = findViewById(R.id.tv_price);

        layout_dresses = findViewById(R.id.layout_dresses);
        // Each garment row repeats the same child ids, so its title, count, buttons and seek bar
        // are looked up inside that row rather than on the activity.
        tv_title_dresses = layout_dresses.findViewById(R.id.tv_service_title);
        // The title joins the label with the unit price, and %.2f shows 13 as 13.00 using the
        // device default locale for the decimal mark, unlike the Locale.US total.
        tv_title_dresses.setText(getString(R.string.dresses) + " - \u00A3 "
                + String.format("%.2f",dressesPrice) + " per item");
        tv_how_many_dresses = layout_dresses.findViewById(R.id.tv_how_many);
        // Shows the starting count of 0 so the row matches its field before any tap.
        tv_how_many_dresses.setText(""+dresses);
        iv_dec_dresses = layout_dresses.findViewById(R.id.iv_minus);
        iv_inc_dresses = layout_dresses.findViewById(R.id.iv_plus);
        seekBar_dresses = layout_dresses.findViewById(R.id.seekbar);


        // layout trousers
        layout_trousers = findViewById(R.id.layout_trousers);
        tv_title_trousers = layout_trousers.findViewById(R.id.tv_service_title);
        tv_title_trousers.setText(getString(R.string.trousers_Jeans) + " - \u00A3 "
                + String.format("%.2f",trousersPrice) + " per item");
        tv_how_many_trousers = layout_trousers.findViewById(R.id.tv_how_many);
        tv_how_many_trousers.setText(""+trousers);
        iv_dec_trousers = layout_trousers.findViewById(R.id.iv_minus);
        iv_inc_trousers = layout_trousers.findViewById(R.id.iv_plus);
        seekBar_trousers = layout_trousers.findViewById(R.id.seekbar);

        // layout tops
        layout_tops = findViewById(R.id.layout_tops);
        tv_title_tops = layout_tops.findViewById(R.id.tv_service_title);
        tv_title_tops.setText(getString(R.string.tops) + " - \u00A3 "
                + String.format("%.2f",topsPrice) + " per item");
        tv_how_many_tops = layout_tops.findViewById(R.id.tv_how_many);
        tv_how_many_tops.setText(""+tops);
        iv_dec_tops = layout_tops.findViewById(R.id.iv_minus);
        iv_inc_tops = layout_tops.findViewById(R.id.iv_plus);
        seekBar_tops = layout_tops.findViewById(R.id.seekbar);

        // layout knitwear
        layout_knitwear = findViewById(R.id.layout_knitwear);
        tv_title_knitwear = layout_knitwear.findViewById(R.id.tv_service_title);
        tv_title_knitwear.setText(getString(R.string.knitwear) + " - \u00A3 "
                + String.format("%.2f",knitwearPrice) + " per item");
        tv_how_many_knitwear = layout_knitwear.findViewById(R.id.tv_how_many);
        tv_how_many_knitwear.setText(""+knitwear);
        iv_dec_knitwear = layout_knitwear.findViewById(R.id.iv_minus);
        iv_inc_knitwear = layout_knitwear.findViewById(R.id.iv_plus);
        seekBar_knitwear = layout_knitwear.findViewById(R.id.seekbar);

        // layout two piece suit
        layout_two_suit = findViewById(R.id.layout_two_suit);
        tv_title_two_suit = layout_two_suit.findViewById(R.id.tv_service_title);
        tv_title_two_suit.setText(getString(R.string.two_piece_suit) + " - \u00A3 "
                + String.format("%.2f",two_suitPrice) + " per item");
        tv_how_many_two_suit = layout_two_suit.findViewById(R.id.tv_how_many);
        tv_how_many_two_suit.setText(""+two_suit);
        iv_dec_two_suit = layout_two_suit.findViewById(R.id.iv_minus);
        iv_inc_two_suit = layout_two_suit.findViewById(R.id.iv_plus);
        seekBar_two_suit = layout_two_suit.findViewById(R.id.seekbar);

        // layout three piece suit
        layout_three_suit = findViewById(R.id.layout_three_suit);
        tv_title_three_suit = layout_three_suit.findViewById(R.id.tv_service_title);
        tv_title_three_suit.setText(getString(R.string.three_piece_suit) + " - \u00A3 "
                + String.format("%.2f",three_suitPrice) + " per item");
        tv_how_many_three_suit = layout_three_suit.findViewById(R.id.tv_how_many);
        tv_how_many_three_suit.setText(""+three_suit);
        iv_dec_three_suit = layout_three_suit.findViewById(R.id.iv_minus);
        iv_inc_three_suit = layout_three_suit.findViewById(R.id.iv_plus);
        seekBar_three_suit = layout_three_suit.findViewById(R.id.seekbar);

        // layout wedding / evening suit
        layout_wedding = findViewById(R.id.layout_wedding);
        tv_title_wedding = layout_wedding.findViewById(R.id.tv_service_title);
        tv_title_wedding.setText(getString(R.string.wedding_evening_suit) + " - \u00A3 "
                + String.format("%.2f",weddingPrice) + " per item");
        tv_how_many_wedding = layout_wedding.findViewById(R.id.tv_how_many);
        tv_how_many_wedding.setText(""+wedding);
        iv_dec_wedding = layout_wedding.findViewById(R.id.iv_minus);
        iv_inc_wedding = layout_wedding.findViewById(R.id.iv_plus);
        seekBar_wedding = layout_wedding.findViewById(R.id.seekbar);

        iv_back.setOnClickListener(this);

        tv_specials.setOnClickListener(this);
        blank_view.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        tv_drop_time.setOnClickListener(this);
        tv_drop_date.setOnClickListener(this);
        tv_collection_date.setOnClickListener(this);
        tv_collection_time.setOnClickListener(this);

        // The plus and minus handlers for all seven rows follow one pattern: get the new count
        // from AppUtill, move the seek bar, then refresh the count text.
        iv_inc_dresses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dresses = AppUtill.increment(dresses);
                // setProgress fires this row's seek bar listener when the progress changes, and
                // that listener copies the progress back into dresses, so the count ends at
                // whatever value the seek bar accepts.
                seekBar_dresses.setProgress(dresses);
                tv_how_many_dresses.setText(""+dresses);
            }
        });

        iv_dec_dresses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dresses = AppUtill.decrement(dresses);
                seekBar_dresses.setProgress(dresses);
                tv_how_many_dresses.setText(""+dresses);
            }
        });

        iv_inc_trousers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trousers = AppUtill.increment(trousers);
                seekBar_trousers.setProgress(trousers);
                tv_how_many_trousers.setText(""+trousers);
            }
        });

        iv_dec_trousers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trousers = AppUtill.decrement(trousers);
                seekBar_trousers.setProgress(trousers);
                tv_how_many_trousers.setText(""+trousers);
            }
        });

        iv_inc_tops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tops = AppUtill.increment(tops);
                seekBar_tops.setProgress(tops);
                tv_how_many_tops.setText(""+tops);
            }
        });

        iv_dec_tops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tops = AppUtill.decrement(tops);
                seekBar_tops.setProgress(tops);
                tv_how_many_tops.setText(""+tops);
            }
        });

        iv_inc_knitwear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                knitwear = AppUtill.increment(knitwear);
                seekBar_knitwear.setProgress(knitwear);
                tv_how_many_knitwear.setText(""+knitwear);
            }
        });

        iv_dec_knitwear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                knitwear = AppUtill.decrement(knitwear);
                seekBar_knitwear.setProgress(knitwear);
                tv_how_many_knitwear.setText(""+knitwear);
            }
        });

        iv_inc_two_suit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                two_suit = AppUtill.increment(two_suit);
                seekBar_two_suit.setProgress(two_suit);
                tv_how_many_two_suit.setText(""+two_suit);
            }
        });

        iv_dec_two_suit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                two_suit = AppUtill.decrement(two_suit);
                seekBar_two_suit.setProgress(two_suit);
                tv_how_many_two_suit.setText(""+two_suit);
            }
        });

        iv_inc_three_suit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                three_suit = AppUtill.increment(three_suit);
                seekBar_three_suit.setProgress(three_suit);
                tv_how_many_three_suit.setText(""+three_suit);
            }
        });

        iv_dec_three_suit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                three_suit = AppUtill.decrement(three_suit);
                seekBar_three_suit.setProgress(three_suit);
                tv_how_many_three_suit.setText(""+three_suit);
            }
        });

        iv_inc_wedding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wedding = AppUtill.increment(wedding);
                seekBar_wedding.setProgress(wedding);
                tv_how_many_wedding.setText(""+wedding);
            }
        });

        iv_dec_wedding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wedding = AppUtill.decrement(wedding);
                seekBar_wedding.setProgress(wedding);
                tv_how_many_wedding.setText(""+wedding);
            }
        });
        // Dragging the bar is the other way to set a count. Because fromUser is never checked,
        // this listener runs for user drags and for the setProgress calls above alike. The start
        // and stop tracking callbacks are empty for all seven bars.
        seekBar_dresses.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                dresses = progress;
                tv_how_many_dresses.setText(""+dresses);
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
                tv_how_many_trousers.setText(""+trousers);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_tops.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tops = progress;
                tv_how_many_tops.setText(""+tops);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_knitwear.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                knitwear = progress;
                tv_how_many_knitwear.setText(""+knitwear);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_two_suit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                two_suit = progress;
                tv_how_many_two_suit.setText(""+two_suit);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_three_suit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                three_suit = progress;
                tv_how_many_three_suit.setText(""+three_suit);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_wedding.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                wedding = progress;
                tv_how_many_wedding.setText(""+wedding);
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                // Goes through the override below, so a tap on the back arrow first closes the
                // date/time panel when it is showing.
                onBackPressed();
                break;
            case R.id.tv_next:
                valuesArray = new JSONArray();
                // With every count at zero, nothing is priced and the panel stays hidden.
                if((dresses == 0) && (trousers == 0) && (tops == 0) && (knitwear == 0) && (two_suit == 0) && (three_suit == 0)
                        && (wedding == 0)){
                    Toast.makeText(this,"Please select the quantity",Toast.LENGTH_SHORT).show();
                }else{
                    // The ifs are independent rather than else-if, so each garment with a count
                    // above zero adds an object holding its localized label and its quantity as a
                    // string. Entries appear in the fixed order dresses, trousers, tops, knitwear,
                    // two-piece, three-piece, wedding. Example: 2 dresses and 1 wedding suit give
                    // two entries, dresses with "2" and the wedding label with "1".
                    if(dresses > 0) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("label",getString(R.string.dresses));
                            object.put("quantity",""+dresses);
                            valuesArray.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }if(trousers > 0){
                        JSONObject object = new JSONObject();
                        try {
                            object.put("label",getString(R.string.trousers_Jeans));
                            object.put("quantity",""+trousers);
                            valuesArray.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }if(tops > 0){
                        JSONObject object = new JSONObject();
                        try {
                            object.put("label",getString(R.string.tops));
                            object.put("quantity",""+tops);
                            valuesArray.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }if(knitwear > 0){
                        JSONObject object = new JSONObject();
                        try {
                            object.put("label",getString(R.string.knitwear));
                            object.put("quantity",""+knitwear);
                            valuesArray.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }if(two_suit > 0){
                        JSONObject object = new JSONObject();
                        try {
                            object.put("label",getString(R.string.two_piece_suit));
                            object.put("quantity",""+two_suit);
                            valuesArray.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }if(three_suit > 0){
                        JSONObject object = new JSONObject();
                        try {
                            object.put("label",getString(R.string.three_piece_suit));
                            object.put("quantity",""+three_suit);
                            valuesArray.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }if(wedding > 0){
                        JSONObject object = new JSONObject();
                        try {
                            object.put("label",getString(R.string.wedding_evening_suit));
                            object.put("quantity",""+wedding);
                            valuesArray.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The total sums count times unit price over all seven garments and is
                    // formatted with Locale.US so the decimal mark is always a dot. Example: 2
                    // dresses and 1 wedding suit give 2*13 + 18.5 = 44.5, stored as "44.50".
                    price = String.format(Locale.US, "%.2f", (trousers * trousersPrice) +(dresses*dressesPrice)+
                            (tops*topsPrice)+(knitwear*knitwearPrice)+(two_suit*two_suitPrice)+
                            (three_suit * three_suitPrice)+(wedding * weddingPrice));
                    tv_price.setText(getString(R.string.pound_sign)+" "+price);
                    // The same price string goes into the service, and the JSON array is stored in
                    // its text form.
                    service.setPrice(price);
                    service.setServiceValues(valuesArray.toString());
                    // Reveals the date/time panel. blank_view and back hide it again without
                    // clearing any chosen date or time.
                    AppUtill.showView(this,layout_date_time);
                }
                break;
            case R.id.blank_view:
                AppUtill.hideView(this,layout_date_time);
                break;
            case R.id.tv_continue:

                // The four checks run in picking order and stop at the first empty value, so only
                // one toast shows per tap.
                if(collection_date.equals("")){
                    Toast.makeText(this,"Please select collection date",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(collection_time.equals("")){
                    Toast.makeText(this,"Please select collection time",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(drop_date.equals("")){
                    Toast.makeText(this,"Please select drop date",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(drop_time.equals("")){
                    Toast.makeText(this,"Please select drop time",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Category and sub-category ids are read from preferences under keys made of the
                // SharedKey prefix plus a fixed name, with "3" and "7" as fallbacks when nothing
                // was stored.
                service.setCategoryId(spfs.getString(SharedKey.CATEGORY+" Laundary, Dry Clean, Ioring","3"));
                service.setSubCategoryId(spfs.getString(SharedKey.SUB_CATEGORY+" Drycleaning","7"));

                // A missing or empty stored user id sends the service to the login choice screen,
                // otherwise it goes straight to the order summary. Both screens get the same
                // "service" extra.
                if(spfs.getString(SharedKey.ID,"").equals("")) {
                    Intent i = new Intent(this, LoginOptionActivity.class);
                    i.putExtra("service", service);
                    startActivity(i);
                }else{
                    Intent i = new Intent(this, OrderSummaryActivity.class);
                    i.putExtra("service", service);
                    startActivity(i);
                }
                overridePendingTransition(R.anim.enter,R.anim.exit);
                break;
            case R.id.tv_collection_date:
                // Picking a collection date needs no earlier choice. Setting dateSelect true tells
                // datePickerDialog and the listener that this pick is for collection.
                dateSelect = true;
                datePickerDialog().show();
                break;
            case R.id.tv_collection_time:
                // Collection time is offered only once a collection date exists, since the later
                // 24-hour check joins the two into one string.
                if(!collection_date.equals("")) {
                    timeSelect = true;
                    timePiker();
                }else{
                    Toast.makeText(this,"Please select collection date first",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_drop_date:
                // Drop date waits for a collection time. Setting dateSelect false lets
                // datePickerDialog use the day after collectionDay as its minimum.
                if(!collection_time.equals("")) {
                    dateSelect = false;
                    datePickerDialog().show();
                }else{
                    Toast.makeText(this,"Please select collection time first",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_drop_time:
                // Drop time waits for a drop date so that the 24-hour check in timePiker has both
                // full date-time strings.
                if(!drop_date.equals("")) {
                    timeSelect = false;
                    timePiker();
                }else{
                    Toast.makeText(this,"Please select drop date first",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // When the date/time panel is open, back only hides it and the activity stays. A second
        // back then leaves with the reverse slide animation.
        if(layout_date_time.getVisibility() == View.VISIBLE){
            AppUtill.hideView(this,layout_date_time);
        }else {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }



    /**
     * Builds the date dialog for whichever date dateSelect names, without showing it, opening on
     * the earliest allowed day. In the tomorrow case on the 31st of a month, setDate(32) rolls
     * over to the 1st of the next month. The Date constructor in the first branch reads the year
     * and month fields, because the locals of the same name are declared only further down.
     */
    private Dialog datePickerDialog(){
        Date date;
        // collectionDay is above zero only between picking a collection date and picking a drop
        // date. Only in that window, and only for the drop picker, does the minimum move past the
        // collection day; otherwise the minimum is tomorrow.
        if (collectionDay > 0 && !dateSelect){
            // This minimum is built on the collection's year and month, still held in year and
            // month. Date rolls an overflowing day into the next month: day 30 + 1 in a 30-day
            // month gives the 1st of the following month.
            // drop date can be chosen from the day after the collection day
            date = new Date(year - 1900, month, collectionDay + 1);
            Log.e(TAG, "onCreateDialog: collectionDay = "+ collectionDay +" "+date.getDate());
        }else {
            date = new Date();
            date.setDate(date.getDate() + 1);
        }

        // Converts back from Date's offset fields. getYear counts from 1900 and getMonth is
        // zero-based, which is the month form DatePickerDialog takes. These locals shadow the
        // fields, so the fields are left untouched here.
        int year = date.getYear()+1900;
        int month = date.getMonth();
        int day = date.getDate();

        Log.e(TAG, "onCreateDialog: "+year+" "+month+" "+day);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, datePickerListener, year,month,day);
        // Days before the minimum cannot be picked. Tomorrow's minimum keeps the current time of
        // day; the one after a collection starts at midnight.
        datePickerDialog.getDatePicker().setMinDate(date.getTime());
        return datePickerDialog;

    }

    /**
     * Shared by both date dialogs: it stores the pick in day, month and year first, then routes on
     * dateSelect.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;
            if (dateSelect){ // collection date
                // Recording collectionDay opens the window in which the drop picker starts after
                // this day.
                collectionDay = selectedDay;
                Log.e(TAG, "onDateSet: collectionDay = "+ collectionDay);
                // The month is shifted to one-based and nothing is zero-padded, so the fifth day
                // of the third month is stored as year-3-5. This text feeds both the service and
                // the 24-hour check.
                collection_date = "" + year + "-" + (month + 1) + "-" + day;
                service.setCollection_date(collection_date);
                tv_collection_date.setText(collection_date);
                // A new collection date clears any drop date and time, so a drop chosen against an
                // older collection does not survive. The collection time is kept as it is.
                drop_date = "";
                drop_time = "";
                tv_drop_date.setText("---- -- --");
                tv_drop_time.setText("--:-- --");
            }else{
                drop_date = "" + year + "-" + (month + 1) + "-" + day;
                service.setDrop_date(drop_date);
                tv_drop_date.setText(drop_date);
                // Resetting collectionDay closes the window, so reopening the drop picker without
                // a new collection pick falls back to tomorrow as the minimum.
                collectionDay = 0;
            }
        }
    };

    /**
     * Opens a 12-hour time dialog preset to the current time. The listener fills either the
     * collection or the drop time depending on timeSelect, and a pick that AppUtill.isTimeCorrect
     * refuses changes nothing beyond showing a toast.
     */
    public void timePiker(){
        final Calendar c = Calendar.getInstance();
        // mHour and mMinute only set the dialog's starting position.
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                //hour is 24 hrs format
                if (!AppUtill.isTimeCorrect(hour, min)){
                    Toast.makeText(DryCleaningActivity.this, "Sorry ! We can only provide service between 8 AM to 8 PM",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                String hourText,minText;
                // Turns the 24-hour hour into 12-hour text: 14 gives "2", 12 stays "12", and 0
                // stays "0", which is shown as 12 further down.
                if (hour > 12){
                    hourText = ""+(hour-12);
                }else {
                    hourText = ""+(hour);
                }

                // Minutes are padded to two digits, so 5 becomes "05".
                if (min<10){
                    minText = "0"+min;
                }else {
                    minText = ""+min;
                }

                if(timeSelect) {

                    // Example: hour 14, minute 5 gives "2:05 PM", while hour 0 gives "12:05 AM",
                    // because an hourText of 0 is replaced with 12 and hours under 12 get AM.
                    collection_time = "" + (Integer.parseInt(hourText) == 0 ? 12 : hourText) + ":" + minText + " " + (hour >= 12 ? "PM" : "AM");
                    // The server copy stays on the 24-hour clock with seconds, and hours below 10
                    // get a leading zero, so 8:05 becomes "08:05:00" and 14:05 becomes "14:05:00".
                    service.setCollection_time_server((hour > 9 ? hour : "0" + hour) + ":" + minText + ":00");
                    service.setCollection_time(collection_time);
                    tv_collection_time.setText(collection_time);
                    // A later collection time can leave less than 24 hours before a drop
                    // already set, so that drop is checked again and cleared when it no longer
                    // fits.
                    if (!drop_time.equals("") && !AppUtill.getDateDifference(collection_date + " " + collection_time, drop_date + " " + drop_time)) {
                        Toast.makeText(DryCleaningActivity.this, "Sorry ! We required minimum 24 hours to complete the job", Toast.LENGTH_SHORT).show();
                        drop_date = "";
                        drop_time = "";
                        tv_drop_date.setText("---- -- --");
                        tv_drop_time.setText("--:-- --");
                    }
                }else{

                    // The drop time text is built before the check so getDateDifference can
                    // compare it, but it is shown and stored on the service only once the gap
                    // passes.
                    drop_time = "" + (Integer.parseInt(hourText) == 0 ? 12 : hourText) + ":" + minText + " " + (hour >= 12 ? "PM" : "AM");

                    // A false result for the collection and drop date-time strings is treated as
                    // less than 24 hours apart. The drop date and time are both cleared and must
                    // be picked again, starting from the drop date.
                    if (!AppUtill.getDateDifference(collection_date+" "+collection_time,drop_date+" "+drop_time)){
                        Toast.makeText(DryCleaningActivity.this, "Sorry ! We required minimum 24 hours to complete the job",Toast.LENGTH_SHORT).show();
                        drop_date = "";
                        drop_time = "";
                        tv_drop_date.setText("---- -- --");
                        tv_drop_time.setText("--:-- --");
                    }else {
                        // Uses the same zero-padded 24-hour server format as the collection time.
                        service.setDrop_time_server((hour > 9 ? hour : "0" + hour) + ":" + minText + ":00");
                        service.setDrop_time(drop_time);
                        tv_drop_time.setText(drop_time);
                    }
                }
            }
        }, mHour, mMinute, false);
        // This dialog is shown here, unlike datePickerDialog, which returns its dialog for the
        // caller to show.
        timePickerDialog.show();
    }
}
