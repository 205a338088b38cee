/*
 * Shows a four-page tutorial in a ViewPager, with a TabLayout tied to it, the first time the app
 * opens. Tapping skip stores the boolean "intro" as true and opens HomeActivity. Any later start
 * of this activity finds the flag and goes straight to the home screen. In this class the flag is
 * written only by the skip tap.
 */
package renlato.ss.cleaningapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import renlato.ss.cleaningapp.fragment.TutorialFragment;

public class IntroductionActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView tv_skip;
    private SharedPreferences spfs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_introduction);

        spfs = PreferenceManager.getDefaultSharedPreferences(IntroductionActivity.this);
        // finish only schedules closing, so when the flag is set the rest of onCreate still runs
        // and builds the pager before the activity goes away.
        if (spfs.getBoolean("intro",false)) {
            Intent intent = new Intent(IntroductionActivity.this,HomeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.enter, R.anim.exit);
            finish();
        }


        tv_skip = (TextView) findViewById(R.id.tv_skip);

        viewPager = (ViewPager) findViewById(R.id.ViewP);
        viewPager.setAdapter(new SliderPagerAdapter(getSupportFragmentManager(), IntroductionActivity.this));
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Linking the TabLayout gives one tab per pager page, and passing true makes it rebuild
        // its tabs if the adapter's data changes. Because getPageTitle returns an empty string,
        // the tabs carry no text.
        tabLayout.setupWithViewPager(viewPager, true);


        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is committed before HomeActivity starts, so the write is done
                // synchronously before this activity closes.
                SharedPreferences.Editor ed = spfs.edit();
                ed.putBoolean("intro",true);
                ed.commit();

                Intent intent = new Intent(IntroductionActivity.this, HomeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                finish();
            }
        });




    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }


    class SliderPagerAdapter extends FragmentPagerAdapter {
        /**
         * The tutorial pages are positions 0 to 3, and each position is passed to
         * TutorialFragment.newInstance.
         */
        final int PAGE_COUNT = 4;


        public SliderPagerAdapter(FragmentManager fm, Context context) {
            super(fm);

        }

        @Override
        public int getCount() {
            // return total page
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built here only when FragmentPagerAdapter has none stored for the
            // position; pages that were already created are reused after that.
            return TutorialFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {

    }





}
