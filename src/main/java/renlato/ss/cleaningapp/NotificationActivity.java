/*
 * Lists notifications for the signed-in user, fetched from the server whenever the screen resumes.
 * Rows are gathered into list and then copied into sendingSearchList, the list the adapter was
 * built over, so both are cleared together before each fetch. A progress dialog covers the
 * Retrofit call and onPause cancels a call still pending. The empty-state message tells apart an
 * empty reply from having no stored user id.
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

import renlato.ss.cleaningapp.adapter.NotificationAdapter;
import renlato.ss.cleaningapp.model.notification.Datum;
import renlato.ss.cleaningapp.model.notification.NotificationResponse;
import renlato.ss.cleaningapp.util.ApiClient;
import renlato.ss.cleaningapp.util.ApiInterface;
import renlato.ss.cleaningapp.util.AppUtill;
import renlato.ss.cleaningapp.util.SharedKey;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ListView iv_notification_list;
    private NotificationAdapter adapter;
    private ArrayList<Datum> list;
    private ArrayList<Datum> sendingSearchList;
    private TextView tv_msg;
    private ApiInterface apiService;
    private SharedPreferences spfs;
    private final static String TAG = "NotificationActivity";
    private ProgressDialog pd;
    private Call<NotificationResponse> call;
    private RelativeLayout layout_title;
    private ImageView iv_addCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A translucent status bar lets the layout draw beneath it, so the title bar is padded by
        // its height below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_notification);

        int height = AppUtill.getStatusBarHeight(NotificationActivity.this);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        // Top padding equals the status bar height; the bottom keeps a fixed 5 px.
        layout_title.setPadding(0, height, 0, 5);

        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        apiService = ApiClient.getClient().create(ApiInterface.class);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        iv_notification_list = (ListView) findViewById(R.id.iv_notification_list);
        list = new ArrayList<>();
        // Two lists are kept: list gathers the reply, while sendingSearchList is the one handed to
        // the adapter on the next line.
        sendingSearchList = new ArrayList<>();
        adapter = new NotificationAdapter(this, R.layout.notification_list, sendingSearchList);
        iv_notification_list.setAdapter(adapter);

        iv_back.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onResume() {
        // Reloading on every resume keeps the rows current after returning to this screen; onPause
        // cancels the call this starts.
        getNotifications();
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

    private void getNotifications() {
        list.clear();
        // Both lists are emptied before refetching; keeping old entries in list would copy them
        // into the adapter's list a second time.
        sendingSearchList.clear();
        adapter.notifyDataSetChanged();
        String id = spfs.getString(SharedKey.ID, "");
        Log.e(TAG, "getNotifications: " + id);
        // With no stored id, the empty default, the else branch shows a login prompt instead of
        // sending a request.
        if (!id.equals("")) {
            pd = ProgressDialog.show(this, "", "Please wait..");
            // The call is kept in a field so onPause can cancel it.
            call = apiService.getAcceptedJob(id);
            call.enqueue(new Callback<NotificationResponse>() {
                @Override
                public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                    pd.dismiss();
                    // Rows are taken only when a body exists and its status reads exactly success;
                    // otherwise both lists stay empty.
                    if (response.body() != null && response.body().getReplyStatus().equals("success")) {
                        Log.e(TAG, "onResponse: " + response.body().getReplyStatus());
                        List<Datum> data = response.body().getData();
                        if (data != null) {
                            for (Datum d : data) {
                                list.add(d);
                            }
                            // Copying after the loop moves the fetched rows into the adapter's
                            // list in one step; with null data both lists stay empty.
                            sendingSearchList.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Runs for every reply: two items hide the message, while an empty or failed
                    // reply shows the no-notification text.
                    if (list.size() == 0) {
                        tv_msg.setVisibility(View.VISIBLE);
                        tv_msg.setText(getString(R.string.no_notification));
                    } else {
                        tv_msg.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<NotificationResponse> call, Throwable t) {
                    // A cancel from onPause arrives here as a failure; the dialog is already
                    // dismissed then, so nothing more is done.
                    if (call.isCanceled())
                        return;
                    pd.dismiss();
                    Log.e(TAG, "onFailure: " + t.getMessage());
                }
            });
        } else {
            // Both lists were cleared at the top of this method, so this check passes here and the
            // login prompt is shown.
            if (list.size() == 0) {
                tv_msg.setVisibility(View.VISIBLE);
                tv_msg.setText(getString(R.string.login_to_see_request));
            }
        }
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

}
