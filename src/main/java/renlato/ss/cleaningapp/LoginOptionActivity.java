/*
 * Lets a user sign in or sign up with the REST server and then moves them on. onCreate binds the
 * form and the four click targets. onClick reads the fields and the stored device token, shows a
 * progress dialog and enqueues a login or register call through Retrofit. Both replies go to
 * loggedIn, which shows the server's message and, only on "success", saves the user and closes the
 * screen. The pd field is shared between onClick and the callbacks, and each callback dismisses it
 * whether the call succeeds or fails.
 */
package renlato.ss.cleaningapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import renlato.ss.cleaningapp.model.login.User;
import renlato.ss.cleaningapp.model.login.UserData;
import renlato.ss.cleaningapp.model.register.Register;
import renlato.ss.cleaningapp.util.ApiClient;
import renlato.ss.cleaningapp.util.ApiInterface;
import renlato.ss.cleaningapp.util.AppUtill;
import renlato.ss.cleaningapp.util.SharedKey;

/**
 * Sign in with email and password, or sign up with name, address, email and password. On success
 * the user is stored as EditProfileActivity stores it, and a booking handed in as "service" goes on
 * to the order summary.
 */
public class LoginOptionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag for network failures, which are only logged and never shown to the user.
     */
    private static final String TAG = "LoginOptionActivity";

    /**
     * Default preferences, where a signed-in user is saved; the device token is read from a
     * separate "cleaning_user" file instead.
     */
    private SharedPreferences spfs;
    private ApiInterface apiService;
    /**
     * Dialog for the call in flight; onClick sets it and that call's callback dismisses it.
     */
    private ProgressDialog pd;

    private EditText et_first_name, et_last_name, et_location, et_email, et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the content draw under the status bar; the padding set below keeps the title clear
        // of it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_login_option);
        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        // Proxy for the ApiInterface endpoints, built on the single Retrofit instance that
        // ApiClient keeps.
        apiService = ApiClient.getClient().create(ApiInterface.class);

        int height = AppUtill.getStatusBarHeight(this);
        RelativeLayout layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        // Top padding equals the status bar height, or 0 when the framework has no such dimen; the
        // bottom gets 5 px.
        layout_title.setPadding(0, height, 0, 5);

        et_first_name = (EditText) findViewById(R.id.et_first_name);
        et_last_name = (EditText) findViewById(R.id.et_last_name);
        et_location = (EditText) findViewById(R.id.et_location);
        et_email = (EditText) findViewById(R.id.et_email);
        et_password = (EditText) findViewById(R.id.et_password);

        // All four targets share onClick, which tells them apart by view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_signup).setOnClickListener(this);
        findViewById(R.id.tv_forgot_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fields are read on every click, even for back or forgot password; the email is
        // trimmed but the password is sent as typed, spaces included.
        String email = et_email.getText().toString().trim();
        String password = et_password.getText().toString();
        // Empty string when no device token has been stored, so the server then receives an empty
        // token.
        String token = getSharedPreferences("cleaning_user", MODE_PRIVATE).getString(SharedKey.DEVICE_TOKEN, "");
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_login:
                pd = ProgressDialog.show(this, "Login", "Please wait....");
                // Asynchronous: on Android, Retrofit runs these callbacks on the main thread, so
                // they can show toasts and start activities.
                apiService.login(email, password, token, "android").enqueue(new Callback<UserData>() {
                    @Override
                    public void onResponse(Call<UserData> call, Response<UserData> response) {
                        pd.dismiss();
                        // Null for a non-2xx reply or an empty body; in that case the dialog
                        // closes and nothing else happens.
                        UserData res = response.body();
                        if (res != null)
                            loggedIn(res.getReplyStatus(), res.getReplyMsg(), res.getData() == null ? null : res.getData().getUser());
                    }

                    @Override
                    public void onFailure(Call<UserData> call, Throwable t) {
                        pd.dismiss();
                        Log.e(TAG, "onFailure: " + t.getMessage());
                    }
                });
                break;
            case R.id.tv_signup:
                pd = ProgressDialog.show(this, "Sign up", "Please wait....");
                // The form supplies email, password, first name, last name and location; every
                // other profile field is sent as an empty string, along with the token and
                // "android".
                apiService.register(email, password, et_first_name.getText().toString().trim(), et_last_name.getText().toString().trim(),
                        "", "", et_location.getText().toString().trim(), "", "", "", "", "", "", token, "android", "", "")
                        .enqueue(new Callback<Register>() {
                            @Override
                            public void onResponse(Call<Register> call, Response<Register> response) {
                                pd.dismiss();
                                Register res = response.body();
                                // Handled the same way as login, because register's data holds a
                                // user with login's keys.
                                if (res != null)
                                    loggedIn(res.getReplyStatus(), res.getReplyMsg(), res.getData() == null ? null : res.getData().getUser());
                            }

                            @Override
                            public void onFailure(Call<Register> call, Throwable t) {
                                pd.dismiss();
                                Log.e(TAG, "onFailure: " + t.getMessage());
                            }
                        });
                break;
            case R.id.tv_forgot_password:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                // Slides the next screen in with the enter/exit pair; this screen stays on the
                // back stack.
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
        }
    }

    /**
     * Shows the server's message; on success stores the user, opens the order summary with the
     * service handed in, if any, and closes this screen.
     */
    private void loggedIn(String status, String msg, User user) {
        // The "" + keeps a null message from reaching makeText; a null message then shows as the
        // text "null".
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
        // Exact, case-sensitive match; any other status, including null, leaves the user on the
        // form to try again.
        if (!"success".equals(status))
            return;
        EditProfileActivity.saveLoginData(spfs, user);
        // Present when a booking was started before sign-in; the same Serializable extra is passed
        // on to the order summary.
        if (getIntent().hasExtra("service")) {
            Intent i = new Intent(this, OrderSummaryActivity.class);
            i.putExtra("service", getIntent().getSerializableExtra("service"));
            startActivity(i);
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }
        // Runs whether or not a service was handed in, so the login form does not stay behind the
        // next screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the closing screen slides out with the left-to-right pair; the back
        // icon also comes through here.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
