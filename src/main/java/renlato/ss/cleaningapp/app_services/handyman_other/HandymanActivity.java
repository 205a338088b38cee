/*
 * Menu screen for the handyman and other services group, offering four options that each open
 * their own booking screen. Each option click starts its screen with the enter/exit animation.
 * Back, whether from the toolbar icon or the system button, finishes with the reverse animation.
 */
package renlato.ss.cleaningapp.app_services.handyman_other;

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

/**
 * Handyman and other services start screen
 *
 * @see <p>
 * This Activity shows following option
 * 1. Painting
 * 2. Muscle and Vans
 * 3. Assembly
 * 4. Hanging
 * <p>
 * These option redirect to respected screen.
 */

public class HandymanActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_painting, tv_muscle_vans, tv_assembly, tv_hanging;
    private RelativeLayout layout_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is translucent, so the title bar is padded by the status bar height to
        // keep it clear.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_handyman);

        int height = AppUtill.getStatusBarHeight(this);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_title.setPadding(0, height, 0, 5);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_painting = (TextView) findViewById(R.id.tv_painting);
        tv_muscle_vans = (TextView) findViewById(R.id.tv_muscle_vans);
        tv_assembly = (TextView) findViewById(R.id.tv_assembly);
        tv_hanging = (TextView) findViewById(R.id.tv_hanging);

        iv_back.setOnClickListener(this);
        tv_painting.setOnClickListener(this);
        tv_muscle_vans.setOnClickListener(this);
        tv_assembly.setOnClickListener(this);
        tv_hanging.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One listener serves all five views, and the view id chooses the action.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.tv_painting:
                startActivity(new Intent(this, PaintingActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;

            case R.id.tv_muscle_vans:
                startActivity(new Intent(this, MuscleVansActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;

            case R.id.tv_assembly:
                // Opens the screen where counts, price, date and time are chosen before the order
                // moves on.
                startActivity(new Intent(this, AssemblyActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;

            case R.id.tv_hanging:
                startActivity(new Intent(this, HangingActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
