/*
 * A static order status screen whose back arrow and Done label both go through onBackPressed,
 * which returns to HomeActivity.
 */
package renlato.ss.cleaningapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renlato.ss.cleaningapp.util.AppUtill;

public class OrderStatusActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_done;
    private RelativeLayout layout_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_order_status);
        int height = AppUtill.getStatusBarHeight(OrderStatusActivity.this);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        // The title is pushed below the translucent status bar by its height, with a fixed 5 px at
        // the bottom.
        layout_title.setPadding(0, height, 0, 5);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_done = (TextView) findViewById(R.id.tv_done);
        tv_done.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            // Done is handled the same way as the back arrow.
            case R.id.tv_done:
                onBackPressed();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // NEW_TASK with CLEAR_TASK starts HomeActivity as the root of a fresh task and removes
        // every activity of the old one, this screen included, so Back from home cannot return
        // here.
        Intent intent = new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        // Calling super afterwards finishes this activity; the slide animation set above applies
        // to the switch to HomeActivity.
        super.onBackPressed();
    }
}
