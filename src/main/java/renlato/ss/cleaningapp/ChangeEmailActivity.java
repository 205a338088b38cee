/*
 * Shows an email-change form under a title bar, with a back arrow and a change button that share
 * one click listener. Pressing change reads the trimmed field and shows a toast when it is empty
 * or fails AppUtill.isEmailValid. The empty check runs first, so a blank field gets only the empty
 * message. Leaving by the arrow or by system back plays the same slide-out animation.
 */
package renlato.ss.cleaningapp;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import renlato.ss.cleaningapp.util.ApiClient;
import renlato.ss.cleaningapp.util.ApiInterface;
import renlato.ss.cleaningapp.util.AppUtill;

/**
 * Email change screen. spfs and apiService are set up here, but the click handler only checks
 * the typed value on the device.
 */
public class ChangeEmailActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView bt_back;
    private TextView bt_change_email;
    private RelativeLayout layout_title;
    private EditText et_email;
    private ProgressDialog pd;
    private SharedPreferences spfs;
    private ApiInterface apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a translucent status bar the layout starts under it, so the title bar gets top
        // padding equal to the status bar height to stay visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_change_email);
        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        int height = AppUtill.getStatusBarHeight(this);

        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_title.setPadding(0, height, 0, 5);

        et_email = findViewById(R.id.et_email);
        bt_back = (ImageView) findViewById(R.id.img_back);
        bt_change_email = (TextView) findViewById(R.id.bt_change_email);

        bt_back.setOnClickListener(this);
        bt_change_email.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both listeners are this activity, so the view id picks the action; any other id matches
        // no case and does nothing.
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.bt_change_email:
                changeEmail();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed() has started finishing the activity, and it swaps
        // the default exit animation for the slide pair.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    private void changeEmail() {
        // Trimming first makes a field of only spaces count as empty, e.g. "  " becomes "" and
        // shows the empty toast.
        String new_email = et_email.getText().toString().trim();
        if (new_email.isEmpty()) {
            Toast.makeText(this, "Email can't be empty", Toast.LENGTH_SHORT).show();
        } else if (!AppUtill.isEmailValid(new_email)) {
            Toast.makeText(this, "Email not valid", Toast.LENGTH_SHORT).show();
        }
    }
}
