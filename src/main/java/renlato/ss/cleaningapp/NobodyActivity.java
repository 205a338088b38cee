/*
 * Shows the signed-in user's pending requests as a list loaded from the server. onCreate builds
 * the views and binds an adapter to an initially empty list. Every onResume empties that list and
 * starts a Retrofit call for the stored user id under a progress dialog. The callback fills the
 * list, refreshes the adapter and shows a message when nothing came back, while onPause cancels a
 * call still in flight.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import renlato.ss.cleaningapp.adapter.NobodyListAdapter;
import renlato.ss.cleaningapp.model.futurerequest.Datum;
import renlato.ss.cleaningapp.model.futurerequest.FutureRequest;
import renlato.ss.cleaningapp.util.ApiClient;
import renlato.ss.cleaningapp.util.ApiInterface;
import renlato.ss.cleaningapp.util.AppUtill;
import renlato.ss.cleaningapp.util.SharedKey;

public class NobodyActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView item_list;
    private ImageView back;
    private NobodyListAdapter nobodyListAdapter;
    private ArrayList<Datum> list;
    private ApiInterface apiService;
    private SharedPreferences spfs;
    private TextView tv_msg;
    private final static String TAG = "NobodyActivity";
    private ProgressDialog pd;
    private Call<FutureRequest> call;
    private RelativeLayout layout_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Drawing under a translucent status bar is why the title bar is padded by the status
        // bar's height below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_nobody);

        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        apiService = ApiClient.getClient().create(ApiInterface.class);

        int height = AppUtill.getStatusBarHeight(NobodyActivity.this);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        // Top padding equals the status bar height so the title sits just under it; the bottom
        // keeps a fixed 5 px.
        layout_title.setPadding(0, height, 0, 5);
        item_list = (ListView) findViewById(R.id.lv_list);
        back = (ImageView) findViewById(R.id.img_back);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        list = new ArrayList<>();
        // The adapter is built over list, which stays empty until a server reply arrives.
        nobodyListAdapter = new NobodyListAdapter(this, R.layout.select_job_missed, list);
        item_list.setAdapter(nobodyListAdapter);
        back.setOnClickListener(this);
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

    @Override
    public void onResume() {
        // Fetching here rather than in onCreate reloads the rows each time the screen comes back
        // to the foreground, pairing with the cancel in onPause.
        getFutureRequest();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // A request still pending is cancelled with its dialog, so a resume starts one afresh
        // instead of a second reply adding its rows again.
        if (call != null) {
            call.cancel();
            pd.dismiss();
        }
        super.onPause();
    }

    private void getFutureRequest() {
        // Emptying the list first keeps rows from piling up across resumes, and the notify blanks
        // the screen while the new call runs.
        list.clear();
        nobodyListAdapter.notifyDataSetChanged();
        // An empty string is the default when no id is stored; then no request is sent and the
        // list stays empty.
        String id = spfs.getString(SharedKey.ID, "");
        Log.e(TAG, "getHistory: " + id);
        if (!id.equals("")) {
            pd = ProgressDialog.show(this, "", "Please wait....");
            call = apiService.pendingRequest(id);
            call.enqueue(new Callback<FutureRequest>() {
                @Override
                public void onResponse(Call<FutureRequest> call, Response<FutureRequest> response) {
                    pd.dismiss();
                    // Rows are added only when a body exists and its status reads exactly success;
                    // a missing body or any other status leaves the list as cleared.
                    if (response.body() != null && response.body().getReplyStatus().equals("success")) {
                        Log.e(TAG, "onResponse: " + response.body().getReplyStatus());
                        List<Datum> data = response.body().getData();
                        if (data != null) {
                            for (Datum d : data) {
                                list.add(d);
                            }

                        }
                        nobodyListAdapter.notifyDataSetChanged();
                    }
                    // Checked for every reply: a success with three items hides the message, while
                    // an error status leaves zero rows and shows it.
                    if (list.size() == 0) {
                        tv_msg.setVisibility(View.VISIBLE);
                        tv_msg.setText("No one Missed your jobs");
                    } else {
                        tv_msg.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<FutureRequest> call, Throwable t) {
                    // Retrofit reports a cancelled call through onFailure; onPause has already
                    // dismissed the dialog by then, so the callback returns early.
                    if (call.isCanceled())
                        return;
                    pd.dismiss();
                    Log.e(TAG, "onFailure: " + t.getMessage());
                }
            });
        }
    }
}
