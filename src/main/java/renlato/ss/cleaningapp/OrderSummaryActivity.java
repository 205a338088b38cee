/*
 * Shows the order summary for a service passed in by the previous screen and submits it as a paid
 * order. onCreate reads the CreateService extra and fills the date and frequency rows. onResume
 * fills the name, the address and the primary saved card from shared preferences. The reward
 * picker sends back a percent discount through onActivityResult. Tapping continue runs
 * createService, which checks the form, validates the card in isCardValid, asks Stripe for a token
 * and, on success, builds a JSON body that the createService task posts.
 */
package renlato.ss.cleaningapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renlato.ss.cleaningapp.model.CreateService;
import renlato.ss.cleaningapp.util.AppUtill;
import renlato.ss.cleaningapp.util.SharedKey;
import renlato.ss.cleaningapp.util.Utility;
import renlato.ss.cleaningapp.view.TextViewProxiimaNovaBold;

public class OrderSummaryActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "OrderSummary";
    private TextView tv_name, et_address, tv_add_card, tv_same_as_address, tv_pick_up_rewards, tv_collection_date, tv_collection_date_value,
            tv_drop_date, tv_drop_date_value, tv_occurrence, tv_frequency_type;
    private RadioGroup radioGroup;
    private RadioButton rd_card, rd_paypal;
    private LinearLayout layout_card, layout_collection, layout_drop, layout_frequency;
    private TextViewProxiimaNovaBold tv_continue;
    private ImageView iv_back;
    private RelativeLayout layout_title;
    private EditText et_add_address, et_promo_code, et_card_number, et_cvc, et_exDate;
    /**
     * payment_method is only ever "stripe" in this class. stripeToken is set by the token callback
     * and sent in the request body.
     */
    private String invoice_address = "", promo_code = "", reward = "", payment_method = "stripe", stripeToken = "";
    private String cardCVC, cardNumber, name, address, card_number, exp_date,cvv;
    private SharedPreferences spfs;
    private CreateService service;
    /**
     * Request code for the reward picker. onActivityResult only reads a result whose request code
     * matches it.
     */
    private int PICK_REWARD = 143;
    /**
     * Starts with the server's yyyy-MM-dd pattern, but onCreate swaps it for the display pattern
     * after the first successful parse, so later parsing must not rely on this field.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private Date newDate = null;
    private String date = "";
    private JSONObject cardDetails, collectionDate, dropDate;
    /**
     * Kept in a field because the createService task posts this value rather than its execute
     * argument.
     */
    private String mRequestBody;
    private ProgressDialog pd;
    /**
     * discount is a whole percent from the reward picker, and 0 means no reward. The exp month and
     * year are filled by isCardValid before the Stripe card is built.
     */
    private int discount=0,cardExpMonth,cardExpYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_order_summary);

        int height = AppUtill.getStatusBarHeight(OrderSummaryActivity.this);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        // Pushes the title bar below the status bar, which the translucent flag lets the layout
        // draw under.
        layout_title.setPadding(0, height, 0, 5);

        spfs = PreferenceManager.getDefaultSharedPreferences(OrderSummaryActivity.this);
        cardDetails=new JSONObject();
        collectionDate=new JSONObject();
        dropDate=new JSONObject();

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_continue = (TextViewProxiimaNovaBold) findViewById(R.id.tv_continue);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_address = (TextView) findViewById(R.id.et_address);
        tv_add_card = (TextView) findViewById(R.id.tv_add_card);
        tv_same_as_address = (TextView) findViewById(R.id.tv_same_as_address);
        tv_pick_up_rewards = (TextView) findViewById(R.id.tv_pick_up_rewards);
        tv_collection_date = (TextView) findViewById(R.id.tv_collection_date);
        tv_collection_date_value = (TextView) findViewById(R.id.tv_collection_date_value);
        tv_drop_date = (TextView) findViewById(R.id.tv_drop_date);
        tv_drop_date_value = (TextView) findViewById(R.id.tv_drop_date_value);
        tv_occurrence = (TextView) findViewById(R.id.tv_occurrence);
        tv_frequency_type = (TextView) findViewById(R.id.tv_frequency_type);
        et_card_number = (EditText) findViewById(R.id.et_card_number);
        et_exDate = (EditText) findViewById(R.id.et_exDate);
        et_cvc = (EditText) findViewById(R.id.et_cvc);
        et_add_address = (EditText) findViewById(R.id.et_add_address);
        et_promo_code = (EditText) findViewById(R.id.et_promo_code);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rd_paypal = (RadioButton) findViewById(R.id.rd_paypal);
        rd_card = (RadioButton) findViewById(R.id.rd_card);
        layout_card = (LinearLayout) findViewById(R.id.layout_card);
        layout_collection = (LinearLayout) findViewById(R.id.layout_collection);
        layout_drop = (LinearLayout) findViewById(R.id.layout_drop);
        layout_frequency = (LinearLayout) findViewById(R.id.layout_frequency);

        // When the extra is missing, the date and frequency rows keep their layout defaults.
        service = (CreateService) getIntent().getSerializableExtra("service");
        if (service != null) {
            Log.e(TAG, "onCreate: " + service.getServiceValues());
            // An empty drop date hides the drop row, and the collection row takes the generic
            // date-and-time title.
            if (service.getDrop_date().equals("")) {
                tv_collection_date.setText(getString(R.string.date_time));
                try {
                    // Parses with the server pattern, then switches format to "MMM dd,yyyy" for
                    // display. If parsing fails, date stays empty and only ", " plus the time is
                    // shown.
                    newDate = format.parse(service.getCollection_date());
                    format = new SimpleDateFormat("MMM dd,yyyy");
                    date = format.format(newDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tv_collection_date_value.setText(date + ", " + service.getCollection_time());
                layout_drop.setVisibility(View.GONE);
            } else {
                try {
                    newDate = format.parse(service.getCollection_date());
                    format = new SimpleDateFormat("MMM dd,yyyy");
                    date = format.format(newDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tv_collection_date_value.setText(date + ", " + service.getCollection_time());

                // A fresh formatter is needed because format already holds the display pattern
                // after the collection date was parsed. If this parse fails, date still holds the
                // formatted collection date, and that text is shown in the drop row.
                try {
                    // the drop date comes in the same server format as the collection date
                    newDate = new SimpleDateFormat("yyyy-MM-dd").parse(service.getDrop_date());
                    format = new SimpleDateFormat("MMM dd,yyyy");
                    date = format.format(newDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tv_drop_date_value.setText(date + ", " + service.getDrop_time());
            }

            // An empty frequency type hides the frequency row. Any other value is shown as is.
            if (service.getFrequencyType().equals(""))
                layout_frequency.setVisibility(View.GONE);
            else
                tv_frequency_type.setText(service.getFrequencyType());
        }

        rd_paypal.setOnClickListener(this);
        rd_card.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_add_card.setOnClickListener(this);
        tv_same_as_address.setOnClickListener(this);
        tv_pick_up_rewards.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from CardActivity refreshes these fields. With no
        // stored names the result is a single space.
        name = spfs.getString(SharedKey.FIRST_NAME, "") + " " + spfs.getString(SharedKey.LAST_NAME, "");
        address = spfs.getString(SharedKey.LOCATION, "");

        // PRIMARY holds the preference key of the chosen card, and that key's value is an
        // '&'-separated record. For "a&b&c", b becomes the card number and c the expiry. The CVC
        // is never filled here, and fields typed on this screen are overwritten on each resume.
        if (!spfs.getString(SharedKey.PRIMARY, "").equals("")) {
            String arr[] = spfs.getString(spfs.getString(SharedKey.PRIMARY, ""), "").split("&");
            card_number = arr[1];
            exp_date = arr[2];
            et_card_number.setText(card_number);
            et_exDate.setText(exp_date);
        }
        tv_name.setText(name);
        et_address.setText(address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_continue:
                createService();
                break;

            case R.id.tv_same_as_address:
                // Copies the profile location loaded in onResume into the invoice address field.
                et_add_address.setText("");
                et_add_address.setText(address);
                break;

            case R.id.tv_pick_up_rewards:
                Intent intent = new Intent(OrderSummaryActivity.this, PickRewardsActivity.class);
                // The category id goes under the "reward" key, which PickRewardsActivity uses to
                // filter the rewards it lists.
                intent.putExtra("reward", service.getCategoryId());
                startActivityForResult(intent, PICK_REWARD);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            case R.id.rd_paypal:
                // Hides the card entry fields. rd_card shows them again.
                layout_card.setVisibility(View.GONE);
                break;
            case R.id.rd_card:
                layout_card.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_add_card:
                // Opens card entry. A newly saved primary card is picked up in onResume when this
                // screen returns.
                startActivity(new Intent(OrderSummaryActivity.this, CardActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide animation as the activity closes.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick applies, so backing out of the picker keeps the previous discount.
        // The extra must be an integer string, such as "10", which shows as "10 %"; anything else
        // makes parseInt throw.
        if (requestCode == PICK_REWARD && resultCode == RESULT_OK && data != null) {
            String category = data.getStringExtra("category");
             discount = Integer.parseInt(data.getStringExtra("discount"));
            tv_pick_up_rewards.setText(discount+" %");
            Log.e(TAG, "onActivityResult: category="+category+"  discount="+discount );
        }
    }

    private void createService() {
        // Reads and trims every field first. The checks below then stop at the first empty field
        // with a toast.
        invoice_address = et_add_address.getText().toString().trim();
        promo_code = et_promo_code.getText().toString().trim();
        card_number = et_card_number.getText().toString().trim();
        exp_date = et_exDate.getText().toString().trim();
        cvv = et_cvc.getText().toString().trim();

        if (invoice_address.isEmpty()) {
            Toast.makeText(OrderSummaryActivity.this, "Enter invoice address", Toast.LENGTH_SHORT).show();
        } else if (card_number.isEmpty()) {
            Toast.makeText(OrderSummaryActivity.this, "Enter card number", Toast.LENGTH_SHORT).show();
        } else if (exp_date.isEmpty()) {
            Toast.makeText(OrderSummaryActivity.this, "Enter card exp date", Toast.LENGTH_SHORT).show();
        } else if (cvv.isEmpty()) {
            Toast.makeText(OrderSummaryActivity.this, "Enter card cvv number", Toast.LENGTH_SHORT).show();
        } else if (service != null) {

            // collectionDate and dropDate are filled only when a drop date exists; otherwise they
            // are sent as the empty objects made in onCreate. They are reused across taps, so put
            // overwrites the same keys.
            if (service.getDrop_date() != null && !service.getDrop_date().equals("")) {
                try {
                    collectionDate.put("date", service.getCollection_date());
                    collectionDate.put("time", service.getCollection_time_server());
                    dropDate.put("date", service.getDrop_date());
                    dropDate.put("time", service.getDrop_time_server());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //get Stripe token if valid details are given
            if (isCardValid()) {
                // isCardValid has just set cardNumber, cardExpMonth, cardExpYear and cardCVC,
                // which the Card below needs. An invalid card shows its own message, and nothing
                // is sent.
                try {
                    // The dialog is dismissed by onError, by a JSON failure in onSuccess, by the
                    // catch below, or by the task's onPostExecute after the server replies.
                    pd = ProgressDialog.show(OrderSummaryActivity.this, "Creating", "Please wait..");
                    // Now get the token
                    Stripe stripe = new Stripe(SharedKey.UserPublishableKey);
                    Card card = new Card(cardNumber, cardExpMonth, cardExpYear,cardCVC);

                    // The token request is asynchronous, so createService returns here. The order
                    // body is built only once Stripe answers.
                    stripe.createToken(card,SharedKey.UserPublishableKey, new TokenCallback() {

                        // A failed token sends nothing, and the user can tap continue again.
                        public void onError(Exception error) {
                            pd.dismiss();
                            stripeToken = "";
                            Log.e(TAG, "onError: error="+error );
                            Toast.makeText(OrderSummaryActivity.this, "Unable to verify the card please try again!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(Token token) {
                            stripeToken = token.getId();
                            Log.e(TAG, "onSuccess: token received" );
                            try {

                                JSONObject requestBody = new JSONObject();
                                // category_id and uid are sent as numbers, so the service's
                                // category id and the stored user id must be integer strings or
                                // parseInt throws.
                                requestBody.put("category_id", Integer.parseInt(service.getCategoryId()));
                                requestBody.put("uid", Integer.parseInt(spfs.getString(SharedKey.ID, "")));
                                requestBody.put("sub_category_id", service.getSubCategoryId());
                                requestBody.put("values", new JSONArray(service.getServiceValues()));
                                requestBody.put("occurrence", service.getFrequencyType());
                                requestBody.put("monthly_plan", service.getMonthlyPlan());
                                requestBody.put("yearly_plan", service.getYealyPlan());
                                reward = discount+"";
                                // The discount goes on the sent price only, so a retry starts again
                                // from the service's own price.
                                String price = service.getPrice();
                                // Example: price "50" with discount 10 gives 50 - 50*10/100 =
                                // 45.0, sent as "45.0". The product is a double, so nothing is
                                // rounded to an integer. With no discount the original string is
                                // sent unchanged.
                                if (discount > 0)
                                    price = Double.parseDouble(price) - Double.parseDouble(price) * discount / 100 + "";
                                requestBody.put("price", price);
                                requestBody.put("date", service.getCollection_date());
                                requestBody.put("time", service.getCollection_time_server());
                                requestBody.put("detail", service.getDetails());
                                requestBody.put("payment_method", payment_method);
                                requestBody.put("token", stripeToken);
                                requestBody.put("invoice_address", invoice_address);
                                requestBody.put("promo_code", promo_code);
                                requestBody.put("rewards", reward);
                                requestBody.put("labber_required", service.getLabberRequired());
                                requestBody.put("need_more_man", service.getNeedMoreMan());
                                requestBody.put("collection_date", collectionDate);
                                requestBody.put("drop_date", dropDate);

                                // A glass conservatory flag of "1" sends both locations joined by
                                // " & ". Any other value sends only the main location.
                                if (service.getGlassConservatory().equals("1"))
                                    requestBody.put("location", service.getConservatoryLocation() + " & " + service.getLocation());
                                else
                                    requestBody.put("location", service.getLocation());

                                requestBody.put("glass_conservatory", service.getGlassConservatory());
                                requestBody.put("extra", service.getExtra());

                                // Stored in the field before execute because doInBackground posts
                                // mRequestBody.
                                mRequestBody = requestBody.toString();
                                new createService().execute(mRequestBody);

                            } catch (JSONException e) {
                                pd.dismiss();
                                e.printStackTrace();
                                Log.e(TAG, "onSuccess: Exception = "+e );
                            }
                        }
                    });
                } catch (Exception e) {
                    // Reached if building the Stripe client or card throws. The dialog was already
                    // shown, so it is dismissed here.
                    pd.dismiss();
                    Log.e(TAG, "createService: Exception = "+e );
                }
            }
        }
    }

    /**
     * Posts the order body off the main thread and turns the server reply into either the status
     * screen or a toast.
     */
    public class createService extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String sresponse = null;
                // Any exception, from the network or from reading the reply, is logged and leaves
                // sresponse null, which onPostExecute treats as a failure.
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost("https://api.washhub.example/app/services/create_service");
                    StringEntity entity = new StringEntity(mRequestBody, "UTF-8");
                    httpPost.setEntity(entity);
                    // The body is JSON encoded as UTF-8.
                    httpPost.setHeader("Content-Type", "application/json");
                    httpPost.setHeader("Accept-Encoding", "application/json");
                    httpPost.setHeader("Accept-Language", "en-US");
                    HttpResponse response = httpClient.execute(httpPost);
                    sresponse = response.getEntity().toString();
                    // Reads the whole reply body as text for onPostExecute to parse.
                    sresponse = EntityUtils.toString(response.getEntity());
                    Log.e("createService", sresponse);
                } catch (Exception e) {
                    Log.d("createService", "" + e.getLocalizedMessage());
                }
                return sresponse;
            } finally {
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the dialog opened before the token request, whatever the outcome.
            pd.dismiss();
            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Only a replyStatus of "success" counts, and this screen is finished so that
                    // back from the status screen skips it. Any other status is shown with its
                    // replyMsg. A reply that is not JSON or lacks these keys gets the generic
                    // message.
                    if (object.getString("replyStatus").equals("success")) {
                        startActivity(new Intent(OrderSummaryActivity.this, OrderStatusActivity.class));
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        OrderSummaryActivity.this.finish();
                    } else {
                        Toast.makeText(OrderSummaryActivity.this, object.getString("replyStatus") + " : " + object.getString("replyMsg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(OrderSummaryActivity.this, "Unable to create service please try again!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(OrderSummaryActivity.this, "Unable to create service please try again!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true only when Stripe's card checks pass. When it returns false, a toast or alert
     * has already been shown.
     */
    private boolean isCardValid(){
        boolean flag = false;
        // Spaces are stripped so that a number typed in groups of four reaches Stripe as one digit
        // string.
        cardNumber=et_card_number.getText().toString().replace(" ","");
        cardCVC=et_cvc.getText().toString().replace(" ","");

        // Without a slash the expiry cannot be split into month and year, so only a toast is shown
        // and false is returned.
        if (!et_exDate.getText().toString().contains("/")) {
            Toast.makeText(this, "Please correct the exp. date format", Toast.LENGTH_SHORT).show();
        } else {
            // Spaces go first, so "12 / 25" gives month 12 and year 25. A missing part or a
            // non-number shows the format toast, and parts after the second are ignored.
            StringTokenizer tokens = new StringTokenizer(et_exDate.getText().toString().replace(" ",""), "/");
            try {
                cardExpMonth = Integer.parseInt(tokens.nextToken()); //Month
                cardExpYear = Integer.parseInt(tokens.nextToken()); //Year
            } catch (NoSuchElementException | NumberFormatException e) {
                Toast.makeText(this, "Please correct the exp. date format", Toast.LENGTH_SHORT).show();
                return false;
            }

            // now create the objects for everything
            Card card = new Card(cardNumber, cardExpMonth, cardExpYear, cardCVC);

            //card validation returns true if all data is in the correct format
            boolean validation = card.validateCard();

            // When the full check fails, the number, expiry and CVC are tested in that order, and
            // only the first failure is reported. If all three pass one by one, a general message
            // is shown.
            if (validation) {
                flag=true;

            } else if (!card.validateNumber()) {
                Utility.setAlertMessage(this, "Error", "The card number that you entered is invalid.");
            } else if (!card.validateExpiryDate()) {
                Utility.setAlertMessage(this, "Error", "The expiration date that you entered is invalid.");
            } else if (!card.validateCVC()) {
                Utility.setAlertMessage(this, "Error", "The CVC code that you entered is invalid.");
            } else {
                Utility.setAlertMessage(this, "Error", "The card details that you entered are invalid.");
            }
        }
        return flag;
    }
}
