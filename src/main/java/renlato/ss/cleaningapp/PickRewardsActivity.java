/*
 * Lists the rewards for one service category and returns the chosen one to the caller. onCreate
 * reads the category id from the "reward" extra, binds an adapter to the empty list and starts
 * getRewards. The getRewards callback adds matching items to that same list and refreshes the
 * adapter. Tapping an item sets RESULT_OK with the category name and discount and closes the
 * screen, while back closes it without a result.
 */
package renlato.ss.cleaningapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import renlato.ss.cleaningapp.adapter.RewardsListAdapter;
import renlato.ss.cleaningapp.model.reward.Datum;
import renlato.ss.cleaningapp.model.reward.Rewards;
import renlato.ss.cleaningapp.util.ApiClient;
import renlato.ss.cleaningapp.util.ApiInterface;
import renlato.ss.cleaningapp.util.AppUtill;

public class PickRewardsActivity extends AppCompatActivity {

  private ListView lv_reward;
  private ImageView iv_back;
  private RewardsListAdapter rewardsListAdapter;
  private ArrayList<Datum> list;
  private ApiInterface apiService;
  private RelativeLayout layout_title;
  private String categoryId = "";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    setContentView(R.layout.activity_pick_rewards);

    int height = AppUtill.getStatusBarHeight(PickRewardsActivity.this);
    layout_title = (RelativeLayout) findViewById(R.id.layout_title);
    layout_title.setPadding(0, height, 0, 5);

    iv_back = (ImageView) findViewById(R.id.iv_back);
    lv_reward = (ListView) findViewById(R.id.lv_reward);
    list = new ArrayList<Datum>();
    // This is the service's category id. If the extra is missing it is null and no reward matches.
    categoryId = getIntent().getStringExtra("reward");
    apiService = ApiClient.getClient().create(ApiInterface.class);

    // The adapter holds the same list instance that getRewards fills, so notifyDataSetChanged is
    // enough to show new items.
    rewardsListAdapter = new RewardsListAdapter(PickRewardsActivity.this, R.layout.reward_list_item, list, true);
    lv_reward.setAdapter(rewardsListAdapter);
    lv_reward.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Datum data = (Datum) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.putExtra("category", data.getCategory().getName());
        intent.putExtra("discount", data.getReward().getDiscount());
        // OrderSummaryActivity reads these "category" and "discount" extras in onActivityResult,
        // and it parses the discount as an integer.
        setResult(RESULT_OK, intent);
        finish();
      }
    });

    iv_back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    getRewards();
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
  }

  private void getRewards() {
    // The call is asynchronous, so the list stays empty until the response arrives. A null body,
    // as on an HTTP error status, shows nothing.
    apiService.getRewards().enqueue(new Callback<Rewards>() {
      @Override public void onResponse(Call<Rewards> call, Response<Rewards> response) {
        if (response.body() != null) {
          if (response.body().getReplyStatus().equals("success")) {
            for (Datum datum : response.body().getData()) {
              // Only rewards whose category id equals the one passed in are kept. The rest of the
              // reply is dropped.
              if (datum.getReward().getCategoryId().equals(categoryId))
                list.add(datum);
            }
            Log.e("ContentValues", "onResponse: " + list.size());
            rewardsListAdapter.notifyDataSetChanged();
          } else {
            Toast.makeText(PickRewardsActivity.this, "" + response.body().getReplyMsg(), Toast.LENGTH_SHORT).show();
          }
        }
      }

      @Override public void onFailure(Call<Rewards> call, Throwable t) {
        Log.e("ContentValues", "onFailure: " + t.getMessage());
        // Network or parsing failures end here with a toast, and the list stays empty.
        Toast.makeText(PickRewardsActivity.this, "Unable to load rewards please try again!", Toast.LENGTH_SHORT).show();
      }
    });
  }


}
