/*
 * Loads the signed-in user's future requests from the server each time the fragment resumes and
 * shows them in a list; filterData narrows the shown rows by a search query. Two lists work
 * together: list holds the full server result, and sendingSearchList is the adapter's backing
 * list, rebuilt from list on each load or filter. onResume clears both and starts the call, and
 * onPause cancels any call still pending. The callback fills list, copies it across and shows a
 * message when nothing is there. Without a stored user ID no call is made, and a login prompt is
 * shown instead.
 */
package renlato.ss.cleaningapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.adapter.FutureRequestAdapter;
import renlato.ss.cleaningapp.model.futurerequest.Datum;
import renlato.ss.cleaningapp.model.futurerequest.FutureRequest;
import renlato.ss.cleaningapp.util.ApiClient;
import renlato.ss.cleaningapp.util.ApiInterface;
import renlato.ss.cleaningapp.util.SharedKey;

public class RequestFragment extends Fragment {

    private static final String TAG = "";
    private TextView tv_msg;
    private ListView item_list;
    /**
     * The adapter is built on sendingSearchList, so this code changes that list in place and then
     * calls notifyDataSetChanged.
     */
    private ArrayList<Datum> list, sendingSearchList;
    private ProgressBar progress_bar;
    private ApiInterface apiService;
    private SharedPreferences spfs, spfs2;
    private FutureRequestAdapter adapter;
    /**
     * Held so onPause can cancel the call in flight; each load replaces it.
     */
    private Call<FutureRequest> call;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_request, container, false);

        spfs = PreferenceManager.getDefaultSharedPreferences(getContext());
        spfs2 = FacebookSdk.getApplicationContext().getSharedPreferences("cleaning_user", Context.MODE_PRIVATE);
        apiService = ApiClient.getClient().create(ApiInterface.class);

        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        item_list = (ListView) view.findViewById(R.id.li_item_list);
        // Log only whether a device token exists, not the token itself
        Log.e(TAG, "onCreateView: DEVICE_TOKEN set=" + !spfs2.getString(SharedKey.DEVICE_TOKEN,"").equals(""));

        list = new ArrayList<>();
        sendingSearchList = new ArrayList<>();
        adapter = new FutureRequestAdapter(getContext(), R.layout.future_request_item, sendingSearchList);
        item_list.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        getFutureRequest();
        super.onResume();
    }

    @Override
    public void onPause() {
        // A request still pending is cancelled, so a resume starts one afresh instead of a second
        // reply adding its rows again, and no reply arrives once the tab is gone.
        if (call != null)
            call.cancel();
        super.onPause();
    }

    private void getFutureRequest() {

        // Clearing both lists and notifying first empties the screen, so rows from an earlier load
        // never sit beside the new reply.
        sendingSearchList.clear();
        list.clear();
        adapter.notifyDataSetChanged();

        String id = spfs.getString(SharedKey.ID, "");
        Log.e(TAG, "getHistory: " + id);

        // The ID in the default preferences marks a signed-in user; an empty one skips the call.
        if (!id.equals("")) {
            progress_bar.setVisibility(View.VISIBLE);

            call = apiService.getFutureRequest(id);
            call.enqueue(new Callback<FutureRequest>() {
                @Override
                public void onResponse(Call<FutureRequest> call, Response<FutureRequest> response) {
                    progress_bar.setVisibility(View.GONE);
                    // Only a body whose reply status is exactly success fills the list. A null
                    // data array leaves it empty, and the adapter is still notified.
                    if (response.body() != null && response.body().getReplyStatus().equals("success")) {
                        Log.e(TAG, "onResponse: " + response.body().getReplyStatus());
                        List<Datum> data = response.body().getData();
                        if (data != null) {
                            for (Datum datum : data) {
                                list.add(datum);
                            }
                            // Copying after the loop puts the full result on screen, unfiltered
                            // even if a query was typed earlier.
                            sendingSearchList.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Reached when the call succeeded with no items, with a non-success status or
                    // with no body.
                    if(list.size() == 0) {
                        tv_msg.setVisibility(View.VISIBLE);
                        tv_msg.setText(getString(R.string.book_to_see_your_future_request));
                    } else {
                        tv_msg.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<FutureRequest> call, Throwable t) {
                    // A call cancelled in onPause also reports here. Returning early keeps a toast
                    // from showing for a tab the user has left.
                    if (call.isCanceled())
                        return;
                    progress_bar.setVisibility(View.GONE);
                    Log.e(TAG, "onFailure: " + t.getMessage());
                    Toast.makeText(getContext(), "Unable to load requests please try again!", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            if(list.size() == 0) {
                tv_msg.setVisibility(View.VISIBLE);
                tv_msg.setText(getString(R.string.login_to_see_request));
            }
        }
    }

    public void filterData(String query) {
        sendingSearchList.clear();
        // The query must not be null. An empty query restores every row.
        if(query.equals("")) {
            sendingSearchList.addAll(list);
        } else {
            for (Datum datum : list) {

                // Match on sub category name if present, otherwise on category name
                if (datum.getSubCategory() != null && datum.getSubCategory().getName() != null && datum.getSubCategory().getName().toLowerCase().contains(query.toLowerCase())) {
                    sendingSearchList.add(datum);
                } else {
                    // Both sides are lowercased, so matching ignores case. For example, query
                    // "win" with sub category "Window Cleaning" matches at the branch above. When
                    // the sub category name does not contain the query, the category name is tried
                    // instead.
                    if (datum.getCategory().getName().toLowerCase().contains(query.toLowerCase())) {
                        sendingSearchList.add(datum);
                    }
                }
            }
        }
        // Notifying after the rebuild makes the list view redraw with the filtered rows.
        adapter.notifyDataSetChanged();
    }
}
