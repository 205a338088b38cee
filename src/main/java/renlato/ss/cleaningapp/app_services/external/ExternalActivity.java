/*
 * Shows the external-services menu and sends each choice to its own screen: gardening, window
 * count or car count. The window is made translucent under the status bar, so the title bar is
 * padded down by the status bar's height. Back, whether from the arrow or the system key, goes
 * through onBackPressed, which plays the reverse slide animation.
 */
package renlato.ss.cleaningapp.app_services.external;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.app_services.external.car.SelectNoOfCarActivity;
import renlato.ss.cleaningapp.app_services.external.gardening.GardeningActivity;
import renlato.ss.cleaningapp.app_services.external.window.SelectNoOfWindowActivity;
import renlato.ss.cleaningapp.util.AppUtill;

public class ExternalActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout layout_title ;
    private TextView tv_gardening, tv_windows, tv_cars ;
    private ImageView iv_back ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        // A translucent status bar lets content draw underneath it; the padding set below keeps
        // the title clear of it.
        w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_external);
        int heightstatus = AppUtill.getStatusBarHeight(this);
        layout_title = (RelativeLayout)findViewById(R.id.layout_title);
        // The top padding equals the status bar height read at runtime, and the bottom padding is
        // a fixed 5 pixels.
        layout_title.setPadding(0,heightstatus,0,5);

        tv_gardening = (TextView)findViewById(R.id.tv_gardening);
        tv_windows = (TextView)findViewById(R.id.tv_windows);
        tv_cars = (TextView)findViewById(R.id.tv_cars);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_gardening.setOnClickListener(this);
        tv_windows.setOnClickListener(this);
        tv_cars.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // All four clickable views share this listener, so the view id picks the action; any other
        // id does nothing.
        switch (view.getId()) {

            case R.id.iv_back:
                // This delegates to onBackPressed so the arrow and the system back key share the
                // same closing animation.
                onBackPressed();
                break;

            case R.id.tv_gardening:
                startActivity(new Intent(this, GardeningActivity.class));
                // This call comes right after startActivity so the enter and exit animations
                // replace the default transition.
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;

            case R.id.tv_windows:
                startActivity(new Intent(this, SelectNoOfWindowActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            case R.id.tv_cars:
                startActivity(new Intent(this, SelectNoOfCarActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;


        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This must follow super.onBackPressed, which finishes the activity, so these animations
        // apply to the closing transition.
        overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
    }
}
