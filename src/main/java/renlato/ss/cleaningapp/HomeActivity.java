/*
 * Hosts a five-page ViewPager under a bottom tab bar, together with a title bar that can be
 * swapped for a search field. Tapping a tab sets the pager's page. onPageSelected then recolours
 * the tab icons and labels, sets the title text, shows or hides the search icon and records the
 * page in pos. Each edit of the search field is passed to the request or rewards fragment
 * according to pos. onCreate also fetches all service categories and stores each category and
 * subcategory id in default shared preferences, under a key made of a prefix, a space and the
 * name. Page order is 0 request, 1 live chat, 2 home, 3 rewards and 4 account, and home is the
 * start page.
 */
package renlato.ss.cleaningapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import renlato.ss.cleaningapp.aniamtion.AccordionTransformer;
import renlato.ss.cleaningapp.fragment.HomeFragment;
import renlato.ss.cleaningapp.fragment.LiveChatFragment;
import renlato.ss.cleaningapp.fragment.MyAccountFragment;
import renlato.ss.cleaningapp.fragment.RequestFragment;
import renlato.ss.cleaningapp.fragment.RewardsFragment;
import renlato.ss.cleaningapp.model.service.Category;
import renlato.ss.cleaningapp.model.service.Datum;
import renlato.ss.cleaningapp.model.service.ServiceCategory;
import renlato.ss.cleaningapp.model.service.SubCategory;
import renlato.ss.cleaningapp.util.ApiClient;
import renlato.ss.cleaningapp.util.ApiInterface;
import renlato.ss.cleaningapp.util.AppUtill;
import renlato.ss.cleaningapp.util.SharedKey;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, TextWatcher {
    private static final String TAG = "HomeActivity";
    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    /**
     * These five instances are built once in onCreate and returned by getItem.
     * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for a
     * page, so after the activity is recreated, instantiateItem repoints the two fragments that
     * receive search text.
     */
    private RequestFragment requestFrag;
    private LiveChatFragment liveChatFrag;
    private RewardsFragment rewardsFrag;
    private MyAccountFragment myAccountFrag;
    private HomeFragment homeFrag;
    /**
     * Static so the static changeTheServiceTitle can reach it. It refers to the title view of the
     * most recently created HomeActivity, and is released when that activity is destroyed.
     */
    private static TextView tv_title;
    private ImageView img_homeIcon, img_requestIcon, img_chatIcon, img_rewardsIcon, img_accountIcon, img_search, img_cancel;
    private TextView tv_MyAccount, tv_home, tv_request, tv_chat, tv_rewards;
    private LinearLayout tab_account, tab_home, tab_feedback, tab_rewards, tab_chat;
    private RelativeLayout layout_title,layout_search;
    private View view_statusBar;
    private EditText ed_search;
    /**
     * The page currently selected, set by onPageSelected and read by onTextChanged to pick which
     * fragment gets the search text. It starts at 2 to match the home page that onCreate selects.
     */
    private int pos = 2;
    private SharedPreferences spfs;
    private ApiInterface apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request page reads the "cleaning_user" preferences through the SDK's context.
        FacebookSdk.sdkInitialize(getApplicationContext());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_home);

        int height = AppUtill.getStatusBarHeight(this);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_search = (RelativeLayout) findViewById(R.id.layout_search);
        // Both bars sit under the translucent status bar, so each is padded by its height so that
        // its contents stay visible.
        layout_title.setPadding(0, height, 0, 5);
        layout_search.setPadding(0, height, 0, 5);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_request = (TextView) findViewById(R.id.tv_request);
        tv_chat = (TextView) findViewById(R.id.tv_chat);
        tv_rewards = (TextView) findViewById(R.id.tv_rewards);
        tv_MyAccount = (TextView) findViewById(R.id.tv_MyAccount);

        img_homeIcon = (ImageView) findViewById(R.id.img_homeIcon);
        img_requestIcon = (ImageView) findViewById(R.id.img_requestIcon);
        img_chatIcon = (ImageView) findViewById(R.id.img_chatIcon);
        img_rewardsIcon = (ImageView) findViewById(R.id.img_rewardsIcon);
        img_accountIcon = (ImageView) findViewById(R.id.img_accountIcon);

        img_search = (ImageView) findViewById(R.id.img_search);
        img_cancel = (ImageView) findViewById(R.id.img_cancel);

        ed_search = (EditText) findViewById(R.id.ed_search);
        tab_account = (LinearLayout) findViewById(R.id.tab_account);
        tab_home = (LinearLayout) findViewById(R.id.tab_home);
        tab_feedback = (LinearLayout) findViewById(R.id.tab_feedback);
        tab_rewards = (LinearLayout) findViewById(R.id.tab_rewards);
        tab_chat = (LinearLayout) findViewById(R.id.tab_chat);

        img_search.setOnClickListener(this);
        img_cancel.setOnClickListener(this);
        tab_home.setOnClickListener(this);
        tab_feedback.setOnClickListener(this);
        tab_chat.setOnClickListener(this);
        tab_rewards.setOnClickListener(this);
        tab_account.setOnClickListener(this);

        ed_search.addTextChangedListener(this);

        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        // Passing true draws the pages in reverse order, from last to first, while the transformer
        // animates a page change.
        mViewPager.setPageTransformer(true, new AccordionTransformer());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // These are assigned after setAdapter, but the pager asks for items only when it populates
        // during layout, by which time all five fields are set.
        homeFrag = new HomeFragment();
        requestFrag = new RequestFragment();
        liveChatFrag = new LiveChatFragment();
        rewardsFrag = new RewardsFragment();
        myAccountFrag = new MyAccountFragment();


        mViewPager.setOnPageChangeListener(this);

        // Greys every tab and then highlights home directly, so the bar matches the start page
        // before any page change is reported.
        resetView();
        img_homeIcon.setColorFilter(getResources().getColor(R.color.blueText));
        tv_home.setTextColor(getResources().getColor(R.color.blueText));
        // Page 2 is the home fragment in getItem, so the activity opens on the middle tab.
        mViewPager.setCurrentItem(2);

        spfs = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
        // Final so the anonymous callback can use it; all category ids are put through this one
        // editor and written together.
        final SharedPreferences.Editor ed = spfs.edit();

        apiService = ApiClient.getClient().create(ApiInterface.class);
        // The request runs in the background and Retrofit delivers the callbacks on the main
        // thread, so the toast and the preference writes happen there.
        apiService.getAllCategory().enqueue(new Callback<ServiceCategory>() {
            @Override
            public void onResponse(Call<ServiceCategory> call, Response<ServiceCategory> response) {

                // The body is null for a non-2xx reply, and then nothing is stored and no toast is
                // shown.
                ServiceCategory category = response.body();
                if (category != null) {
                    if (category.getReplyStatus().equals("success"))
                    {
                        List<Datum> cat = category.getData();
                        for (Datum data : cat) {
                            Category category1 = data.getCategory();
                            // The key is SharedKey.CATEGORY, a space and the category name, and
                            // the value is its id. A category named Kitchen with id 7, for
                            // example, is stored as CATEGORY plus " Kitchen" mapped to "7". A
                            // second category with the same name overwrites the first id.
                            ed.putString(SharedKey.CATEGORY+" "+category1.getName(),category1.getId());
                            List<SubCategory> subCategories = data.getSubCategory();
                            // A category with a null or empty subcategory list stores only its own
                            // id.
                            if(subCategories != null && subCategories.size() > 0)
                            {
                                for  (SubCategory subCategory : subCategories)
                                {
                                    // Subcategory keys carry only the subcategory name, not the
                                    // parent's, so equal names under different categories end up
                                    // holding the id of the last one in the reply.
                                    ed.putString(SharedKey.SUB_CATEGORY+" "+subCategory.getName(),subCategory.getId());
                                }
                            }

                        }
                        // commit writes all the puts at once, synchronously, after the whole reply
                        // has been walked.
                        ed.commit();
                    } else {
                        // A reply whose status is not "success" shows the server's message; the
                        // concatenation with an empty string turns it into a String for the toast.
                        Toast.makeText(HomeActivity.this, ""+category.getReplyMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<ServiceCategory> call, Throwable t) {
                // Failure is only logged, so any ids stored by an earlier successful run stay in
                // preferences unchanged.
                Log.e(TAG, "onFailure: "+t.getMessage() );
            }
        });



    }

    @Override
    public void onClick(View v) {
        // The search icon only toggles the search bar's visibility; cancelling hides it but leaves
        // the typed text in the field.
        switch (v.getId()) {
            case R.id.img_search:
                layout_search.setVisibility(View.VISIBLE);
                break;
            case R.id.img_cancel:
                layout_search.setVisibility(View.GONE);
                break;

            // The feedback tab opens page 0, which getItem maps to the request fragment.
            case R.id.tab_feedback:
                mViewPager.setCurrentItem(0);
                break;

            case R.id.tab_chat:
                mViewPager.setCurrentItem(1);
                break;

            case R.id.tab_home:
                mViewPager.setCurrentItem(2);
                break;


            case R.id.tab_rewards:
                mViewPager.setCurrentItem(3);
                break;

            case R.id.tab_account:
                mViewPager.setCurrentItem(4);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each case follows the same order: record pos, hide the search bar, grey all tabs through
        // resetView, set the title, then highlight the selected tab. Highlighting must come after
        // resetView, or it would be greyed out again.
        switch (position) {
            case 0:
                pos = 0;
                layout_search.setVisibility(View.GONE);
                resetView();
                // The title bar shows "Future Requests" for page 0, while getPageTitle gives
                // "Request" for the same page.
                changeTheServiceTitle("Future Requests");
                // The search icon is shown only on pages 0 and 3, the two pages whose fragments
                // onTextChanged feeds.
                img_search.setVisibility(View.VISIBLE);
                img_search.setColorFilter(getResources().getColor(R.color.black));
                img_requestIcon.setColorFilter(getResources().getColor(R.color.blueText));
                tv_request.setTextColor(getResources().getColor(R.color.blueText));
                break;

            case 1:
                pos = 1;
                layout_search.setVisibility(View.GONE);
                resetView();
                changeTheServiceTitle("Live Chat");
                img_search.setVisibility(View.GONE);
                img_chatIcon.setColorFilter(getResources().getColor(R.color.blueText));
                tv_chat.setTextColor(getResources().getColor(R.color.blueText));
                break;

            case 2:
                pos = 2;
                layout_search.setVisibility(View.GONE);
                resetView();
                changeTheServiceTitle("Home");
                img_search.setVisibility(View.GONE);
                // The icon is hidden on this page, so this tint only shows once another page makes
                // it visible without tinting it, as page 1 and page 4 do.
                img_search.setColorFilter(getResources().getColor(R.color.blueText));
                img_homeIcon.setColorFilter(getResources().getColor(R.color.blueText));
                tv_home.setTextColor(getResources().getColor(R.color.blueText));
                break;

            case 3:
                pos = 3;
                layout_search.setVisibility(View.GONE);
                resetView();
                changeTheServiceTitle("Rewards");
                img_search.setVisibility(View.VISIBLE);
                img_search.setColorFilter(getResources().getColor(R.color.black));
                img_rewardsIcon.setColorFilter(getResources().getColor(R.color.blueText));
                tv_rewards.setTextColor(getResources().getColor(R.color.blueText));

                break;

            case 4:
                pos = 4;
                layout_search.setVisibility(View.GONE);
                resetView();
                changeTheServiceTitle("My Account");
                img_search.setVisibility(View.GONE);
                img_accountIcon.setColorFilter(getResources().getColor(R.color.blueText));
                tv_MyAccount.setTextColor(getResources().getColor(R.color.blueText));
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Sets all five tab icons and labels to the inactive colour; every onPageSelected case calls
     * it before tinting the one selected tab.
     */
    private void resetView() {
        img_homeIcon.setColorFilter(getResources().getColor(R.color.colorLiteBlack));
        img_requestIcon.setColorFilter(getResources().getColor(R.color.colorLiteBlack));
        img_chatIcon.setColorFilter(getResources().getColor(R.color.colorLiteBlack));
        img_rewardsIcon.setColorFilter(getResources().getColor(R.color.colorLiteBlack));
        img_accountIcon.setColorFilter(getResources().getColor(R.color.colorLiteBlack));

        tv_home.setTextColor(getResources().getColor(R.color.colorLiteBlack));
        tv_request.setTextColor(getResources().getColor(R.color.colorLiteBlack));
        tv_chat.setTextColor(getResources().getColor(R.color.colorLiteBlack));
        tv_rewards.setTextColor(getResources().getColor(R.color.colorLiteBlack));
        tv_MyAccount.setTextColor(getResources().getColor(R.color.colorLiteBlack));


    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {


            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment = null;
            // Positions map to pages as 0 request, 1 live chat, 2 home, 3 rewards and 4 account.
            // Any position outside 0 to 4 would return null, but getCount keeps the pager within
            // that range.
            switch (position) {
                case 0:
                    fragment = requestFrag;
                    break;

                case 1:
                    fragment = liveChatFrag;
                    break;

                case 2:
                    fragment = homeFrag;
                    break;

                case 3:
                    fragment = rewardsFrag;
                    break;

                case 4:
                    fragment = myAccountFrag;
                    break;
            }

            return fragment;
        }


        /**
         * A recreated activity gets back the fragments the pager had, without getItem, so the
         * fields that receive search text are pointed at the fragments actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0)
                requestFrag = (RequestFragment) fragment;
            else if (position == 3)
                rewardsFrag = (RewardsFragment) fragment;
            return fragment;
        }

        /**
         * This count has to match the cases in getItem, getPageTitle and onPageSelected, since
         * each handles only positions 0 to 4.
         */
        @Override
        public int getCount() {
            // Show 5 total pages.
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            String title = null;
            // Uses the same position order as getItem.
            switch (position) {
                case 0:
                    title = "Request";
                    break;

                case 1:
                    title = "Live Chat";
                    break;

                case 2:
                    title = "Home";
                    break;

                case 3:
                    title = "Rewards";
                    break;

                case 4:
                    title = "My Account";
                    break;
            }

            return title;
        }
    }


    /**
     * Must not be called before a HomeActivity's onCreate has assigned tv_title, or after that
     * activity is destroyed, otherwise it throws a NullPointerException.
     */
    public static void changeTheServiceTitle(String service) {
        tv_title.setText(service);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Lets go of the static title view, unless a newer HomeActivity has already replaced it,
        // so this activity and its views can be collected.
        if (tv_title != null && tv_title.getContext() == this)
            tv_title = null;
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit and passes the whole current text, not just the changed part. For
        // example, typing "ab" calls filterData with "a" and then with "ab". On pages other than 0
        // and 3 the text is ignored.
        if (pos == 0) {
            requestFrag.filterData(s.toString());
        } else if (pos ==3){
            rewardsFrag.filterData(s.toString());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
