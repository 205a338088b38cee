/*
 * Shows the stored profile name and date of birth from default shared preferences and lets a
 * signed-in user edit them and send them to the profile endpoint. The user in a successful reply
 * is written back into preferences through saveLoginData, under the same ID key that the chat and
 * password screens read. Password and email changes open their own screens only when an id is
 * stored and LOGIN_TYPE is "email"; other cases get a toast. A blank stored id marks a guest,
 * which hides the save button.
 */
package renlato.ss.cleaningapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import renlato.ss.cleaningapp.model.login.User;
import renlato.ss.cleaningapp.model.login.UserData;
import renlato.ss.cleaningapp.util.ApiClient;
import renlato.ss.cleaningapp.util.ApiInterface;
import renlato.ss.cleaningapp.util.AppUtill;
import renlato.ss.cleaningapp.util.SharedKey;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private TextView tv_change_password, tv_change_email, tv_dob, tv_save;
    private EditText ed_name;
    private RelativeLayout layout_title;
    private ProgressDialog pd;
    private SharedPreferences spfs;
    private DatePickerDialog datePickerDialog;
    /**
     * The date picked during this visit, in the form built by onDateSet.
     */
    private String dob;
    private ApiInterface apiService;
    private static final String TAG = "EditProfileActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_edit_profile);
        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        int height = AppUtill.getStatusBarHeight(this);

        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_title.setPadding(0, height, 0, 5);

        img_back = findViewById(R.id.img_back);
        tv_dob = findViewById(R.id.tv_dob);
        ed_name = findViewById(R.id.tv_name);
        tv_save = findViewById(R.id.tv_save);
        tv_change_password = findViewById(R.id.tv_change_password);
        tv_change_email = findViewById(R.id.tv_change_email);
        // First and last name are joined with a space. With nothing stored the field reads "Guest
        // User " with a trailing space, which updateProfile trims before sending.
        ed_name.setText(spfs.getString(SharedKey.FIRST_NAME, "Guest User") + " " + spfs.getString(SharedKey.LAST_NAME, ""));
        // This shows the stored date but does not set dob, so the shown date and what save sends
        // can differ until the picker is used.
        tv_dob.setText(spfs.getString(SharedKey.DOB, "-------"));

        // The default is "", so a missing key and an empty id both count as signed out.
        if (spfs.getString(SharedKey.ID, "").equals("")) {
            tv_save.setVisibility(View.GONE);
        }

        img_back.setOnClickListener(this);
        tv_dob.setOnClickListener(this);
        tv_change_password.setOnClickListener(this);
        tv_change_email.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.tv_dob:
                SetDate();
                break;
            case R.id.tv_change_password:
                // The sign-in check comes first, so a guest always sees "You need to login"
                // whatever LOGIN_TYPE holds.
                if (!spfs.getString(SharedKey.ID, "").equals("")) {
                    if (spfs.getString(SharedKey.LOGIN_TYPE, "").equals("email")) {
                        startActivity(new Intent(this, ChangePasswordActivity.class));
                        // The enter/exit slide here pairs with the reverse slide that the opened
                        // screen plays in its onBackPressed.
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    } else Toast.makeText(this, "You can't change facebook password", Toast.LENGTH_SHORT).show();
                } else Toast.makeText(this, "You need to login", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_change_email:
                if (!spfs.getString(SharedKey.ID, "").equals("")) {
                    if (spfs.getString(SharedKey.LOGIN_TYPE, "").equals("email")) {
                        startActivity(new Intent(this, ChangeEmailActivity.class));
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    } else Toast.makeText(this, "You can't change facebook email", Toast.LENGTH_SHORT).show();
                } else Toast.makeText(this, "You need to login", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_save:
                updateProfile();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    private void SetDate() {
        // The picker opens on today's date every time, not on the stored date or an earlier pick.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        // date picker dialog
        datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1, and no zero padding is
                        // added: month index 2 and day 5 give "<year>-3-5".
                        dob = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        // updateProfile sends dob; until a date is picked it is null and the
                        // field is left out.
                        tv_dob.setText(dob);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private void updateProfile() {
        // The trimmed field is sent as one name value, and the third argument is always the empty
        // string.
        String name = ed_name.getText().toString().trim();
        if (name.isEmpty())
            Toast.makeText(this, "Name can't be empty", Toast.LENGTH_SHORT).show();
        else {
            pd = ProgressDialog.show(this, "Updating profile", "Please wait....");
            // The id falls back to "" for a guest, but the save button is hidden in that case, so
            // this path is reached with a stored id.
            apiService.changeProfile(spfs.getString(SharedKey.ID, ""), name, "", dob).enqueue(new Callback<UserData>() {
                @Override
                public void onResponse(Call<UserData> call, Response<UserData> response) {
                    pd.dismiss();
                    UserData res = response.body();
                    if (res != null) {
                        if (res.getReplyStatus().equals("success")) {
                            Log.e(TAG, "onResponse: " + res.getReplyMsg());
                            Toast.makeText(EditProfileActivity.this, "" + res.getReplyMsg(), Toast.LENGTH_SHORT).show();
                            // Saving overwrites the stored keys with the server's user, so screens
                            // opened later read the server values. The fields on this screen are
                            // not refreshed from the reply.
                            saveLoginData(spfs, res.getData().getUser());
                        } else
                            Toast.makeText(EditProfileActivity.this, "" + res.getReplyMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<UserData> call, Throwable t) {
                    pd.dismiss();
                    Log.e(TAG, "onFailure: " + t.getMessage());
                }
            });
        }
    }

    /**
     * Overwrites every stored profile key from the user of a reply and sets LOGIN_TYPE to "email"
     * whatever it was before. commit() writes synchronously, so the values are readable as soon as
     * it returns. The sign-in screen stores its user the same way.
     */
    static void saveLoginData(SharedPreferences spfs, User user) {
        SharedPreferences.Editor editor = spfs.edit();
        editor.putString(SharedKey.ID, user.getId());
        editor.putString(SharedKey.ROLE_ID, user.getRoleId());
        editor.putString(SharedKey.FIRST_NAME, user.getFirstName());
        editor.putString(SharedKey.LAST_NAME, user.getLastName());
        editor.putString(SharedKey.EMAIL, user.getEmail());
        editor.putString(SharedKey.DOB, user.getDob());
        editor.putString(SharedKey.LOCATION, user.getLocation());
        editor.putString(SharedKey.LOGIN_TYPE, "email");
        editor.commit();
    }
}
