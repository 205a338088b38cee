/*
 * Shows the signed-in user's request history in a list. onCreate pads the title bar below the
 * translucent status bar and binds an adapter to an empty list. It then calls getHistory, which
 * reads the stored user id from default shared preferences and, if there is one, fetches the
 * history through the Retrofit service while a progress dialog shows. Rows from a successful reply
 * are appended to the list the adapter shares, and a text message replaces the list when the reply
 * leaves it empty or no id is stored.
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

import renlato.ss.cleaningapp.adapter.HistoryListAdapter;
import renlato.ss.cleaningapp.model.history.Datum;
import renlato.ss.cleaningapp.model.history.History;
import renlato.ss.cleaningapp.util.ApiClient;
import renlato.ss.cleaningapp.util.ApiInterface;
import renlato.ss.cleaningapp.util.AppUtill;
import renlato.ss.cleaningapp.util.SharedKey;

public class HistoryActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "HistoryActivity";
    private ListView item_list;
    private HistoryListAdapter adapter;
    /**
     * The same list object is handed to the adapter in onCreate, so getHistory fills it in place
     * and notifies the adapter; assigning a new list here would leave the adapter showing the old
     * one.
     */
    private ArrayList<Datum> list;
    private ProgressDialog pd;
    private ApiInterface apiService;
    private SharedPreferences spfs;
    private ImageView img_back;
    private RelativeLayout layout_title;
    private TextView tv_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a translucent status bar the layout draws underneath it, which is why the title bar
        // gets the status bar height as top padding below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_history);

        int height = AppUtill.getStatusBarHeight(this);

        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_title.setPadding(0, height, 0, 5);

        spfs = PreferenceManager.getDefaultSharedPreferences(HistoryActivity.this);

        apiService = ApiClient.getClient().create(ApiInterface.class);

        img_back = (ImageView) findViewById(R.id.img_back);
        tv_msg = (TextView) findViewById(R.id.tv_msg);

        item_list = (ListView) findViewById(R.id.list_history);
        list = new ArrayList<>();

        adapter = new HistoryListAdapter(this, R.layout.history_item, list);
        item_list.setAdapter(adapter);

        img_back.setOnClickListener(this);

        getHistory();
    }

    @Override
    protected void onDestroy() {
        // A dialog still open for a pending request is closed with the activity, so its window
        // is not leaked; the later reply's dismiss then does nothing.
        if (pd != null)
            pd.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }


    private void getHistory() {
        // Clearing first keeps a repeated call from showing each row twice; on the first call from
        // onCreate the list is already empty.
        list.clear();
        // An empty string is the default for a missing id, and the code treats it as not signed in
        // and takes the else branch.
        String id = spfs.getString(SharedKey.ID, "");
        Log.e(TAG, "getHistory: "+id );
        if(!id.equals(""))
        {
            // Kept in a field so that onDestroy can also close it if the activity goes away before
            // the reply arrives.
            pd = ProgressDialog.show(HistoryActivity.this, "", "Please wait....");
            apiService.getHistoryRequest(id).enqueue(new Callback<History>() {
                @Override
                public void onResponse(Call<History> call, Response<History> response) {
                    pd.dismiss();
                    // Retrofit gives a null body for a non-2xx reply, so such a reply and any
                    // status other than "success" both skip adding rows.
                    if(response.body() != null && response.body().getReplyStatus().equals("success"))
                    {
                        Log.e(TAG, "onResponse: "+ response.body().getReplyStatus() );
                        List<Datum> data = response.body().getData();
                        if(data != null)
                        {
                            for (Datum datum : data)
                            {
                                list.add(datum);
                            }
                        }
                        // Notified once after all rows are added, rather than once per row.
                        adapter.notifyDataSetChanged();
                    }

                    // This check runs after every reply, including an error reply or a null body.
                    // For example, a 500 reply leaves the list empty, so the "book to see" message
                    // is shown.
                    if (list.size() == 0) {
                        tv_msg.setVisibility(View.VISIBLE);
                        tv_msg.setText(getString(R.string.book_to_see_your_future_request));
                    }

                }

                @Override
                public void onFailure(Call<History> call, Throwable t) {
                    // A network or parse failure only closes the dialog and logs, so the list
                    // stays empty and no message text is shown.
                    pd.dismiss();
                    Log.e(TAG, "onFailure: "+t.getMessage() );
                }
            });
        } else {
            // The list was just cleared at the top of the method, so this branch always shows the
            // login message.
            if (list.size() == 0) {
                tv_msg.setVisibility(View.VISIBLE);
                tv_msg.setText(getString(R.string.login_to_see_request));
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed has finished the activity, so the exit uses these
        // animations instead of the default ones.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
