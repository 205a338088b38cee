/*
 * Fetches the rewards list from the server each time the fragment resumes and shows it; filterData
 * narrows the rows by category name. list keeps the full reply, and sendingSearchList, which backs
 * the adapter, is rebuilt from it on each load or filter. No user ID is needed for this call, and
 * onPause cancels a call still pending.
 */
package renlato.ss.cleaningapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.adapter.RewardsListAdapter;
import renlato.ss.cleaningapp.model.reward.Datum;
import renlato.ss.cleaningapp.model.reward.Rewards;
import renlato.ss.cleaningapp.util.ApiClient;
import renlato.ss.cleaningapp.util.ApiInterface;

import static android.content.ContentValues.TAG;

public class RewardsFragment extends Fragment {

    private ListView lv_reward;
    private ArrayList<Datum> list, sendingSearchList;
    private ProgressBar progress_bar;
    private ApiInterface apiService;
    private RewardsListAdapter rewardsListAdapter;
    private Call<Rewards> call;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rewards, container, false);

        lv_reward = (ListView) view.findViewById(R.id.lv_reward);
        list = new ArrayList<>();
        sendingSearchList = new ArrayList<>();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // The adapter is built on sendingSearchList, so later changes go into that list in place,
        // followed by notifyDataSetChanged.
        rewardsListAdapter = new RewardsListAdapter(getContext(), R.layout.reward_list_item, sendingSearchList,false);
        lv_reward.setAdapter(rewardsListAdapter);

        return view;
    }

    @Override
    public void onResume() {
        getRewards();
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

    private void getRewards() {

        // Both lists are cleared and the adapter notified before the call, so an empty list shows
        // while it loads.
        sendingSearchList.clear();
        list.clear();
        rewardsListAdapter.notifyDataSetChanged();

        progress_bar.setVisibility(View.VISIBLE);
        call = apiService.getRewards();
        call.enqueue(new Callback<Rewards>() {
            @Override
            public void onResponse(Call<Rewards> call, Response<Rewards> response) {
                progress_bar.setVisibility(View.GONE);
                // A success reply with null data still copies the empty list and notifies the
                // adapter.
                if(response.body() != null && response.body().getReplyStatus().equals("success")) {
                    List<Datum> data = response.body().getData();
                    if (data != null)
                        list.addAll(data);

                    sendingSearchList.addAll(list);
                    Log.e(TAG, "onResponse: "+list.size());
                    rewardsListAdapter.notifyDataSetChanged();
                } else if (response.body() != null) {
                    Toast.makeText(getContext(), "" + response.body().getReplyMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Rewards> call, Throwable t) {
                // A cancel from onPause also arrives here and returns early, so nothing is touched
                // after the tab is left.
                if (call.isCanceled())
                    return;
                progress_bar.setVisibility(View.GONE);

                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    public void filterData(String query) {
        sendingSearchList.clear();
        // An empty query restores every row. Any other query keeps rows whose category name
        // contains it, ignoring case, so "oven" matches "Oven Cleaning".
        if(query.equals("")) {
            sendingSearchList.addAll(list);
        } else {
            for (Datum datum : list) {
                if (datum.getCategory().getName().toLowerCase().contains(query.toLowerCase())) {
                    sendingSearchList.add(datum);
                }
            }
        }
        rewardsListAdapter.notifyDataSetChanged();
    }
}
