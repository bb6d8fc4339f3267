/*
 * Hosts two flash-sale tabs, ongoing and coming soon, in a ViewPager linked to a TabLayout.
 * onCreate binds the views, starts one countdown that both FlashFragment pages receive, and only
 * then selects the starting tab from the intent; onDestroy stops that countdown. The fragment list
 * and the title list are built in the same order, so index 0 is the ongoing tab and index 1 the
 * coming tab.
 */
package com.garterel.promo.diskon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.adapter.FragmentTabAdapter;
import com.garterel.promo.diskon.fragment.FlashFragment;
import com.garterel.promo.diskon.model.FeedType;
import com.garterel.promo.diskon.util.TimeUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class FlashChannelActivity extends BaseActivity {


    ArrayList<Integer> ids;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.radio_group)
    TabLayout tabLayout;

    @BindView(R.id.back_btn)
    LinearLayout backBtn;

    @BindView(R.id.title)
    TextView title;
    private TimeUtil.TickCountdown tickCountdown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state means no earlier fragments or view state are
        // restored, so the two pages below are built fresh each time.
        super.onCreate(null);

        setContentView(R.layout.activity_flash_channel);
        // setupViews runs ButterKnife.bind, so it has to come before any use of viewPager or
        // tabLayout.
        setupViews();
        // One countdown shared by both tabs
        tickCountdown = new TimeUtil.TickCountdown();
        tickCountdown.start();
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new FlashFragment(FeedType.ONGOING_FLASH_FEED,tickCountdown));
        fragmentList.add(new FlashFragment(FeedType.COMING_FLASH_FEED,tickCountdown));
        FragmentManager fragmentManager = getSupportFragmentManager();
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.tab_ongoing));
        titles.add(getString(R.string.tab_coming));
        FragmentTabAdapter adapter = new FragmentTabAdapter(fragmentManager, fragmentList, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Selecting a page needs the adapter, so this runs after setAdapter.
        readTabName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tickCountdown.stop();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        ButterKnife.bind(this);
        ids = new ArrayList<>();
        title.setText(R.string.tab_flash);
    }

    private void readTabName() {
        Intent intent = getIntent();
        String tabName = intent.getStringExtra("tabIndex");
        // Only the exact extra comingsoon opens the second tab; a missing or different value, null
        // included, opens the first.
        viewPager.setCurrentItem("comingsoon".equals(tabName) ? 1 : 0);
    }

    public static void start(Context context, String tabName) {
        Intent starter = new Intent(context, FlashChannelActivity.class);

        starter.putExtra("tabIndex", tabName);

        try {
            context.startActivity(starter);
        } catch (AndroidRuntimeException e) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(starter);
        }
    }


    @OnClick(R.id.back_btn)
    public void onViewClicked() {
        finish();
    }
}
