/*
 * Shows a booked service request passed in the intent and lets the user pick a new start date and
 * time. When the request also has an end (drop-off) date and time, those can be changed too, and
 * the result is posted to the server as JSON. onCreate reads the request and fills the views,
 * turning stored 24-hour times into 12-hour display text. Clicks set the dateSelect and timeSelect
 * flags before opening a picker, and the picker callbacks read those flags to choose which fields
 * to update. editRequest builds mRequestBody from the current fields and starts UpdateService,
 * which posts it in the background and closes the screen on a success reply.
 */
package renlato.ss.cleaningapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import renlato.ss.cleaningapp.model.futurerequest.Datum;
import renlato.ss.cleaningapp.util.AppUtill;

public class ChangeDateTimeActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = "ChangeDateTimeActivity";
    private RelativeLayout layout_title;
    private TextView tv_service,tv_date_time_year,tv_collection_date,tv_collection_date_value,tv_collection_time,tv_collection_time_value,tv_drop_date,tv_drop_date_value,
    tv_drop_time,tv_drop_time_value,tv_freq_type,tv_update;
    private ImageView iv_back;
    private LinearLayout lay_drop,lay_frequency;
    private Datum data;
    /**
     * Set by onClick just before a picker opens and read by that picker's callback. True sends the
     * result to the collection (start) fields, false to the drop fields.
     */
    private boolean dateSelect=false,timeSelect=false;
    private String service_id,service_name,freq_type,price;
    private ProgressDialog pd;
    private String mRequestBody;
    private int year;
    private int month;
    private int day;
    private int mHour,mMinute;
    /**
     * collection_time and drop_time hold the stored time at first and 12-hour display text after a
     * pick. The _server variants hold the "HH:mm:ss" form that editRequest sends.
     */
    private String collection_date,collection_time,drop_date,drop_time,collection_time_server,drop_time_server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // make translucent statusBar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_change_date_time);

        int height= AppUtill.getStatusBarHeight(this);
        layout_title=(RelativeLayout)findViewById(R.id.layout_title);
        layout_title.setPadding(0,height,0,5);

        tv_service=(TextView)findViewById(R.id.tv_service);
        tv_date_time_year=(TextView)findViewById(R.id.tv_date_time_year);
        tv_collection_date=(TextView)findViewById(R.id.tv_collection_date);
        tv_collection_date_value=(TextView)findViewById(R.id.tv_collection_date_value);
        tv_collection_time=(TextView)findViewById(R.id.tv_collection_time);
        tv_collection_time_value=(TextView)findViewById(R.id.tv_collection_time_value);
        tv_drop_date=(TextView)findViewById(R.id.tv_drop_date);
        tv_drop_date_value=(TextView)findViewById(R.id.tv_drop_date_value);
        tv_drop_time=(TextView)findViewById(R.id.tv_drop_time);
        tv_drop_time_value=(TextView)findViewById(R.id.tv_drop_time_value);
        tv_freq_type=(TextView)findViewById(R.id.tv_freq_type);
        tv_update=(TextView)findViewById(R.id.tv_update);

        iv_back=(ImageView)findViewById(R.id.iv_back);

        lay_drop=(LinearLayout)findViewById(R.id.lay_drop);
        lay_frequency=(LinearLayout)findViewById(R.id.lay_frequency);

        // With no "service" extra, data is null, none of the request fields are filled and the
        // views keep their layout text.
        data = (Datum)getIntent().getSerializableExtra("service");

        if(data!=null){
            service_id=data.getServiceRequest().getId();
            service_name=data.getCategory().getName();
            freq_type=data.getServiceRequest().getOccurrence();
            price=data.getServiceRequest().getPrice();
            tv_service.setText(service_name);
            Log.e(TAG, "onCreate: service_id = "+service_id+" service_name = "+service_name);
            collection_date=data.getServiceRequest().getStartDate();
            collection_time=data.getServiceRequest().getStartTime();
            // The stored times are sent back unchanged unless a new one is picked.
            collection_time_server=collection_time;
            String[] time= collection_time.split(":");
            // Converts the stored 24-hour value to 12-hour text, keeping only hours and minutes.
            // "14:30:00" gives "2:30 PM", "00:15:00" gives "12:15 AM" and "12:05:00" gives "12:05
            // PM". Hours 1 to 9 keep their leading zero, so "09:00:00" gives "09:00 AM".
            String t1=(Integer.parseInt(time[0])>12)? (Integer.parseInt(time[0])-12)+":"+time[1]+" "+((Integer.parseInt(time[0])>12)? "PM":"AM") :(Integer.parseInt(time[0])==0? "12":time[0])+":"+time[1]+" "+((Integer.parseInt(time[0])>=12)? "PM":"AM");
            tv_date_time_year.setText(collection_date+" "+t1);
            drop_date=data.getServiceRequest().getEndDate();
            drop_time=data.getServiceRequest().getEndTime();
            drop_time_server=drop_time;
            // An end date of "0000-00-00" is handled as a single-date request: the drop section
            // stays hidden and the start fields get plain date and time labels. Otherwise the drop
            // section is shown with both pairs. editRequest uses the same test to choose the JSON
            // shape.
            if(drop_date.equals("0000-00-00")){
                tv_collection_date.setText(getString(R.string.date));
                tv_collection_time.setText(getString(R.string.time));
                tv_collection_date_value.setText(collection_date);
                tv_collection_time_value.setText(t1);
            }else{
                lay_drop.setVisibility(View.VISIBLE);
                tv_collection_date.setText(getString(R.string.collection_Date));
                tv_collection_time.setText(getString(R.string.collection_Time));
                tv_collection_date_value.setText(collection_date);
                tv_collection_time_value.setText(t1);
                String[] time2= drop_time.split(":");
                // The same 12-hour conversion as for the start time, applied to the end time.
                String t2=(Integer.parseInt(time2[0])>12)? (Integer.parseInt(time2[0])-12)+":"+time2[1]+" "+((Integer.parseInt(time2[0])>12)? "PM":"AM") :(Integer.parseInt(time2[0])==0? "12":time2[0])+":"+time2[1]+" "+((Integer.parseInt(time2[0])>=12)? "PM":"AM");
                tv_drop_date.setText(getString(R.string.drop_of_Date));
                tv_drop_time.setText(getString(R.string.drop_of_Time));
                tv_drop_date_value.setText(drop_date);
                tv_drop_time_value.setText(t2);
            }

            // The frequency row appears only for a non-empty occurrence. Tapping it just shows a
            // message, so the frequency cannot be edited on this screen.
            if (data.getServiceRequest().getOccurrence() != null && !data.getServiceRequest().getOccurrence().equals("")) {
                lay_frequency.setVisibility(View.VISIBLE);
                tv_freq_type.setText(data.getServiceRequest().getOccurrence());
            }
        }

        iv_back.setOnClickListener(this);
        tv_collection_date_value.setOnClickListener(this);
        tv_collection_time_value.setOnClickListener(this);
        tv_drop_date_value.setOnClickListener(this);
        tv_drop_time_value.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        lay_frequency.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each date or time view sets its routing flag before opening a picker, because both date
        // fields share one dialog and both time fields share one callback.
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_collection_date_value:
                dateSelect=true;
                showDialog(0);
                break;
            case R.id.tv_collection_time_value:
                timeSelect=true;
                timePiker();
                break;
            case R.id.tv_drop_date_value:
                dateSelect=false;
                showDialog(0);
                break;
            case R.id.tv_drop_time_value:
                timeSelect=false;
                timePiker();
                break;
            case R.id.lay_frequency:
                Toast.makeText(ChangeDateTimeActivity.this,"Can't allowed to change the frequency as a contract",Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_update:
                editRequest();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd=new DatePickerDialog(this,datePickerListener,year, month, day);
        dpd.getDatePicker().setMinDate(c.getTimeInMillis());
        return dpd;
    }

    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            day =selectedDay;
            month = selectedMonth;
            year =selectedYear;
            if(dateSelect){
                // The picker's month is zero-based, hence month+1. No zero padding is added, so
                // selectedMonth 2 with selectedDay 7 gives a date ending "-3-7".
                collection_date=year+"-"+(month+1)+"-"+day;
                tv_collection_date_value.setText(collection_date);
            }else{
                drop_date=year+"-"+(month+1)+"-"+day;
                tv_drop_date_value.setText(drop_date);
            }
        }
    };
    /**
     * Opens a 12-hour time picker preset to the current time. The callback builds both a display
     * string and a server string, and timeSelect sends them to the start or the end fields.
     */
    public void timePiker(){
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
                        String hour="";
                        // Hours above 12 drop by 12 for display. Hour 0 becomes "12" below, and
                        // hour 12 stays 12.
                        if(hourOfDay>12){
                            hour=hourOfDay-12+"";
                        }else{
                            hour=hourOfDay+"";
                        }
                        String min="";
                        if(minute<10){
                            min="0"+minute;
                        }else{
                            min=minute+"";
                        }

                        if(timeSelect){
                            // Example: hourOfDay 13 and minute 5 give "1:05 PM" for display and
                            // "13:05:00" for the server. hourOfDay 0 and minute 30 give "12:30 AM"
                            // and "00:30:00". Hours below 10 get a leading zero in the server
                            // form, as in "09:05:00".
                            collection_time=(Integer.parseInt(hour)==0)? "12"+":"+min+" "+((hourOfDay>=12)? "PM":"AM"):hour+":"+min+" "+((hourOfDay>=12)? "PM":"AM");
                            collection_time_server=(hourOfDay>9? hourOfDay:"0"+hourOfDay)+":"+min+":00";
                            tv_collection_time_value.setText(collection_time);
                        }else{
                            drop_time=(Integer.parseInt(hour)==0)? "12"+":"+min+" "+((hourOfDay>=12)? "PM":"AM"):hour+":"+min+" "+((hourOfDay>=12)? "PM":"AM");
                            drop_time_server=(hourOfDay>9? hourOfDay:"0"+hourOfDay)+":"+min+":00";
                            tv_drop_time_value.setText(drop_time);
                        }
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }
    /**
     * A single-date request sends date and time at the top level beside service_id. Otherwise it
     * nests separate date and time objects under collection_date and drop_date. Fields the user
     * did not re-pick keep the values read in onCreate. mRequestBody must be set before
     * UpdateService starts, because doInBackground reads this field rather than a parameter.
     */
    private void editRequest() {
        JSONObject object= new JSONObject();
        try {
            object.put("service_id",service_id);
            if(drop_date.equals("0000-00-00")){
                object.put("date",collection_date);
                object.put("time",collection_time_server);
            }else{
                JSONObject object11= new JSONObject();
                object11.put("date",collection_date);
                object11.put("time",collection_time_server);

                JSONObject object21= new JSONObject();
                object21.put("date",drop_date);
                object21.put("time",drop_time_server);
                object.put("collection_date",object11);
                object.put("drop_date",object21);
            }

            mRequestBody=object.toString();

            Log.e(TAG, "editRequest: "+mRequestBody );
            new UpdateService().execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends mRequestBody as a POST off the main thread. The progress dialog opened in onPreExecute
     * is closed in onPostExecute. doInBackground returns the response body as text, or null when
     * sending or reading fails.
     */
    public class UpdateService extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = ProgressDialog.show(ChangeDateTimeActivity.this, "Creating", "Please wait..");
        }

        @Override
        protected String doInBackground(String... params) {
            String sresponse = null;
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("http://www.cleaning.example/cleaning/services/edit_request");
                StringEntity se = new StringEntity(mRequestBody,"UTF-8");

                httpPost.setEntity(se);

                httpPost.setHeader("Content-Type", "application/json");
                httpPost.setHeader("Accept-Encoding", "application/json");
                httpPost.setHeader("Accept-Language", "en-US");

                HttpResponse response = httpClient.execute(httpPost);

                sresponse = response.getEntity().toString();
                sresponse = EntityUtils.toString(response.getEntity());
                Log.e("Update Response = ", sresponse);
            } catch (Exception e) {
                pd.dismiss();
                Log.d("InputStream", "" + e.getLocalizedMessage());
            }
            return sresponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // A null result means the request failed and leads to the final message. A reply whose
            // replyStatus is "success" closes the screen, and any other status is shown together
            // with replyMsg. A body that is not JSON, or lacks either key, ends in the catch
            // message.
            if (result != null) {
                try {
                    JSONObject object= new JSONObject(result);
                    Log.e(TAG, "onPostExecute: "+object.toString());
                    if(object.getString("replyStatus").equals("success")){
                        finish();
                    }else{
                        Toast.makeText(ChangeDateTimeActivity.this,object.getString("replyStatus")+" : "+object.getString("replyMsg"),Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ChangeDateTimeActivity.this,"Unable to update service please try again!",Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ChangeDateTimeActivity.this,"Unable to create service please try again!",Toast.LENGTH_SHORT).show();
            }
        }
    }


}
