/*
 * Menu screen for the laundry section, with four options that each start their own activity using
 * the enter/exit animation, while back plays the reverse animation. The two laundry options open
 * the same LaundryActivity and differ only in the title extra, which that screen uses for its note
 * text and its pricing.
 */
package renlato.ss.cleaningapp.app_services.laundray_ironing_dryclening;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.util.AppUtill;

public class LaundryIroningDrycleningActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout layout_title;
    private TextView tv_laundry, tv_washing_ironing, tv_ironing, tv_drycleaning;
    private ImageView iv_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_laundry_ironing_dryclening);
        //set title height
        int height = AppUtill.getStatusBarHeight(this);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        // The window's status bar is translucent, so the title bar is padded by the status bar
        // height to keep clear of it.
        layout_title.setPadding(0,height,0,5);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        //findind views by id
        tv_laundry = (TextView) findViewById(R.id.tv_laundry);
        tv_washing_ironing = (TextView) findViewById(R.id.tv_washing_ironing);
        tv_ironing = (TextView) findViewById(R.id.tv_ironing);
        tv_drycleaning = (TextView) findViewById(R.id.tv_drycleaning);
        //adding onClickListener
        iv_back.setOnClickListener(this);
        tv_laundry.setOnClickListener(this);
        tv_washing_ironing.setOnClickListener(this);
        tv_ironing.setOnClickListener(this);
        tv_drycleaning.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_laundry:
                Intent i = new Intent(this, LaundryActivity.class);
                // LaundryActivity compares this title with exact strings, so these literals must
                // match the ones it checks.
                i.putExtra("title","Washing");
                startActivity(i);
                overridePendingTransition(R.anim.enter,R.anim.exit);
                break;
            case R.id.tv_washing_ironing:
                Intent i2 = new Intent(this, LaundryActivity.class);
                i2.putExtra("title","Washing & Ironing");
                startActivity(i2);
                overridePendingTransition(R.anim.enter,R.anim.exit);
                break;
            case R.id.tv_ironing:
                // Ironing and dry cleaning have their own activities and get no title extra.
                Intent i3 = new Intent(this, IroningActivity.class);
                startActivity(i3);
                overridePendingTransition(R.anim.enter,R.anim.exit);
                break;
            case R.id.tv_drycleaning:
                Intent i4 = new Intent(this, DryCleaningActivity.class);
                startActivity(i4);
                overridePendingTransition(R.anim.enter,R.anim.exit);
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse transition is applied after the back press, so leaving slides the opposite
        // way to the entry animation.
        overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
    }
}
