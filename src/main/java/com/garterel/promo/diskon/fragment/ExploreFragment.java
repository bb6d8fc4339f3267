/*
 * Hosts the explore screen: a ViewPager with recommend and like ComplexFragment tabs under a
 * TabLayout, and a search field that opens search suggestions. Both children run in lazy mode, and
 * lazyLoad here passes the start on to whichever child the pager marks visible. From initViews
 * until onDestroyView the fragment listens to SloganManager and uses its explore text as the
 * search field's text.
 */
package com.garterel.promo.diskon.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.garterel.cari.promo.diskon.activity.SearchSuggestionActivity;
import com.garterel.cari.promo.diskon.item.SearchType;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.adapter.FragmentTabAdapter;
import com.garterel.promo.diskon.data.SloganManager;
import com.garterel.promo.diskon.model.TabNames;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ExploreFragment extends BaseFragment implements SloganManager.SloganListener {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.search_et)
    TextView mSearchEt;

    /**
     * Needs no arguments; the tabs are built in initViews.
     */
    public static ExploreFragment newInstance() {
        return new ExploreFragment();
    }

    @Override
    protected void initViews() {
        final List<Fragment> fragments = new ArrayList<>();

        // Order matters: index 0 is recommend, which selectFirstTab targets and the first tab name
        // labels.
        fragments.add(ComplexFragment.newInstance(ComplexFragment.ComplexType.EXPLORE_RECOMMEND));
        ComplexFragment likeFragment = ComplexFragment.newInstance(ComplexFragment.ComplexType.EXPLORE_LIKE);
        // Tapping the like tab's empty-view button jumps back to the recommend tab.
        likeFragment.setClickListener(this::selectFirstTab);

        fragments.add(likeFragment);

        // Both children are BaseFragment instances, so both get lazy mode turned on.
        for (Fragment f : fragments) {
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).setLazyEnabled(true);
            }
        }

        // Names follow the fragment list order, so tab i labels fragments.get(i).
        final List<String> tabNames = new ArrayList<>();
        tabNames.add(getActivity().getString(R.string.recommend));
        tabNames.add(getActivity().getString(R.string.like));
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, tabNames);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // Paired with the removal in onDestroyView, so slogan results stop reaching this fragment
        // once its view is gone.
        SloganManager.getInstance().addListener(this);
    }

    private void selectFirstTab() {
        mViewPager.setCurrentItem(0);
    }

    /**
     * Only children the pager has set visible (isVisibleHint) get onLazyStart, so only the page on
     * screen loads, and it reloads on every call.
     */
    @Override
    public void lazyLoad() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (!(fragment instanceof BaseFragment) || !((BaseFragment) fragment).isVisibleHint()) {
                    continue;
                }
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onLazyStart();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SloganManager.getInstance().removeListener(this);
    }

    @OnClick(R.id.search_et)
    public void onViewClicked() {
        AnalyticsTracker.getInstance().logSuggestEvent("tab_explore");
        SearchSuggestionActivity.start(this, SearchType.Article, "");
    }

    /**
     * Only code 0 updates the hint; explore text that is empty or only whitespace leaves the
     * current text.
     */
    @Override
    public void onResult(int code, TabNames tabNames) {
        if (code == 0) {
            if (!TextUtils.isEmpty(tabNames.getExplore().trim())) {
                mSearchEt.setText(tabNames.getExplore().trim());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_explore;
    }

}
