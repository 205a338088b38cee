/*
 * Screen where the user enters an email and asks the server for a password reset; onCreate
 * connects the back icon and the recover text to onClick, which either leaves the screen or runs
 * forgetPassword. The email is checked locally first, then sent through the Retrofit ApiInterface
 * asynchronously while a progress dialog is shown. Both callbacks dismiss that dialog. A "success"
 * reply status shows the server message and closes the screen through onBackPressed with its slide
 * transition, while any other status only shows the message.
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

import renlato.ss.cleaningapp.model.forgetpassword.ForgetPassword;
import renlato.ss.cleaningapp.util.ApiClient;
import renlato.ss.cleaningapp.util.ApiInterface;
import renlato.ss.cleaningapp.util.AppUtill;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ForgotPassword";

    private SharedPreferences spfs;
    private ApiInterface apiService;
    private ProgressDialog pd;

    private RelativeLayout activity_title;
    private ImageView iv_back;

    private EditText et_email;
    private TextView tv_recover_pass;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_forgot_password);
        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        apiService = ApiClient.getClient().create(ApiInterface.class);

        int height = AppUtill.getStatusBarHeight(this);
        activity_title = (RelativeLayout) findViewById(R.id.activity_title);
        // Pads the title bar by the status bar height, because the translucent status bar flag set
        // above lets the layout draw underneath it.
        activity_title.setPadding(0,height,0,5);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_email = (EditText) findViewById(R.id.et_email);
        tv_recover_pass = (TextView) findViewById(R.id.tv_recover_pass);

        iv_back.setOnClickListener(this);
        tv_recover_pass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_recover_pass:
                forgetPassword();
                break;
        }
    }

    // Forget password
    private void forgetPassword() {
        String email = et_email.getText().toString().trim();
        if(email.isEmpty()){
            Toast.makeText(this,"Email can't be empty",Toast.LENGTH_SHORT).show();
        }
        else if(!AppUtill.isEmailValid(email)){
            Toast.makeText(this,"Email not valid",Toast.LENGTH_SHORT).show();
        }
        else {
            // The dialog is kept in the field pd so both asynchronous callbacks below can dismiss
            // it whatever the outcome.
            pd = ProgressDialog.show(this,"ChangePassword","Please wait....");

            apiService.forgetPassword(email).enqueue(new Callback<ForgetPassword>() {
                @Override
                public void onResponse(Call<ForgetPassword> call, Response<ForgetPassword> response) {
                    pd.dismiss();
                    // Retrofit gives a null body for non-2xx responses, so in that case the dialog
                    // just closes and no message is shown.
                    ForgetPassword res = response.body();
                    if(res != null){
                        if(res.getReplyStatus().equals("success")){
                            Log.e(TAG, "onResponse: "+res.getReplyMsg() );
                            Toast.makeText(ForgotPasswordActivity.this, ""+res.getReplyMsg(), Toast.LENGTH_SHORT).show();
                            // Leaves the screen only on success, so the user returns to the
                            // previous screen after the reset request is accepted.
                            onBackPressed();
                        }
                        else
                            Toast.makeText(ForgotPasswordActivity.this, ""+res.getReplyMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<ForgetPassword> call, Throwable t) {
                    pd.dismiss();
                    // A network or parsing failure is only logged; the user sees the dialog
                    // disappear with no toast.
                    Log.e(TAG, "onFailure: "+t.getMessage());
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is applied right after finishing so this screen leaves with the
        // left-to-right slide instead of the default animation.
        overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
    }
}
