/*
 * Loads the FAQ list once when the screen opens and shows it as an accordion. getFaq fills
 * arrayList, which is shared with FaqsListAdapter, by unwrapping each Datum into its Faq_ entry.
 * Item taps flip the open flags on those entries and call notifyDataSetChanged so the adapter
 * redraws. A progress dialog covers the load and is dismissed on either a reply or a failure.
 */
package renlato.ss.cleaningapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import renlato.ss.cleaningapp.adapter.FaqsListAdapter;
import renlato.ss.cleaningapp.model.faq.Datum;
import renlato.ss.cleaningapp.model.faq.Faq;
import renlato.ss.cleaningapp.model.faq.Faq_;
import renlato.ss.cleaningapp.util.ApiClient;
import renlato.ss.cleaningapp.util.ApiInterface;
import renlato.ss.cleaningapp.util.AppUtill;

public class FAQActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView bt_back;
    private RelativeLayout layout_title;
    private ProgressDialog pd;
    private ApiInterface apiService;
    /**
     * The entries shown in the list. Each entry's open flag is the only expansion state, so it
     * lives on the model objects rather than in the row views.
     */
    private ArrayList<Faq_> arrayList;
    private FaqsListAdapter faqsListAdapter;
    private ListView list_faq;
    private static final String TAG = "FAQActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_faq);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        int height = AppUtill.getStatusBarHeight(this);

        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_title.setPadding(0, height, 0, 5);

        bt_back = (ImageView) findViewById(R.id.img_back);
        list_faq = (ListView) findViewById(R.id.list_faq);

        arrayList = new ArrayList<>();

        faqsListAdapter = new FaqsListAdapter(this, R.layout.faq_list_item, arrayList);
        list_faq.setAdapter(faqsListAdapter);

        bt_back.setOnClickListener(this);
        // Only one FAQ entry is expanded at a time
        list_faq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an open entry closes just that entry. Tapping a closed one first closes
                // every entry and then opens it, e.g. with entry 0 open, tapping entry 2 leaves 0
                // closed and 2 open.
                if (arrayList.get(position).isOpen()) {
                    arrayList.get(position).setOpen(false);
                    faqsListAdapter.notifyDataSetChanged();
                } else {
                    for (Faq_ faq : arrayList) {
                        faq.setOpen(false);
                    }
                    arrayList.get(position).setOpen(true);
                    faqsListAdapter.notifyDataSetChanged();
                }
            }
        });
        getFaq();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    private void getFaq() {
        // The title is empty, so only the wait message is shown.
        pd = ProgressDialog.show(this, "", "Please wait....");
        apiService.getFaq().enqueue(new Callback<Faq>() {
            @Override
            public void onResponse(Call<Faq> call, Response<Faq> response) {
                pd.dismiss();
                if (response.body() != null) {
                    if (response.body().getReplyStatus().equals("success")) {
                        Log.e(TAG, "onResponse: " + response.body().getReplyMsg());
                        List<Datum> data = response.body().getData();
                        // Each Datum wraps one Faq_ and only that inner entry goes into the
                        // adapter's list. New entries are appended, so a reply adds to whatever
                        // the list already holds.
                        for (Datum datum : data) {
                            arrayList.add(datum.getFaq());
                        }
                        faqsListAdapter.notifyDataSetChanged();
                    } else
                        Log.e(TAG, "onResponse: else");
                }
            }

            @Override
            public void onFailure(Call<Faq> call, Throwable t) {
                // The list stays empty on failure, and only the log records the cause.
                Log.e(TAG, "onFailure: " + t.getMessage());
                pd.dismiss();
            }
        });
    }
}
