/*
 * Shows a read-only invoice for one service booking, which arrives in the launching intent as the
 * serialized extra "data". onCreate binds the views and fills them in: service name, price, the
 * client's name and location from default shared preferences, and the provider's business details.
 * It also shows the collection date and time, an optional drop-off date and time, the frequency,
 * and the booking's service records in a list driven by an adapter. The back icon and the system
 * back key both leave the screen with the same slide animation.
 */
package renlato.ss.cleaningapp;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import renlato.ss.cleaningapp.adapter.ServiceRecordAdapter;
import renlato.ss.cleaningapp.model.history.Datum;
import renlato.ss.cleaningapp.model.history.ServiceRecord;
import renlato.ss.cleaningapp.util.ApiClient;
import renlato.ss.cleaningapp.util.ApiInterface;
import renlato.ss.cleaningapp.util.AppUtill;
import renlato.ss.cleaningapp.util.MyListView;
import renlato.ss.cleaningapp.util.SharedKey;

public class InvoiceActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "InvoiceActivity";
    private RelativeLayout layout_title;
    private LinearLayout layout_service_details;
    private ImageView iv_back, iv_cancel;
    private TextView tv_service, tv_date, tv_price, tv_collection, tv_collection_date, tv_drop, tv_drop_date,
            tv_freq_type, tv_name, tv_client_name, tv_distance, tv_accept_job;
    private TextView tv_service_provider_name, tv_service_provider_address, tv_client, tv_client_address;
    private Datum data = null;
    private ProgressDialog pd;
    private ApiInterface apiService;
    private RelativeLayout lay_drop, lay_frequency;
    private SharedPreferences spfs;
    /**
     * Parses the request's "yyyy-MM-dd" dates. Inside onCreate a local variable also named format
     * shadows this field for display, which is why the drop-off parse writes this.format
     * explicitly.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * newDate and date carry the last parse result between the two date blocks. If the start date
     * fails to parse, date stays empty. If the end date fails, date still holds the collection
     * date's text and the drop-off shows it.
     */
    private Date newDate = null;
    private String date = "";
    private MyListView order_list;
    private ServiceRecordAdapter recordAdapter;
    private List<ServiceRecord> recordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent status bar lets content draw underneath it, so the title bar is padded
        // down by the status bar height to stay visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_invoice);
        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        int height = AppUtill.getStatusBarHeight(this);
        layout_title = findViewById(R.id.layout_title);
        layout_title.setPadding(0, height, 0, 0);

        lay_drop = findViewById(R.id.lay_drop);
        lay_frequency = findViewById(R.id.lay_frequency);
        iv_back = findViewById(R.id.iv_back);
        tv_service = findViewById(R.id.tv_service);
        tv_price = findViewById(R.id.tv_price);
        tv_collection = findViewById(R.id.tv_collection);
        tv_collection_date = findViewById(R.id.tv_collection_date);
        tv_drop = findViewById(R.id.tv_drop);
        tv_drop_date = findViewById(R.id.tv_drop_date);
        tv_freq_type = findViewById(R.id.tv_freq_type);
        tv_client_name = findViewById(R.id.tv_client_name);
        tv_service_provider_name = findViewById(R.id.tv_service_provider_name);
        tv_client_address = findViewById(R.id.tv_client_address);
        tv_service_provider_address = findViewById(R.id.tv_service_provider_address);
        tv_date = findViewById(R.id.tv_date);
        tv_name = findViewById(R.id.tv_client_name);
        order_list = findViewById(R.id.order_list);
        recordList = new ArrayList<>();
        // The adapter wraps recordList itself, so records added to that list later appear once
        // notifyDataSetChanged is called.
        recordAdapter = new ServiceRecordAdapter(this, R.layout.record_list_iem, recordList);
        order_list.setAdapter(recordAdapter);

        // When the extra is absent, every view keeps its layout default and only the back button
        // is wired.
        data = (Datum) getIntent().getSerializableExtra("data");
        if (data != null) {
            // The category name is written first and then replaced whenever the subcategory has a
            // name, so the subcategory wins. The subcategory object itself must be non-null.
            tv_service.setText(data.getCategory().getName());
            if (data.getSubCategory().getName() != null) {
                tv_service.setText(data.getSubCategory().getName());
            }
            // The price gets the pound sign string resource and a space in front of it.
            tv_price.setText(getString(R.string.pound_sign) + " " + data.getServiceRequest().getPrice());
            tv_client_name.setText(spfs.getString(SharedKey.FIRST_NAME, "") + " " + spfs.getString(SharedKey.LAST_NAME, ""));
            tv_client_address.setText(spfs.getString(SharedKey.LOCATION, ""));
            tv_service_provider_name.setText(data.getUser().getBusinessName());
            tv_service_provider_address.setText(data.getUser().getLocation());
            // Convert "HH:mm" to a 12-hour display
            String[] time = data.getServiceRequest().getStartTime().split(":");
            // Hours above 12 lose 12, so "14:05" shows as "2:05 PM" and "12:30" as "12:30 PM".
            // Hours 12 and above get PM. Hour 0 shows as 12, so "00:10" is "12:10 AM"; any other
            // hour at or below 12 keeps its text as given, so "09:15" stays "09:15 AM". The time must be "H:mm"-shaped with a numeric hour, or
            // this throws.
            String collectionTime = (Integer.parseInt(time[0]) > 12 ? (Integer.parseInt(time[0]) - 12) : Integer.parseInt(time[0]) == 0 ? "12" : time[0]) + ":" + time[1] + " " + (Integer.parseInt(time[0]) >= 12 ? "PM" : "AM");
            // The label starts as the plain date-and-time text and is switched to the collection
            // label only when a drop-off exists.
            tv_collection.setText(getString(R.string.date_and_time));
            try {
                Log.e(TAG, "onCreate: " + data.getServiceRequest().getStartDate());
                newDate = format.parse(data.getServiceRequest().getStartDate());
                // The display pattern gives a two-digit day, a short month name, a comma and the
                // year, with no space after the comma.
                SimpleDateFormat format = new SimpleDateFormat("dd MMM,yyyy");
                date = format.format(newDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The date and time are joined by a comma and a space, so a failed parse leaves a
            // leading ", " before the time.
            tv_collection_date.setText(date + ", " + collectionTime);
            // An end date of 0000-00-00 means there is no drop-off
            if (!data.getServiceRequest().getEndDate().equals("0000-00-00")) {
                lay_drop.setVisibility(View.VISIBLE);
                tv_collection.setText(getString(R.string.collection_date_time));
                tv_drop.setText(getString(R.string.drop_off_date_time));
                try {
                    Log.e(TAG, "onCreate: " + data.getServiceRequest().getEndDate());
                    newDate = this.format.parse(data.getServiceRequest().getEndDate());
                    SimpleDateFormat format = new SimpleDateFormat("dd MMM,yyyy");
                    date = format.format(newDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The end time goes through the same 12-hour conversion as the start time and must
                // have the same "H:mm" shape.
                String[] time1 = data.getServiceRequest().getEndTime().split(":");
                String dropTime = (Integer.parseInt(time1[0]) > 12 ? (Integer.parseInt(time1[0]) - 12) : Integer.parseInt(time1[0]) == 0 ? "12" : time1[0]) + ":" + time1[1] + " " + (Integer.parseInt(time1[0]) >= 12 ? "PM" : "AM");
                tv_drop_date.setText(date + ", " + dropTime);
            }
            // An empty occurrence hides the frequency row. A null occurrence would throw here
            // instead.
            if (data.getServiceRequest().getOccurrence().equals("")) {
                lay_frequency.setVisibility(View.GONE);
            } else {
                tv_freq_type.setText(data.getServiceRequest().getOccurrence());
            }

            // The booking's records are appended to the adapter's backing list, and the notify
            // call refreshes MyListView.
            recordList.addAll(data.getServiceRecord());
            recordAdapter.notifyDataSetChanged();
        }
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener, so it is the only id handled.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called straight after super.onBackPressed so the custom slide replaces the default exit
        // animation.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
