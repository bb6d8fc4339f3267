/*
 * Binds a ViewPager and a TabLayout to a fixed array of TabItems. The constructor numbers the
 * items and checks the initial name, then init() must run once to build the adapter and the tab
 * views. Selecting a tab moves the pager without animation and reports name changes to the
 * TabChangeListener. replaceTab swaps an item in place and makes the pager rebuild that page's
 * fragment. Created fragments are kept by name for setFragmentsUserVisible, and the third tab
 * carries a red dot that shows at setup and hides once that tab is selected.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.activity.BaseActivity;
import com.garterel.promo.diskon.fragment.LazyFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.Map;
import java.util.WeakHashMap;

public class TabController {

    private BaseActivity activity;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String initialTabName = null;
    private TabItem[] tabItems;
    private TabChangeListener tabChangeListener;
    /**
     * Name last reported to the listener; it is null until setupTabs runs, which is why
     * setFragmentsUserVisible checks it.
     */
    private String currentTabName = null;
    private FragmentPagerAdapter pagerAdapter = null;
    /**
     * Set only by setupTabs and only when a third tab exists, so setRedDotVisible needs init() to
     * have run with at least three tabs.
     */
    private View redDotView;
    /**
     * The keys are weak, not the fragments; getItem overwrites the entry when a fragment with the
     * same name is created again.
     */
    private WeakHashMap<String, LazyFragment> fragmentsByName = new WeakHashMap<>();

    /**
     * Indexes each item by its array position and requires initTabName to equal one item name,
     * else it throws RuntimeException; a null name or an empty array always fails.
     */
    public TabController(BaseActivity activity, ViewPager viewPager, TabLayout tabLayout,
                         String initTabName, TabItem[] tabItems, TabChangeListener tabChangeListener) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.initialTabName = initTabName;
        this.tabItems = tabItems;
        this.tabChangeListener = tabChangeListener;
        boolean initPageSet = false;
        for (int i = 0; i < tabItems.length; i++) {
            tabItems[i].setIndex(i);
            if (tabItems[i].getName().equals(this.initialTabName)) {
                initPageSet = true;
            }
        }

        if (!initPageSet) {
            throw new RuntimeException("initTabName is wrong");
        }
    }

    /**
     * Call once after construction; a second call would add a second set of tabs and listeners.
     */
    public void init() {
        setupAdapter();
        setupTabs();
    }

    public void setRedDotVisible(boolean isVisible) {
        if (isVisible)
            redDotView.setVisibility(View.VISIBLE);
        else
            redDotView.setVisibility(View.GONE);
    }

    private void setupAdapter() {
        pagerAdapter = new FragmentPagerAdapter(activity.getSupportFragmentManager()) {

            // return the lazy fragment
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when it finds no cached fragment for the
                // item id; the item is attached as data so getItemPosition can read it back.
                LazyFragment fragment = tabItems[position].getFragmentFactory().create();
                fragment.setData(tabItems[position]);
                fragmentsByName.put(tabItems[position].getName(), fragment);

                return fragment;
            }

            // total number of tabs
            @Override
            public int getCount() {
                return tabItems.length;
            }

            @Override
            public int getItemPosition(Object object) {

                // Keeps a fragment only if its TabItem still matches its array slot by hashCode,
                // which is iconRes. For example, after replaceTab(1, item) with a different icon,
                // slot 1 no longer matches, and POSITION_NONE makes the pager drop and recreate
                // that page; with the same icon the old fragment stays.
                if (object instanceof LazyFragment) {
                    LazyFragment origin = (LazyFragment) object;
                    TabItem current = (TabItem) origin.getData();

                    if (current.getIndex() < tabItems.length) {
                        if (current.hashCode() == tabItems[current.getIndex()].hashCode())
                            return POSITION_UNCHANGED;
                    }
                }

                return POSITION_NONE;
            }

            @Override
            public long getItemId(int position) {
                // FragmentPagerAdapter builds its fragment tag from this id, so a new icon yields
                // a new tag and getItem is called instead of reusing the old fragment.
                return tabItems[position].hashCode();
            }
        };

        viewPager.setAdapter(pagerAdapter);
    }

    private View createTabView(TabLayout.Tab tab, TabItem tabItem) {
        View view;
        // Reuses an existing custom view, so replaceTab updates text and icon in place instead of
        // inflating a new view.
        if (tab.getCustomView() == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_main_menu, null);
            tab.setCustomView(view);
        } else {
            view = tab.getCustomView();
        }
        TextView txtTab = view.findViewById(R.id.txt_tab);
        txtTab.setText(tabItem.getTitleRes());

        ImageView imgTab = view.findViewById(R.id.img_tab);
        imgTab.setImageResource(tabItem.getIconRes());
        return view;
    }

    private void setupTabs() {

        for (int i = 0; i < tabItems.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = createTabView(tab, tabItems[i]);

            // The red dot is tied to position 2, the third tab, which matches the check in
            // onTabSelected.
            if (i == 2) {
                redDotView = view.findViewById(R.id.red_dot);
                redDotView.setVisibility(View.VISIBLE);
            }

            tab.setTag(tabItems[i]);
            tabLayout.addTab(tab);
        }
        // Keeping every other page alive creates all fragments up front; with a single tab the
        // limit is 0, which ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount() - 1);
        // This listener and the one below keep tabs and pager in sync both ways: swipes select the
        // tab, and tab selection moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), false);

                if (tab.getPosition() == 2) {
                    setRedDotVisible(false);
                }

                TabItem tabItem = (TabItem) tab.getTag();
                // Only a change of name is reported; reselecting the current tab fires nothing.
                if (!tabItem.getName().equals(currentTabName)) {
                    String oldTabName = currentTabName;
                    currentTabName = tabItem.getName();
                    tabChangeListener.onTabChanged(oldTabName, tabItem.name);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // currentTabName is still null, so selectTab always calls select(). The first tab is
        // already selected by addTab before the listener exists and only gets a reselect, so the
        // state and first report are set explicitly below.
        selectTab(initialTabName);
        currentTabName = initialTabName;
        tabChangeListener.onTabChanged(null, currentTabName);
    }

    /**
     * Allow to post a {@link Runnable} to the tab views.
     *
     * @param action {@link Runnable} to be posted
     */
    public void postToTabs(Runnable action) {
        tabLayout.post(action);
    }

    public View getTabView(String tabName) {
        // Assumes TabLayout's first child holds the tab views; an unknown name falls back to index
        // 0 and returns the first tab's view.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        return tabStrip.getChildAt(indexOfTab(tabName));
    }

    /**
     * Replace an existing tab with a new one
     *
     * @param index       index of the position
     * @param newTabItem the new {@link TabController.TabItem} for the tab to replace
     */
    public void replaceTab(int index, TabItem newTabItem) {
        // The assert is checked only with assertions enabled; otherwise a bad index fails on the
        // next line. The array is updated and reindexed before notifyDataSetChanged so
        // getItemPosition compares against the new item.
        assert (index < tabItems.length);
        tabItems[index] = newTabItem;
        tabItems[index].setIndex(index);
        pagerAdapter.notifyDataSetChanged();
        TabLayout.Tab tab = tabLayout.getTabAt(index);

        createTabView(tab, newTabItem);
    }

    private int indexOfTab(String tabName) {

        for (int index = 0; index < tabItems.length; index++) {

            if (tabItems[index].getName().equals(tabName)) {
                return index;
            }
        }

        // Unknown names map to 0, so selectTab and getTabView fall back to the first tab.
        return 0;
    }

    /**
     * Switch selected tab.
     *
     * @param tabName name of the tab to be selected
     */
    public void selectTab(String tabName) {
        // Does nothing when the tab is already current; a null tabName throws
        // NullPointerException.
        if (!tabName.equals(this.currentTabName)) {
            tabLayout.getTabAt(indexOfTab(tabName)).select();
        }
    }

    public void setFragmentsUserVisible(boolean isUserVisible) {
        // Only true has an effect: it notifies each mapped fragment except the current tab's, and
        // false is ignored.
        if (isUserVisible) {
            for (Map.Entry<String, LazyFragment> entry : fragmentsByName.entrySet()) {
                LazyFragment fragment = entry.getValue();
                if (currentTabName != null) {
                    if (fragment != null && !currentTabName.equals(entry.getKey())) {
                        fragment.onUserVisibleChanged(isUserVisible);
                    }
                }
            }
        }
    }

    /**
     * index is set by the controller and stays 0 until setIndex is called.
     */
    public static final class TabItem {
        private int titleRes;
        private int iconRes;
        private String name;
        private TabController.FragmentFactory fragmentFactory;
        private int index;

        public TabItem(int titleRes, int iconRes, String name, FragmentFactory fragmentFactory) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.name = name;
            this.fragmentFactory = fragmentFactory;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getName() {
            return name;
        }

        public FragmentFactory getFragmentFactory() {
            return this.fragmentFactory;
        }

        /**
         * The adapter identifies items by icon resource alone, through getItemId and
         * getItemPosition; equals is not overridden.
         */
        @Override
        public int hashCode() {
            return iconRes;
        }
    }

    @FunctionalInterface
    public interface TabChangeListener {
        /**
         * oldTabName is null on the first report made during setupTabs.
         */
        void onTabChanged(String oldTabName, String newTabName);
    }

    @FunctionalInterface
    public interface FragmentFactory {
        LazyFragment create();
    }
}
