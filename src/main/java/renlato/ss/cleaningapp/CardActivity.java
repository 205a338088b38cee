/*
 * Lists the cards stored by AddCardActivity and lets the user choose the primary one. The adapter
 * is bound once, in onCreate, to a list the activity keeps. onResume rereads the count and primary
 * key from preferences, clears that list and refills it through getCardInformation, so returning
 * from the add screen shows new cards. Tapping a row runs changePrimaryCard, which updates the
 * in-memory flags, saves the chosen key and refreshes the list.
 */
package renlato.ss.cleaningapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import renlato.ss.cleaningapp.adapter.CardListAdapter;
import renlato.ss.cleaningapp.model.CardDetails;
import renlato.ss.cleaningapp.util.AppUtill;
import renlato.ss.cleaningapp.util.SharedKey;

public class CardActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = "CardActivity";
    private RelativeLayout layout_title;
    private ImageView iv_back;
    private ImageView iv_addCard;
    private ListView iv_card_list;
    private int no_of_card;
    private String primary_card;
    private SharedPreferences spfs;
    private CardListAdapter cardListAdapter;
    private ArrayList<CardDetails> arrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // make translucent statusBar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_card);

        int height= AppUtill.getStatusBarHeight(this);
        layout_title=(RelativeLayout)findViewById(R.id.layout_title);
        layout_title.setPadding(0,height,0,5);

        iv_addCard=(ImageView)findViewById(R.id.iv_addCard);
        iv_back=(ImageView)findViewById(R.id.iv_back);
        iv_card_list=(ListView)findViewById(R.id.iv_card_list);

        arrayList= new ArrayList<CardDetails>();
        spfs= PreferenceManager.getDefaultSharedPreferences(this);

        // The adapter holds this same list instance, so later changes to it only need
        // notifyDataSetChanged rather than a new adapter.
        cardListAdapter= new CardListAdapter(this,R.layout.card_list_item,arrayList);
        iv_card_list.setAdapter(cardListAdapter);

        iv_back.setOnClickListener(this);
        iv_addCard.setOnClickListener(this);
        iv_card_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                changePrimaryCard(position);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        no_of_card=spfs.getInt(SharedKey.NO_OF_CARD,0);
        primary_card=spfs.getString(SharedKey.PRIMARY,"");

        Log.e(TAG, "onResume: no_of_card="+no_of_card+" primary_card="+primary_card);
        // Cleared first because onResume runs on every return to this screen; without it each
        // visit would append the same cards again.
        arrayList.clear();
        getCardInformation(no_of_card,primary_card);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_addCard:
                startActivity(new Intent(CardActivity.this,AddCardActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
    /**
     * With a count of zero nothing is added and the adapter is not notified, so the list stays as
     * it was cleared.
     */
    private void getCardInformation(int no_of_card, String primary) {
        if(no_of_card> 0 ){
            // stored as "name&number&expiry&" under keys "card 1".."card n"; the security code is
            // not kept, so the last field is empty
            for(int i=1; i<=no_of_card; i++){
                String cardDetail = spfs.getString("card "+i,"");
                // Keys that hold no value are skipped rather than parsed.
                if(!cardDetail.equals("")){
                    // The -1 limit keeps the trailing empty field. Without it split would drop
                    // that field and arr[3] would throw. Example: "A&1234&0125&" yields four
                    // elements, the last one empty.
                    String[] arr= cardDetail.split("&", -1);
                    // A row is flagged primary when its key matches the stored primary key; for
                    // example, a primary of "card 2" marks only the entry read when i is 2.
                    if(primary.equals("card "+i)){
                        arrayList.add( new CardDetails(arr[0],arr[1],arr[2],arr[3],true));
                    }else{
                        arrayList.add( new CardDetails(arr[0],arr[1],arr[2],arr[3],false));
                    }
                }
            }
            cardListAdapter.notifyDataSetChanged();
        }else{
            Log.e(TAG, "getCardInformation: " );
        }
    }
    /**
     * Clears every flag before setting the tapped one, so at most one row is primary in memory.
     * The row position maps to the key by adding one: position 0 is saved as "card 1".
     */
    private void changePrimaryCard(int pos) {
        for (CardDetails details : arrayList) {
            details.setPrimary(false);
        }
        arrayList.get(pos).setPrimary(true);
        SharedPreferences.Editor ed=spfs.edit();
        primary_card="card "+(pos+1);
        ed.putString(SharedKey.PRIMARY,primary_card);
        ed.commit();
        cardListAdapter.notifyDataSetChanged();
    }

}
