/*
 * Shows kitchen and toilet counters with plus and minus buttons. Each count is kept in a field and
 * mirrored in its label through one click handler that switches on the view id.
 */
package renlato.ss.cleaningapp.app_services.office;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.util.AppUtill;

public class OfficeCleaningActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout layout_title;
    private ImageView iv_back;
    private ImageView iv_dec_kitchens, iv_inc_kitchens, iv_dec_toilet, iv_inc_toilet;
    private TextView tv_continue;
    private TextView tv_load_kitchens, tv_load_toilet;
    int kitchens = 0;
    int toilet = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_office_cleaning);
        // The window draws under a translucent status bar, so the title bar is padded down by the
        // status bar height.
        int height=AppUtill.getStatusBarHeight(this);
        layout_title=(RelativeLayout) findViewById(R.id.layout_title);
        layout_title.setPadding(0,height,0,5);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_dec_kitchens = (ImageView) findViewById(R.id.iv_dec_kitchens);
        iv_inc_kitchens = (ImageView) findViewById(R.id.iv_inc_kitchens);
        iv_dec_toilet = (ImageView) findViewById(R.id.iv_dec_toilet);
        iv_inc_toilet = (ImageView) findViewById(R.id.iv_inc_toilet);
        tv_continue = (TextView) findViewById(R.id.tv_continue);
        tv_load_kitchens = (TextView) findViewById(R.id.tv_load_kitchens);
        tv_load_toilet = (TextView) findViewById(R.id.tv_load_toilet);
        // Labels start from the field values, so the screen shows 0 before any tap.
        tv_load_kitchens.setText("" + kitchens);
        tv_load_toilet.setText("" + toilet);
        iv_back.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        // The activity itself handles every button, and onClick tells them apart by id.
        iv_inc_kitchens.setOnClickListener(this);
        iv_dec_kitchens.setOnClickListener(this);
        iv_inc_toilet.setOnClickListener(this);
        iv_dec_toilet.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_dec_kitchens:
                // AppUtill.decrement and increment return the new count, which is stored first and
                // then used to redraw the label.
                kitchens = AppUtill.decrement(kitchens);
                tv_load_kitchens.setText("" + kitchens);
                break;
            case R.id.iv_inc_kitchens:
                kitchens = AppUtill.increment(kitchens);
                tv_load_kitchens.setText("" + kitchens);
                break;
            case R.id.iv_dec_toilet:
                toilet = AppUtill.decrement(toilet);
                tv_load_toilet.setText("" + toilet);
                break;
            case R.id.iv_inc_toilet:
                toilet = AppUtill.increment(toilet);
                tv_load_toilet.setText("" + toilet);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition must follow super.onBackPressed, which finishes the activity,
        // so the closing animation is replaced by the left-to-right pair.
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
