/*
 * Collects a payment card's number, expiry, security code and holder name, then appends the card
 * to the default shared preferences, where CardActivity reads it back. onCreate loads the stored
 * card count once. Each tap on the add view runs saveCard, which checks the four fields in order,
 * writes the next numbered entry and raises the count in one commit. The first card ever saved is
 * also recorded as primary. The screen stays open after a save, so several cards can be entered in
 * a row.
 */
package renlato.ss.cleaningapp;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import renlato.ss.cleaningapp.util.AppUtill;
import renlato.ss.cleaningapp.util.SharedKey;

public class AddCardActivity extends AppCompatActivity implements View.OnClickListener{

    private static final String TAG ="AddCardActivity" ;
    private RelativeLayout layout_title;
    private ImageView iv_back;
    private TextView tv_add;
    private Typeface font;
    private EditText et_card_no,et_exp_date,et_cvc,et_card_hol_name;
    private String primary_card;
    private int no_of_card;
    private SharedPreferences spfs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // make translucent statusBar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_add_card);

        spfs= PreferenceManager.getDefaultSharedPreferences(this);

        // The status bar is translucent, so the title bar is padded down by its height to keep its
        // content from sitting under the bar.
        int height= AppUtill.getStatusBarHeight(this);
        layout_title=(RelativeLayout)findViewById(R.id.layout_title);
        layout_title.setPadding(0,height,0,5);

        font= AppUtill.getProximaNovaBold(this);
        tv_add=(TextView)findViewById(R.id.tv_add);
        iv_back=(ImageView)findViewById(R.id.iv_back);
        et_card_no=(EditText)findViewById(R.id.et_card_no);
        et_exp_date=(EditText)findViewById(R.id.et_exp_date);
        et_cvc=(EditText)findViewById(R.id.et_cvc);
        et_card_hol_name=(EditText)findViewById(R.id.et_card_hol_name);


        et_card_no.setTypeface(font);
        et_exp_date.setTypeface(font);
        et_cvc.setTypeface(font);
        et_card_hol_name.setTypeface(font);

        tv_add.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        // Kept in a field and raised by saveCard, so consecutive saves on this screen use
        // consecutive keys without rereading preferences.
        no_of_card=spfs.getInt(SharedKey.NO_OF_CARD,0);
        primary_card=spfs.getString(SharedKey.PRIMARY,"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_add:
                saveCard();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    /**
     * Only the first empty field is reported, and nothing is written until all four fields are
     * non-empty. The security code must be entered here but is not part of the stored value.
     */
    private void saveCard() {
        String card_no = et_card_no.getText().toString().trim();
        String cvc = et_cvc.getText().toString().trim();
        String card_holder_name = et_card_hol_name.getText().toString().trim();
        String exp_date = et_exp_date.getText().toString().trim();

        if( card_no.isEmpty()){
            Toast.makeText(AddCardActivity.this,"Enter card number",Toast.LENGTH_SHORT).show();
        }else if(exp_date.isEmpty()){
            Toast.makeText(AddCardActivity.this,"Enter exp date number",Toast.LENGTH_SHORT).show();
        }else if(cvc.isEmpty()){
            Toast.makeText(AddCardActivity.this,"Enter CVV number",Toast.LENGTH_SHORT).show();
        }else if(card_holder_name.isEmpty()){
            Toast.makeText(AddCardActivity.this,"Enter card holder number",Toast.LENGTH_SHORT).show();
        }else{
            // Example: with two cards stored, this save writes key "card 3" and sets the count to
            // 3. The value ends in "&", so splitting it later always gives four fields.
            no_of_card=no_of_card+1;
            SharedPreferences.Editor ed = spfs.edit();
            ed.putString("card "+no_of_card,card_holder_name+"&"+card_no+"&"+exp_date+"&");
            ed.putInt(SharedKey.NO_OF_CARD,no_of_card);
            // Only the very first card becomes primary automatically; later saves leave the
            // primary key as it is.
            if (no_of_card==1){
                ed.putString(SharedKey.PRIMARY,"card "+no_of_card);
            }
            // commit writes synchronously, so CardActivity's onResume sees the new entry once this
            // screen is closed.
            ed.commit();

            et_card_no.setText("");
            et_cvc.setText("");
            et_card_hol_name.setText("");
            et_exp_date.setText("");
            Toast.makeText(AddCardActivity.this,"Card save successfully",Toast.LENGTH_SHORT).show();
            Log.e(TAG, "saveCard: "+spfs.getInt(SharedKey.NO_OF_CARD,0));
        }
    }
}
