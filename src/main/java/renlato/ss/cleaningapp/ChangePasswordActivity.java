/*
 * Takes the old password, a new one and its confirmation, and checks them on the device. It then
 * sends the stored user id with the old and new passwords to the change-password endpoint. A
 * blocking progress dialog stays up from the request until Retrofit calls back. On a "success"
 * reply the server's message is toasted and the screen closes; any other status only toasts the
 * message. Failures are logged and an empty body just closes the dialog.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import renlato.ss.cleaningapp.model.changepassword.ChangePassword;
import renlato.ss.cleaningapp.util.ApiClient;
import renlato.ss.cleaningapp.util.ApiInterface;
import renlato.ss.cleaningapp.util.AppUtill;
import renlato.ss.cleaningapp.util.SharedKey;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView bt_back;
    private TextView bt_change_pass;
    private RelativeLayout layout_title;
    private EditText et_old, et_pass, et_conf_pass;
    private ProgressDialog pd;
    private SharedPreferences spfs;
    private ApiInterface apiService;
    private static final String TAG = "ChangePassword";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_change_password);
        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        int height = AppUtill.getStatusBarHeight(this);

        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_title.setPadding(0, height, 0, 5);

        bt_back = (ImageView) findViewById(R.id.img_back);
        et_old = findViewById(R.id.et_old);
        et_pass = findViewById(R.id.et_pass);
        et_conf_pass = findViewById(R.id.et_conf_pass);
        bt_change_pass = (TextView) findViewById(R.id.bt_change_pass);

        bt_back.setOnClickListener(this);
        bt_change_pass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.bt_change_pass:
                changePassword();
                break;
        }
    }

    /**
     * The checks run in order and stop at the first problem: old password empty, then new password
     * empty, then a mismatch. An empty confirmation after a non-empty new password ends in the
     * mismatch toast, e.g. pass "abc" and confPass "" give "Confirm password can't match".
     */
    private void changePassword() {
        String oldPassword = et_old.getText().toString().trim();
        String pass = et_pass.getText().toString().trim();
        String confPass = et_conf_pass.getText().toString().trim();
        if (oldPassword.isEmpty()) {
            Toast.makeText(this, "Old password can't be empty", Toast.LENGTH_SHORT).show();
        } else if (pass.isEmpty()) {
            Toast.makeText(this, "Password can't be empty", Toast.LENGTH_SHORT).show();
        } else if (!pass.equals(confPass)) {
            Toast.makeText(this, "Confirm password can't match", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is kept in pd so that both callback paths can dismiss it.
            pd = ProgressDialog.show(this, "ChangePassword", "Please wait....");
            // The user id comes from default shared preferences under SharedKey.ID and falls back
            // to "" when nothing is stored. Retrofit's enqueue runs the call in the background and
            // delivers the callbacks on the main thread, where toasts and navigation are allowed.
            apiService.changePassword(spfs.getString(SharedKey.ID, ""), oldPassword, pass).enqueue(new Callback<ChangePassword>() {
                @Override
                public void onResponse(Call<ChangePassword> call, Response<ChangePassword> response) {
                    pd.dismiss();
                    // Retrofit gives a null body for unsuccessful HTTP codes, so such replies only
                    // close the dialog and show no toast.
                    ChangePassword res = response.body();
                    if (res != null) {
                        if (res.getReplyStatus().equals("success")) {
                            Log.e(TAG, "onResponse: " + res.getReplyMsg());
                            // The "" + prefix turns a null reply message into the text "null"
                            // instead of failing.
                            Toast.makeText(ChangePasswordActivity.this, "" + res.getReplyMsg(), Toast.LENGTH_SHORT).show();
                            // onBackPressed also plays the slide-out animation, so a successful
                            // change leaves the same way a manual back press does.
                            onBackPressed();
                        } else
                            Toast.makeText(ChangePasswordActivity.this, "" + res.getReplyMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ChangePassword> call, Throwable t) {
                    pd.dismiss();
                    Log.e(TAG, "onFailure: " + t.getMessage());
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
