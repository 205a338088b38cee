/*
 * Lets the user choose how often a cleaning job repeats, shows the price for each choice, and
 * collects a start date and time for the booking held in a shared CreateService. onCreate prices
 * the rows in one of two ways: from bedroom and bathroom counts parsed out of the service's JSON
 * values when the "home" extra is set, or otherwise from the "from" service kind and an intent
 * quantity. Tapping a row records position, frequency type and sometimes price on the service.
 * Next then either slides up the date/time panel (emergency, one off) or hands the service to a
 * weekly screen. The time picker only works once a date exists, and Continue needs both date and
 * time before routing to login or the order summary.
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

public class FrequencySelectActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "FrequencySelectActivity";
    /**
     * Tick marks, one per frequency row; img_click_one to img_click_five match positions 1 to 5 as
     * set in onClick.
     */
    private ImageView iv_back,img_click_one,img_click_two,img_click_three,img_click_four,img_click_five;
    private RelativeLayout rel_emergency,rel_weekly,rel_bi_weekly,rel_one_off,rel_month,layout_title,blank_view;
    private TextView tv_emergency,tv_weekly,tv_biweekly,tv_emergency_price,tv_weekly_price,tv_biweekly_price,
            tv_one_off,tv_monthly_price,tv_price;
    /**
     * position is 0 until a row is tapped, then 1 emergency, 2 weekly, 3 bi-weekly, 4 one off, 5
     * monthly; Next routes on it and shows a toast while it is 0.
     */
    private int position=0,mHour, mMinute,day, month, year;
    /**
     * Picks the home-cleaning pricing path in onCreate and is forwarded to the weekly and
     * bi-weekly screens.
     */
    private boolean home=false;
    private LinearLayout layout_date_time;
    private TextViewProxiimaNovaBold tv_continue;
    private TextView tv_select_date,tv_select_time,tv_next;
    /**
     * date and time stay empty until a picker value is accepted, and the empty checks gate the
     * time picker and Continue; from is only assigned outside home mode, so in home mode every
     * from.equals test is false.
     */
    private String date="",time="",price="0",from="";
    /**
     * Booking object read from the intent; this screen mutates it through setters and passes it on
     * to every next screen.
     */
    private CreateService service;
    private SharedPreferences spfs;
    /**
     * bed and bath are filled only in home mode and quantity only otherwise; each stays 0 when not
     * read, and 0 is what reaches PriceUtill.
     */
    private int bath=0,bed=0,quantity=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a translucent status bar the layout draws underneath it, so the title bar below is
        // padded by the status bar height to stay visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_frequency_select);
        spfs=PreferenceManager.getDefaultSharedPreferences(this);
        int height= AppUtill.getStatusBarHeight(this);
        layout_title= (RelativeLayout) findViewById(R.id.layout_title);
        layout_title.setPadding(0,height,0,5);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        tv_continue=findViewById(R.id.tv_continue);
        rel_emergency=findViewById(R.id.rel_emergency);
        rel_weekly=findViewById(R.id.rel_weekly);
        rel_bi_weekly=findViewById(R.id.rel_bi_weekly);
        rel_one_off=findViewById(R.id.rel_one_off);
        rel_month=findViewById(R.id.rel_month);
        tv_emergency=findViewById(R.id.tv_emergency);
        tv_weekly=findViewById(R.id.tv_weekly);
        tv_biweekly=findViewById(R.id.tv_biweekly);
        tv_emergency_price=findViewById(R.id.tv_emergency_price);
        tv_weekly_price=findViewById(R.id.tv_weekly_price);
        tv_biweekly_price=findViewById(R.id.tv_biweekly_price);
        tv_one_off=findViewById(R.id.tv_one_off);
        tv_monthly_price=findViewById(R.id.tv_monthly_price);
        img_click_one=findViewById(R.id.img_click_one);
        img_click_two=findViewById(R.id.img_click_two);
        img_click_three=findViewById(R.id.img_click_three);
        img_click_four=findViewById(R.id.img_click_four);
        img_click_five=findViewById(R.id.img_click_five);
        blank_view=findViewById(R.id.blank_view);
        layout_date_time=findViewById(R.id.layout_date_time);
        tv_next=findViewById(R.id.tv_next);
        tv_price=findViewById(R.id.tv_price);
        tv_select_time=findViewById(R.id.tv_select_time);
        tv_select_date=findViewById(R.id.tv_select_date);
        Intent i=getIntent();
        // The same CreateService instance is read here and handed on by every Next and Continue
        // path.
        service  = (CreateService) i.getSerializableExtra("service");
        home=i.getBooleanExtra("home",false);
        if(home){
            tv_emergency.setText(getString(R.string.emergency_clean));
            tv_weekly.setText(getString(R.string.weekly_clean));
            tv_biweekly.setText(getString(R.string.biWeekly_clean));
            if(service!=null){
                try {
                    // Service values are a JSON array of objects with "label" and "quantity";
                    // labels equal to the bathroom or bedroom string set bath or bed, and a later
                    // match overwrites an earlier one. For example, a bedroom entry with quantity
                    // "3" gives bed = 3.
                    JSONArray array=new JSONArray(service.getServiceValues());
                    for (int j = 0; j <array.length() ; j++) {
                        JSONObject obj=array.getJSONObject(j);
                        if(!obj.optString("label").equals("")) {
                            if (obj.optString("label").equals(getString(R.string.no_of_bathroom))) {
                                bath= Integer.parseInt(obj.optString("quantity"));
                            }
                        }
                        if(!obj.optString("label").equals("")) {
                            if (obj.optString("label").equals(getString(R.string.no_of_bedrooms))) {
                                bed= Integer.parseInt(obj.optString("quantity"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed array leaves bed and bath at whatever was parsed before the
                    // error, possibly 0, and pricing continues with those values.
                    e.printStackTrace();
                }
                // Weekly and bi-weekly both display the "1 year" rate, so those two rows always
                // show the same price.
                tv_emergency_price.setText(getString(R.string.pound_sign)+" "+ PriceUtill.getHomeCleaningPricing(bed,bath,"emergency")+" per time");
                tv_weekly_price.setText(getString(R.string.pound_sign)+" "+ PriceUtill.getHomeCleaningPricing(bed,bath,"1 year")+" per time");
                tv_biweekly_price.setText(getString(R.string.pound_sign)+" "+ PriceUtill.getHomeCleaningPricing(bed,bath,"1 year")+" per time");
                // Stores the job duration from the room counts; the time picker later checks a
                // chosen start time against it for non-window services.
                service.setTimeNeeded(PriceUtill.getHomeCleaningTimeNeeded(bed,bath));
            }
        }
        else {
            // car = car , garden = garden , window = window , office = office cleaning
            if(i.getBooleanExtra("hide",false)){
                // With "hide" only the one-off and monthly rows remain, the two rows priced for
                // car, window and garden below.
                rel_emergency.setVisibility(View.GONE);
                rel_weekly.setVisibility(View.GONE);
                rel_bi_weekly.setVisibility(View.GONE);
                rel_one_off.setVisibility(View.VISIBLE);
                rel_month.setVisibility(View.VISIBLE);
            }
            // from selects the pricing branch; quantity falls back to 0 when the extra is absent.
            from=i.getStringExtra("from");
            quantity=i.getIntExtra("quantity",0);
            if(from.equals("car")){
                Log.e(TAG, "onCreate: "+from+" "+quantity );
                // Prices are formatted to two decimals with the device's default locale, so 12.5
                // shows as "12.50" or with a comma on comma-decimal locales.
                tv_one_off.setText(getString(R.string.pound_sign)+" "+ String.format("%.2f", PriceUtill.getCarPrice(quantity,"1 off"))+" per time");
                tv_monthly_price.setText(getString(R.string.pound_sign)+" "+String.format("%.2f", PriceUtill.getCarPrice(quantity,"1 year"))+" per time");
            }else if(from.equals("window")){
                Log.e(TAG, "onCreate: "+from+" "+quantity );
                // check is true only when the glass conservatory value is exactly "1"; it changes
                // the window rate and adds the conservatory surcharge for the service's
                // conservatory location.
                boolean check = false;
                if (service.getGlassConservatory().equals("1")){
                    check = true;
                }
                tv_one_off.setText(getString(R.string.pound_sign)+" "+ String.format("%.2f", PriceUtill.getWindowsPrice(quantity,"1 off",
                        service.getLocation(),check)+PriceUtill.glassConservatory(check,service.getConservatoryLocation()))+" per time");
                tv_monthly_price.setText(getString(R.string.pound_sign)+" "+String.format("%.2f", PriceUtill.getWindowsPrice(quantity,"1 year",
                        service.getLocation(),check)+PriceUtill.glassConservatory(check,service.getConservatoryLocation()))+" per time");
            }else if(from.equals("garden")){
                Log.e(TAG, "onCreate: "+from+" "+quantity );
                tv_one_off.setText(getString(R.string.pound_sign)+" "+String.format("%.2f", PriceUtill.getGardeningPrice(quantity,"1 off"))+" per time");
                tv_monthly_price.setText(getString(R.string.pound_sign)+" "+String.format("%.2f", PriceUtill.getGardeningPrice(quantity,"1 year"))+" per time");

            }else if(from.equals("office")){
                Log.e(TAG, "onCreate: "+from+" "+quantity );
                // Office reuses the emergency, weekly and bi-weekly rows, with weekly and
                // bi-weekly again both at the "1 year" rate.
                tv_emergency_price.setText(getString(R.string.pound_sign)+" "+ String.format("%.2f",PriceUtill.getOfficeCleaningprice(quantity,"emergency"))+" per time");
                tv_weekly_price.setText(getString(R.string.pound_sign)+" "+String.format("%.2f",PriceUtill.getOfficeCleaningprice(quantity,"1 year"))+" per time");
                tv_biweekly_price.setText(getString(R.string.pound_sign)+" "+String.format("%.2f",PriceUtill.getOfficeCleaningprice(quantity,"1 year"))+" per time");
            }
        }

        // Every clickable view shares this activity as listener; onClick tells them apart by view
        // id.
        blank_view.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        tv_select_date.setOnClickListener(this);
        tv_select_time.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rel_emergency.setOnClickListener(this);
        rel_weekly.setOnClickListener(this);
        rel_bi_weekly.setOnClickListener(this);
        rel_one_off.setOnClickListener(this);
        rel_month.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            // Positions 1 and 4 need a date and time here, positions 2, 3 and 5 delegate to
            // another screen and finish this one, and no selection only shows a toast.
            case R.id.tv_next:
                //Click One = 1 ,  Click Two = 2 ,  Click Three = 3 , Click Four = 4, Click Five = 5;
                if(position==1)
                    AppUtill.showView(this, layout_date_time);
                else if(position==2){
                    // Forwards service, home, from and quantity so the weekly screen can price the
                    // same job; finish removes this screen from the back stack.
                    Intent i=new Intent(this, FrequencyWeeklyActivity.class);
                    i.putExtra("service",service);
                    i.putExtra("home",home);
                    i.putExtra("from",from);
                    i.putExtra("quantity",quantity);
                    startActivity(i);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }
                else if(position==3){
                    Intent i=new Intent(this, FrequencyBiWeeklyActivity.class);
                    i.putExtra("service",service);
                    i.putExtra("home",home);
                    i.putExtra("from",from);
                    i.putExtra("quantity",quantity);
                    startActivity(i);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }
                else if(position==4)
                    AppUtill.showView(this, layout_date_time);
                else if(position==5){
                    // Monthly reuses the weekly screen with "change" set to true and without the
                    // "home" extra.
                    Intent i=new Intent(this, FrequencyWeeklyActivity.class);
                    i.putExtra("service",service);
                    i.putExtra("change",true);
                    i.putExtra("from",from);
                    i.putExtra("quantity",quantity);
                    startActivity(i);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }
                else{
                    Toast.makeText(FrequencySelectActivity.this,"Please select one option",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.blank_view:
                // Tapping outside the panel closes it without clearing a chosen date or time.
                AppUtill.hideView(FrequencySelectActivity.this,layout_date_time);
                break;
            case R.id.tv_select_date:
                // showDialog lets the Activity manage the dialog built by onCreateDialog, which
                // ignores the id.
                showDialog(0);
                break;
            case R.id.tv_select_time:
                // A time is only offered once a date has been accepted.
                if(!date.equals(""))
                    timePiker();
                else
                    Toast.makeText(FrequencySelectActivity.this,"Please select date",Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_continue:
                // Checks run in order date, time, then the stored user ID; an empty ID sends the
                // service to the login option screen, otherwise to the order summary, and neither
                // path finishes this activity.
                if(date.equals("")){
                    Toast.makeText(FrequencySelectActivity.this,"Please select date",Toast.LENGTH_SHORT).show();
                }
                else if(time.equals("")){
                    Toast.makeText(FrequencySelectActivity.this,"Please select time",Toast.LENGTH_SHORT).show();
                }
                else if(spfs.getString(SharedKey.ID,"").equals("")) {
                    Intent i = new Intent(this, LoginOptionActivity.class);
                    i.putExtra("service", service);
                    startActivity(i);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
                else{
                    Intent i=new Intent(this, OrderSummaryActivity.class);
                    i.putExtra("service",service);
                    startActivity(i);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
                break;
            case R.id.rel_emergency:
                // Clears all five ticks so only the tapped row stays marked.
                setDefaultVisibi();
                img_click_one.setVisibility(View.VISIBLE);
                position=1;
                // Starts from the home rate, which for office is replaced below by the office
                // emergency rate.
                price=PriceUtill.getHomeCleaningPricing(bed,bath,"emergency");
                if(from.equals("office")){
                    Log.e(TAG, "onCreate: "+from+" "+quantity );
                    // Locale.US keeps a dot decimal in the stored price; the leading space stays
                    // in the string, so 12.5 is stored as " 12.50".
                    price=" "+ String.format(Locale.US, "%.2f", PriceUtill.getOfficeCleaningprice(quantity,"emergency"));
                }
                tv_price.setText(getString(R.string.pound_sign)+" "+price);
                service.setFrequencyType("emergency");
                service.setPrice(price);
                break;
            case R.id.rel_weekly:
                setDefaultVisibi();
                img_click_two.setVisibility(View.VISIBLE);
                position=2;
                // Weekly and bi-weekly record only the frequency type; whatever price the service
                // already held is left untouched.
                service.setFrequencyType("weekly");
                break;
            case R.id.rel_bi_weekly:
                setDefaultVisibi();
                img_click_three.setVisibility(View.VISIBLE);
                position=3;
                service.setFrequencyType("bi-weekly");
                break;
            case R.id.rel_one_off:
                // Only ticks four and five are toggled here, so a tick set earlier on rows one to
                // three is not cleared by this row.
                img_click_five.setVisibility(View.GONE);
                img_click_four.setVisibility(View.VISIBLE);
                position=4;
                // When from is none of these three, price keeps its previous value, which starts
                // as "0".
                if(from.equals("car")){
                    price=" "+ String.format(Locale.US, "%.2f", PriceUtill.getCarPrice(quantity,"1 off"));
                }else if(from.equals("window")){
                    boolean check = false;
                    if (service.getGlassConservatory().equals("1")){
                        check = true;
                    }
                    price=" "+ String.format(Locale.US, "%.2f", PriceUtill.getWindowsPrice(quantity,"1 off",
                            service.getLocation(),check)+PriceUtill.glassConservatory(check,service.getConservatoryLocation()));
                }else if(from.equals("garden")){
                    Log.e(TAG, "onCreate: "+from+" "+quantity );
                    price=" "+ String.format(Locale.US, "%.2f", PriceUtill.getGardeningPrice(quantity,"1 off"));

                }
                tv_price.setText(getString(R.string.pound_sign)+" "+price);
                // The formatted string, including its leading space, becomes the service price.
                service.setPrice(price);
                service.setFrequencyType("one off");
                Log.e(TAG, "onClick: "+position );
                break;
            case R.id.rel_month:
                // Like one off, monthly toggles only ticks four and five and leaves the price
                // unchanged.
                img_click_four.setVisibility(View.GONE);
                img_click_five.setVisibility(View.VISIBLE);
                position=5;
                service.setFrequencyType("monthly");
                break;
        }
    }

    /**
     * Hides every tick before the caller shows the one for the tapped row.
     */
    private void setDefaultVisibi() {
        img_click_one.setVisibility(View.GONE);
        img_click_two.setVisibility(View.GONE);
        img_click_three.setVisibility(View.GONE);
        img_click_four.setVisibility(View.GONE);
        img_click_five.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open date/time panel; only a second press leaves the screen.
        if(layout_date_time.getVisibility()==View.VISIBLE)
            AppUtill.hideView(FrequencySelectActivity.this,layout_date_time);
        else {
            super.onBackPressed();
            // Uses the reverse slide of the enter/exit animation used when moving forward.
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }

    /**
     * Builds the date as year-month-day without zero padding, adding 1 because DatePicker months
     * start at 0; the fourth month's seventh day gives "-4-7" after the year.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;
            date=(year) + "-"
                    + (month+1) + "-" + (day);
            // The same string is stored on the service and shown on the button, and it unlocks the
            // time picker.
            service.setCollection_date(date);
            tv_select_date.setText(date);
        }
    };
    /**
     * Opens the picker on tomorrow and forbids earlier days: setDate rolls over into the next
     * month or year when needed, and setMinDate uses tomorrow at the current clock time.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // earliest selectable date is tomorrow
        Date date = new Date();
        date.setDate(date.getDate() + 1);
        // Date.getYear counts from 1900 and getMonth is 0-based, which matches DatePickerDialog's
        // month argument.
        int year = date.getYear()+1900;
        int month = date.getMonth();
        int day = date.getDate();
        Log.e(TAG, "onCreateDialog: "+year+" "+month+" "+day );
        DatePickerDialog datePickerDialog=new DatePickerDialog(this,datePickerListener,
                year,month,day);
        datePickerDialog.getDatePicker().setMinDate(date.getTime());
        return datePickerDialog;
    }

    /**
     * Opens a 12-hour time picker starting at the current time; the chosen value must pass the
     * opening-hours check and then either the window cut-off or the duration check before it is
     * kept.
     */
    public void timePiker(){
        Log.e(TAG, "timePiker: " );
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        /** Return the given hour in 24hr time to its 12-hr representation.
         * <p>The hour must be from 0 to 23. 0 and 12 both return 12 for the hour; 1 returns
         * 1; 13 returns 1, and so on. */

        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // This rejection resets the label and clears any previously accepted
                        // time, so Continue asks for a time again.
                        if(!AppUtill.isTimeCorrect(hourOfDay,minute)){
                            Toast.makeText(FrequencySelectActivity.this,"Sorry ! We can only provide service between 8 AM to 8 PM",Toast.LENGTH_SHORT).show();
                            tv_select_time.setText("--:-- --");
                            time = "";
                        }else{
                            String hour,min ;

                            // Hours 13 to 23 lose 12, while 0 to 12 are kept and 0 is shown as 12
                            // below.
                            if (hourOfDay > 12) {
                                hour = ""+(hourOfDay - 12);
                            } else {
                                hour = ""+hourOfDay;
                            }
                            // Pads minutes to two digits so 7 becomes "07".
                            if(minute<10)
                                min= "0"+minute;
                            else
                                min=""+minute;

                            // For 14:05 this gives "2:05 PM", for 0:30 "12:30 AM" and for 12:00
                            // "12:00 PM"; this text is what the window and duration checks
                            // compare.
                            time = (Integer.parseInt(hour) == 0 ? "12" : hour) + ":"
                                    + min + " " + (hourOfDay >= 12 ? "PM" : "AM");
                            // window bookings have a latest start time, other services must fit their required duration
                            if(from.equals("window")) {
                                // With a glass conservatory, the cut-off passed is "05:00 PM",
                                // otherwise "06:00 PM". On any rejection, time is cleared so
                                // Continue asks for a time again.
                                if (service.getGlassConservatory().equals("1")) {
                                    if (!AppUtill.getTimeForWindow(time,"05:00 PM")){
                                        Toast.makeText(FrequencySelectActivity.this,"Sorry ! This service booking time must be before 5:00 PM ",Toast.LENGTH_SHORT).show();
                                        tv_select_time.setText("--:-- --");
                                        time="";
                                        return;
                                    }
                                } else {
                                    if (!AppUtill.getTimeForWindow(time,"06:00 PM")){
                                        Toast.makeText(FrequencySelectActivity.this,"Sorry ! This service booking time must be before 6:00 PM ",Toast.LENGTH_SHORT).show();
                                        tv_select_time.setText("--:-- --");
                                        time="";
                                        return;
                                    }
                                }
                            }
                            else if(!AppUtill.getTimeDifference(time,service.getTimeNeeded())){
                                Toast.makeText(FrequencySelectActivity.this,"Sorry ! This service required minimum "+
                                    AppUtill.getTimeRequired(service.getTimeNeeded()) + " to complete",Toast.LENGTH_SHORT).show();
                                tv_select_time.setText("--:-- --");
                                time="";
                                return;
                            }
                            // Reached only after every check passes; the server copy is 24-hour
                            // with a zero-padded hour, so 9:05 becomes "09:05:00" and 14:05 stays
                            // "14:05:00".
                            service.setCollection_time_server((hourOfDay>9?hourOfDay:"0"+hourOfDay)+":"+min+":00");
                            service.setCollection_time(time);
                            tv_select_time.setText(time);

                        }
                    }
                }, mHour, mMinute, false);
        // The dialog is built on each tap, so it always opens at the current time rather than the
        // last choice.
        timePickerDialog.show();
    }
}
