/*
 * Starts the result screen for a search. The static starters pack the search type, keyword,
 * impression id and input method into an intent, and onCreate reads them back to create the result
 * fragment and the filter drawer fragment. The two fragments never reference each other; the
 * activity wires them together. The result page's filter request hands its presenter to the drawer
 * and opens it, and the drawer's chosen filter goes back to the result page. Touch events are also
 * sent to registered listeners before normal dispatch.
 */
package com.garterel.cari.promo.diskon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.garterel.cari.promo.diskon.actions.SearchController;
import com.garterel.cari.promo.diskon.fragment.DrawerFragment;
import com.garterel.cari.promo.diskon.fragment.SearchResultFragment;
import com.garterel.cari.promo.diskon.item.SearchType;
import com.garterel.promo.diskon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Result screen for one keyword: hosts the result page and the filter drawer. The back arrow
 * returns RESULT_OK so the search entry screen closes too; tapping the keyword goes back to it.
 */
public class SearchResultActivity extends BaseActivity {

    /**
     * Keys shared by createIntent and onCreate; each pair must stay in step.
     */
    private static final String EXTRA_SEARCH_TYPE = "extra_search_type";
    private static final String EXTRA_KEYWORD = "extra_keyword";
    private static final String EXTRA_IMPRESSION_ID = "extra_impression_id";
    private static final String EXTRA_INPUT_METHOD = "extra_input_method";

    /**
     * Lets a view or fragment observe every touch on the screen without consuming it.
     */
    public interface TouchEventListener {
        void onTouchEvent(MotionEvent event);
    }

    /**
     * Only the UI thread touches this list, through the add and remove methods and
     * dispatchTouchEvent.
     */
    private final List<TouchEventListener> touchListeners = new ArrayList<>();
    private DrawerLayout mDrawerLayout;
    private SearchResultFragment resultFragment;
    private DrawerFragment drawerFragment;

    /**
     * impressionId is that of the suggestion that started the search, or null.
     */
    public static void startForResult(Activity activity, SearchType searchType, String keyword, String impressionId,
                                      SearchController.InputMethod inputMethod, int requestCode) {
        activity.startActivityForResult(createIntent(activity, searchType, keyword, impressionId, inputMethod), requestCode);
    }

    public static void start(Activity activity, SearchType searchType, String keyword, String impressionId,
                             SearchController.InputMethod inputMethod) {
        activity.startActivity(createIntent(activity, searchType, keyword, impressionId, inputMethod));
    }

    private static Intent createIntent(Context context, SearchType searchType, String keyword, String impressionId,
                                       SearchController.InputMethod inputMethod) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        // The cast selects the Parcelable overload of putExtra, which matches the
        // getParcelableExtra call in onCreate.
        intent.putExtra(EXTRA_SEARCH_TYPE, (Parcelable) searchType);
        intent.putExtra(EXTRA_KEYWORD, keyword);
        intent.putExtra(EXTRA_IMPRESSION_ID, impressionId);
        // Read back with getSerializableExtra and a cast in onCreate, so the type stored here and
        // the type read there must match.
        intent.putExtra(EXTRA_INPUT_METHOD, inputMethod);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        final Intent intent = getIntent();
        final SearchType searchType = intent.getParcelableExtra(EXTRA_SEARCH_TYPE);
        final String keyword = intent.getStringExtra(EXTRA_KEYWORD);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The drawer opens only from the filter button, which first hands it the filters.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        TextView keywordTv = findViewById(R.id.result_keyword_tv);
        keywordTv.setText(keyword);
        // Finishing without setResult leaves the default RESULT_CANCELED, which is how the caller
        // tells a keyword tap apart from the back arrow.
        keywordTv.setOnClickListener(v -> finish());
        findViewById(R.id.back_iv).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });

        // Restored fragments are found again; otherwise both are added now.
        FragmentManager fragmentManager = getSupportFragmentManager();
        resultFragment = (SearchResultFragment) fragmentManager.findFragmentById(R.id.result_container);
        drawerFragment = (DrawerFragment) fragmentManager.findFragmentById(R.id.drawer_container);
        // If either fragment is missing, both are created again, and replace swaps out any
        // survivor, so the pair always comes from the same creation.
        if (resultFragment == null || drawerFragment == null) {
            // The impression id and input method go straight from the intent into the fragment's
            // arguments and are not stored by the activity.
            resultFragment = SearchResultFragment.newInstance(searchType, keyword,
                    intent.getStringExtra(EXTRA_IMPRESSION_ID),
                    (SearchController.InputMethod) intent.getSerializableExtra(EXTRA_INPUT_METHOD));
            drawerFragment = new DrawerFragment();
            fragmentManager.beginTransaction()
                    .replace(R.id.result_container, resultFragment)
                    .replace(R.id.drawer_container, drawerFragment)
                    .commit();
        }
        // The result page is the only page, so it is the visible one and loads once created.
        resultFragment.setUserVisibleHint(true);
        // Listeners are set on every creation, restored or not, because they live only in memory
        // and are not saved with the fragments.
        resultFragment.setFilterListener(presenter -> {
            drawerFragment.applyFilter(presenter);
            mDrawerLayout.openDrawer(Gravity.END);
        });
        // The drawer fragment gets the layout so it can close the drawer itself.
        drawerFragment.setDrawerLayout(mDrawerLayout);
        // The drawer also reports a type, but only the price range and the selected items are
        // passed on to the result page.
        drawerFragment.setFilterListener((minPrice, maxPrice, selectedItems, type)
                -> resultFragment.updateFilter(minPrice, maxPrice, selectedItems));
    }

    /**
     * Null and repeated listeners are ignored, so each listener is called at most once per event.
     */
    public void addTouchListener(TouchEventListener listener) {
        if (listener != null && !touchListeners.contains(listener)) {
            touchListeners.add(listener);
        }
    }

    public void removeTouchListener(TouchEventListener listener) {
        touchListeners.remove(listener);
    }

    /**
     * Every touch on the screen goes to the listeners first, then on to the views as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Iterates over a copy so that a listener can add or remove itself during dispatch without
        // a ConcurrentModificationException.
        for (TouchEventListener listener : new ArrayList<>(touchListeners)) {
            listener.onTouchEvent(ev);
        }
        // The listeners' work cannot stop the event; the return value comes only from normal view
        // dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter drawer; only a second press leaves the screen.
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }
}
