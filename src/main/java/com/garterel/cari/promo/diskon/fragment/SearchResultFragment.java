/*
 * Shows one search's results in a two-column staggered grid and lets the user query again by sort
 * option, price direction, keyword chips and an external filter panel. onCreate reads the
 * arguments that newInstance stored. onCreateView binds the views and builds a SearchController,
 * which supplies the current sort order, price bounds, selected filters and result items. Every
 * new query goes through loadResults to presenter.search. The controller's result listener feeds
 * applyResults, which copies items into the adapter's list, while onLoadResult and
 * onLoadMoreResult handle errors, the refresh indicators and scrolling back to the top. The first
 * query runs from loadData once the lazy parent sees the page visible with its activity created.
 */
package com.garterel.cari.promo.diskon.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.garterel.cari.promo.diskon.actions.SearchController;
import com.garterel.cari.promo.diskon.adapter.ResultAdapter;
import com.garterel.cari.promo.diskon.item.Deal;
import com.garterel.cari.promo.diskon.item.SearchFilterGroup;
import com.garterel.cari.promo.diskon.item.SearchFilterItem;
import com.garterel.cari.promo.diskon.item.SearchType;
import com.garterel.cari.promo.diskon.view.EmptyRecyclerView;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.util.TimeUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class SearchResultFragment extends LazyFragment {
    /**
     * These four come from the arguments in onCreate, which substitutes defaults for missing keys.
     * If the fragment has no arguments at all, they stay null.
     */
    private SearchType searchType;
    private String searchWord;
    private String impressionId;
    private SearchController.InputMethod inputMethod;
    /**
     * Created in initViews, so it exists only after the first onCreateView. loadData and every
     * handler below dereference it without a check.
     */
    private SearchController presenter;
    /**
     * The bound fields are assigned by SearchResultFragment_ViewBinding when onCreateView binds,
     * and set back to null by its unbind in onDestroyView. Some result callbacks check them for
     * null because they can run after that.
     */
    @BindView(R.id.radio_price)
    RadioButton mRadioPrice;
    @BindView(R.id.key_word_recycler_view)
    RecyclerView mKeyWordRecyclerView;
    @BindView(R.id.sort_radio_group)
    RadioGroup mProductSortRadioGroup;
    @BindView(R.id.result_recyclerView)
    EmptyRecyclerView mResultRecyclerView;
    @BindView(R.id.sort_layout)
    View mSortLayout;
    @BindView(R.id.article_sort_radio_group)
    RadioGroup mArticleSortRadioGroup;
    @BindView(R.id.top_divider)
    View mTopDivider;
    @BindView(R.id.result_refresh_layout)
    SmartRefreshLayout mResultRefreshLayout;
    /**
     * Displays the results list, which is handed over once in initViews and afterwards only
     * mutated in place.
     */
    private ResultAdapter resultAdapter;
    @BindView(R.id.back_to_top)
    ImageButton mBackToTop;
    @BindView(R.id.empty_search_layout)
    View mEmptySearchLayout;
    @BindView(R.id.refreshing_layout)
    ViewGroup mRefreshingLayout;
    @BindView(R.id.loading_img)
    ImageView mLoadingImg;

    /**
     * Flipped by each tap on the price button: true means PriceUp, false PriceDown. Choosing any
     * other product sort resets it to false, so the next price tap gives PriceUp.
     */
    private boolean priceSelected = false;

    /**
     * The last sort picked in this fragment's own controls; it starts null. loadData,
     * onKeyWordsSelected and updateFilter use presenter.getSortOrder() instead.
     */
    private SearchController.SortOrder sortType;
    /**
     * Holds at most six chips from the controller's tag filter group. KeyWordAdapter stores
     * this list and selectedKeyWords by reference, so both are changed in place, never reassigned.
     */
    private List<SearchFilterItem> keyWords = new ArrayList<>();

    /**
     * Chips drawn as highlighted. A chip tap leaves at most one element here, while updateFilter
     * can add several.
     */
    private Set<SearchFilterItem> selectedKeyWords = new HashSet<>();

    /**
     * Local copy of the controller's result items, filled only by applyResults and onLoadResult.
     */
    private List<Deal> results = new ArrayList<>();

    private Unbinder unbinder;
    /**
     * Sum of vertical onScrolled deltas in pixels. The back-to-top button and each new search's
     * scroll to the top reset it.
     */
    private int scrollY = 0;
    private KeyWordAdapter keyWordAdapter;
    private OnFilterClickListener filterListener;
    /**
     * Both this and dataCallback are nulled in onDestroyView. That does not unregister them from
     * the refresh layout or the controller they were passed to.
     */
    private com.scwang.smartrefresh.layout.listener.OnLoadMoreListener loadMoreListener;
    private SearchController.SearchResultListener dataCallback;

    /**
     * Lets the host react to the filter button. It receives this fragment's controller.
     */
    public interface OnFilterClickListener {
        void OnClickFilterButton(SearchController presenter);
    }

    /**
     * Stores the four search inputs under the keys that onCreate reads back. searchType goes in as
     * a Parcelable and inputMethod as a Serializable.
     */
    public static SearchResultFragment newInstance(SearchType searchType, String searchWord, String impressionId, SearchController.InputMethod inputMethod) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_SEARCH_TYPE", searchType);
        args.putString("KEY_SEARCH_WORD", searchWord);
        args.putString("KEY_IMPRESSION_ID", impressionId);
        args.putSerializable("KEY_INPUT_METHOD", inputMethod);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Optional. onViewClicked checks for null, so without a listener the filter button does
     * nothing.
     */
    public void setFilterListener(OnFilterClickListener listener) {
        this.filterListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, searchType stays null. initViews then takes the same layout branch as
        // All but still builds the chip adapter, because null is not All.
        if (getArguments() != null) {
            searchType = getArguments().getParcelable("KEY_SEARCH_TYPE");
            if (searchType == null)
                searchType = SearchType.All;

            searchWord = getArguments().getString("KEY_SEARCH_WORD");
            if (searchWord == null)
                searchWord = "";

            impressionId = getArguments().getString("KEY_IMPRESSION_ID");
            if (impressionId == null)
                impressionId = "";

            // The cast throws ClassCastException if some other Serializable was stored under this
            // key.
            inputMethod = (SearchController.InputMethod) getArguments().getSerializable("KEY_INPUT_METHOD");
            if (inputMethod == null)
                inputMethod = SearchController.InputMethod.UNKNOWN;
        }
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_search_result, container, false);

        // Binding has to come before initViews, which touches the bound views immediately.
        unbinder = ButterKnife.bind(this, rootView);

        initViews();
        return rootView;
    }

    private void initViews() {
        // requireNonNull throws if the fragment is not attached to an activity at this point.
        Glide.with(Objects.requireNonNull(getActivity())).load(R.drawable.loading).into(mLoadingImg);

        // A new controller is built on every onCreateView, so query settings it holds do not
        // survive a recreated view. Its result listener routes every data change to applyResults.
        presenter = new SearchController(searchWord, searchType, inputMethod);
        dataCallback = () -> applyResults();
        presenter.setResultListener(dataCallback);

        String listType;
        // Article and Product searches each show their own sort group and wire its change
        // listener. Any other type, All included, hides the sort bar, divider and chip row.
        if (searchType == SearchType.Article) {
            mArticleSortRadioGroup.setVisibility(View.VISIBLE);
            mArticleSortRadioGroup.setOnCheckedChangeListener((group, checkedId)
                    -> onArticleSortChanged(group, checkedId));
            listType = "search_result_review";
        } else if (searchType == SearchType.Product) {
            mProductSortRadioGroup.setVisibility(View.VISIBLE);
            mProductSortRadioGroup.setOnCheckedChangeListener(((group, checkedId)
                    -> onProductSortChanged(group, checkedId)));
            listType = "search_result_product";
        } else {
            mSortLayout.setVisibility(View.GONE);
            mTopDivider.setVisibility(View.GONE);
            mKeyWordRecyclerView.setVisibility(View.GONE);
            listType = "search_result_all";
        }

        // Starts the price button with the neutral icon, which needs mRadioPrice already bound.
        setPriceIcon(getResources().getDrawable(R.drawable.nipfg_icon_price));
        // Only non-All searches get the horizontal chip list. The adapter keeps keyWords and
        // selectedKeyWords by reference, so later code changes the chips by editing those
        // collections and then notifying it.
        if (searchType != SearchType.All) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mKeyWordRecyclerView.setLayoutManager(layoutManager);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            keyWordAdapter = new KeyWordAdapter(getActivity(), keyWords, selectedKeyWords);
            keyWordAdapter.setSelectListener(items -> {
                onKeyWordsSelected(items);
            });

            mKeyWordRecyclerView.setAdapter(keyWordAdapter);
        }

        // One countdown is started here and handed to the result adapter.
        TimeUtil.TickCountdown tickCountdown = new TimeUtil.TickCountdown();
        tickCountdown.start();

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mResultRecyclerView.setLayoutManager(layoutManager);
        mResultRecyclerView.setEmptyView(mEmptySearchLayout);
        resultAdapter = new ResultAdapter(tickCountdown, listType);
        // The adapter gets the results list itself. Later code fills and clears that same list and
        // only sends notifications, never a new list.
        resultAdapter.setItems(results);

        mResultRecyclerView.setAdapter(resultAdapter);
        // Each cell gets the dp_6 dimension above it, dp_3 on each side and nothing below. The
        // resources are looked up on every offset query.
        mResultRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = getResources().getDimensionPixelOffset(R.dimen.dp_6);
                outRect.bottom = 0;
                outRect.left = getResources().getDimensionPixelOffset(R.dimen.dp_3);
                outRect.right = getResources().getDimensionPixelOffset(R.dimen.dp_3);
            }
        });
        ((SimpleItemAnimator) Objects.requireNonNull(mResultRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);

        // Pull-to-refresh is disabled. The layout is used only for its load-more gesture, which
        // calls loadMoreResults.
        mResultRefreshLayout.setEnableRefresh(false);
        loadMoreListener = refreshLayout -> onLoadMore(refreshLayout);
        mResultRefreshLayout.setOnLoadMoreListener(loadMoreListener);
        // scrollY adds up the dy values, and the button shows once the sum passes 1600 px. For
        // example, three 700 px scrolls down give 2100 and show it; a 600 px scroll back up brings
        // it to 1500 and hides it.
        mResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollY += dy;
                if (scrollY > 1600)
                    mBackToTop.setVisibility(View.VISIBLE);
                else
                    mBackToTop.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Maps the checked article option to a sort order, then searches with the controller's current
     * price bounds and filters. An unmatched id leaves sortType as it was, possibly null, and
     * still searches.
     */
    private void onArticleSortChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.article_radio_default:
                sortType = SearchController.SortOrder.Default;
                break;
            case R.id.article_radio_popular:
                sortType = SearchController.SortOrder.Hot;
                break;
            case R.id.article_radio_newest:
                sortType = SearchController.SortOrder.Newest;
                break;
        }

        loadResults(sortType, presenter.getMinPrice(), presenter.getMaxPrice(), presenter.getSelectedFilters());
    }

    /**
     * The price option is skipped here. Its order, icon and search come from the click handler in
     * onViewClicked. Any other option resets the price toggle and icon before searching.
     */
    private void onProductSortChanged(RadioGroup group, int checkedId) {
        if (checkedId != R.id.radio_price) {
            priceSelected = false;
            setPriceIcon(getResources().getDrawable(R.drawable.nipfg_icon_price));
        }

        switch (checkedId) {
            case R.id.radio_price:
                break;
            case R.id.radio_sell:
                sortType = SearchController.SortOrder.Sales;
                break;
            case R.id.radio_rating:
                sortType = SearchController.SortOrder.Rate;
                break;
            case R.id.radio_default:
                sortType = SearchController.SortOrder.Default;
                break;
        }

        if (checkedId != R.id.radio_price) {
            loadResults(sortType, presenter.getMinPrice(), presenter.getMaxPrice(), presenter.getSelectedFilters());
        }
    }

    /**
     * Swaps only the chips of the tag filter group inside the controller's selected filters
     * and keeps filters from other groups. With no tag group, nothing reloads.
     */
    private void onKeyWordsSelected(Set<SearchFilterItem> items) {
        Set<SearchFilterItem> oldItems = presenter.getSelectedFilters();

        SearchFilterGroup tagFilterGroup = presenter.getTagFilterGroup();
        if (tagFilterGroup != null) {
            // Removing every chip of the tag group first means the group contributes only the
            // chips passed in, while filters from other groups stay. An empty set therefore clears
            // the whole group.
            oldItems.removeAll(tagFilterGroup.getFilterItems());
            oldItems.addAll(items);

            loadResults(presenter.getSortOrder(), presenter.getMinPrice(), presenter.getMaxPrice(), oldItems);
        }
    }

    /**
     * The refreshLayout argument is not used. The gesture is ended in onLoadMoreResult through the
     * bound field.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        loadMoreResults();
    }


    @OnClick({R.id.radio_price, R.id.filter_btn, R.id.back_to_top, R.id.sort_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each tap flips between PriceUp and PriceDown, swaps the icon to match and then
            // searches. Coming from another sort, the first tap gives PriceUp and the second gives
            // PriceDown. Forcing the button checked keeps the product group on the price id.
            case R.id.radio_price:
                mRadioPrice.setChecked(true);
                priceSelected = !priceSelected;
                if (priceSelected)
                    sortType = SearchController.SortOrder.PriceUp;
                else
                    sortType = SearchController.SortOrder.PriceDown;
                Drawable icon = priceSelected ?
                        getResources().getDrawable(R.drawable.nipfg_icon_price_on) :
                        getResources().getDrawable(R.drawable.nipfg_icon_price_under);
                setPriceIcon(icon);

                loadResults(sortType, presenter.getMinPrice(), presenter.getMaxPrice(), presenter.getSelectedFilters());
                break;
            case R.id.filter_btn:
                if (filterListener != null)
                    filterListener.OnClickFilterButton(presenter);
                break;
            // Jumps without animation and zeroes the scroll sum. The button stays visible until
            // the next onScrolled call sees the reset sum.
            case R.id.back_to_top:
                mResultRecyclerView.scrollToPosition(0);
                scrollY = 0;
                break;
        }
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so setBounds must be called first. The
     * 18 by 30 size is in raw pixels and does not scale with screen density.
     */
    private void setPriceIcon(Drawable icon) {
        // 设置icon图标的大小
        icon.setBounds(0, 0, 18, 30);
        // 将radiobutton的右侧设置为上面得到的icon图标
        mRadioPrice.setCompoundDrawables(null, null, icon, null);
    }

    /**
     * Clears the view fields through the binding so that late callbacks find null views. The
     * controller and adapters are not released here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        loadMoreListener = null;
        dataCallback = null;
    }

    /**
     * Marks as selected those shown chips that are among checkedItems, then searches with the
     * given price bounds and items under the controller's sort order. checkedItems must not be
     * null. Items that are not among the six shown chips are not highlighted but still reach the
     * search.
     */
    public void updateFilter(Long minPrice, Long maxPrice, Set<SearchFilterItem> checkedItems) {
        selectedKeyWords.clear();
        for (int i = 0; i < keyWords.size(); i++) {
            SearchFilterItem item = keyWords.get(i);
            if (checkedItems.contains(item)) {
                selectedKeyWords.add(item);
            }
        }
        // All searches have no chip list, so there is no adapter to refresh.
        if (keyWordAdapter != null)
            keyWordAdapter.notifyDataSetChanged();

        loadResults(presenter.getSortOrder(), minPrice, maxPrice, checkedItems);
    }

    /**
     * The null check covers calls after onDestroyView has unbound the views.
     */
    private void showRefreshing(boolean show) {
        if (mRefreshingLayout != null) {
            if (show)
                mRefreshingLayout.setVisibility(View.VISIBLE);
            else
                mRefreshingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The single path for a fresh search: sort changes, price taps, chip taps, updateFilter and
     * the first load all come here with impressionId attached. Completion goes to onLoadResult.
     */
    private void loadResults(SearchController.SortOrder sortType, Long minPrice, Long maxPrice, Set<SearchFilterItem> checkedItems) {
        presenter.search(sortType, minPrice, maxPrice, checkedItems, impressionId, (isSuccess, code, message) -> {
            onLoadResult(isSuccess, code, message);
        });
    }

    /**
     * On success the items themselves arrive through applyResults; only an empty result clears the
     * local list and redraws here. Both outcomes end by scrolling to the top, except a failure
     * after the fragment has detached or a -2 code with no message.
     */
    private void onLoadResult(boolean isSuccess, int code, String message) {
        if (isSuccess) {
            if (presenter.getResultItems().size() == 0) {
                results.clear();
                resultAdapter.notifyDataSetChanged();
            }

            if (mRefreshingLayout != null)
                mResultRefreshLayout.finishRefresh(true);
        } else {
            // A failed search brings no result change, so the overlay follows the search state here.
            showRefreshing(presenter.isSearching());
            if (mRefreshingLayout != null)
                mResultRefreshLayout.finishRefresh(false);

            Context activity = getActivity();
            if (activity == null)
                return;
            if (TextUtils.isEmpty(message)) {
                // error code -2 shows no toast and keeps the scroll position
                if (code == -2)
                    return;
                Toast.makeText(activity, activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }

        // scrollY is reset along with the position, so the back-to-top threshold counts from the
        // new top.
        if (mResultRecyclerView != null) {
            mResultRecyclerView.scrollToPosition(0);
            scrollY = 0;
        }
    }

    /**
     * Asks the controller for the next page. New items arrive through applyResults, where growth
     * from a non-empty list is announced as an insert.
     */
    private void loadMoreResults() {
        presenter.loadMore((isSuccess, code, message) -> {
            onLoadMoreResult(isSuccess, code, message);
        });
    }

    /**
     * Unlike onLoadResult, a -2 code with no message still ends the load-more gesture, and the
     * list is never scrolled. If the fragment has detached, the failure path returns before
     * finishLoadMore.
     */
    private void onLoadMoreResult(boolean isSuccess, int code, String message) {
        if (isSuccess) {
            if (mResultRefreshLayout != null)
                mResultRefreshLayout.finishLoadMore(true);
        } else {
            Context activity = getActivity();
            if (activity == null)
                return;
            if (TextUtils.isEmpty(message)) {
                if (code != -2)
                    Toast.makeText(activity, activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

            if (mResultRefreshLayout != null)
                mResultRefreshLayout.finishLoadMore(false);

        }
    }

    /**
     * Copies the controller's items into results and makes the overlay follow the search state. A
     * list of the same length is compared by state and sub-state: at the first difference the
     * whole list is recopied and that one position is redrawn, and with no difference nothing
     * changes. A list of a new length replaces the old one, refreshes the chip row and notifies
     * the adapter.
     */
    private void applyResults() {
        List<Deal> items = presenter.getResultItems();
        boolean isSearching = presenter.isSearching();
        if (isSearching)
            showRefreshing(true);
        else
            showRefreshing(false);

        int oldCount = results.size();
        if (oldCount == items.size()) {
            for (int i = 0; i < oldCount; i++) {
                if (results.get(i).getState() != items.get(i).getState() || results.get(i).getSubState() != items.get(i).getSubState()) {
                    results.clear();
                    results.addAll(items);
                    resultAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } else {
            results.clear();
            results.addAll(items);

            // The chip row is rebuilt only when the result count changes. A tag group of 9 chips
            // keeps its first 6, and a group of 4 keeps all 4.
            SearchFilterGroup tagFilterGroup = presenter.getTagFilterGroup();
            if (tagFilterGroup != null) {
                keyWords.clear();
                if (tagFilterGroup.getFilterItems().size() > 6)
                    keyWords.addAll(tagFilterGroup.getFilterItems().subList(0, 6));
                else
                    keyWords.addAll(tagFilterGroup.getFilterItems());
            }

            if (keyWordAdapter != null)
                keyWordAdapter.notifyDataSetChanged();

            if (resultAdapter != null) {
                int newCount = results.size();
                // Growth from a non-empty list is announced as a range inserted at the old count,
                // so going from 20 to 30 inserts positions 20 to 29. Any other change redraws
                // everything.
                if (newCount > oldCount && oldCount > 0)
                    resultAdapter.notifyItemRangeInserted(oldCount, newCount - oldCount);
                else
                    resultAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * LazyFragment calls this once, when the page is first visible and its activity has been
     * created. presenter exists by then because onCreateView runs before onActivityCreated.
     */
    @Override
    public void loadData() {
        loadResults(presenter.getSortOrder(), presenter.getMinPrice(), presenter.getMaxPrice(), presenter.getSelectedFilters());
    }

    /**
     * A single-choice chip list over the fragment's keyWords list and selectedKeyWords set. After
     * a tap it redraws every chip and passes that same set to the listener.
     */
    static class KeyWordAdapter extends RecyclerView.Adapter<KeyWordAdapter.KeyWordViewHolder> {
        private OnKeyWordSelectListener selectListener;
        private Context context;
        private List<SearchFilterItem> keyWords;
        private Set<SearchFilterItem> selectedKeyWords;

        KeyWordAdapter(Context context, List<SearchFilterItem> items, Set<SearchFilterItem> selectedKeyWords) {
            this.keyWords = items;
            this.selectedKeyWords = selectedKeyWords;
            this.context = context;
        }

        void setSelectListener(OnKeyWordSelectListener selectListener) {
            this.selectListener = selectListener;
        }

        @Override
        public KeyWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new KeyWordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.key_word_item, parent, false));
        }

        @Override
        public void onBindViewHolder(KeyWordViewHolder holder, int position) {
            holder.keyWordText.setText(keyWords.get(position).getContent());
            // Highlight depends only on membership in the shared set, so any edit to that set
            // shows after the next notify.
            if (selectedKeyWords.contains(keyWords.get(position))) {
                holder.keyWordText.setTextColor(context.getResources().getColor(R.color.red_color));
                holder.keyWordLayout.setBackground(context.getResources().getDrawable(R.drawable.key_word_select));
            } else {
                holder.keyWordText.setTextColor(context.getResources().getColor(R.color.color_6666666));
                holder.keyWordLayout.setBackground(context.getResources().getDrawable(R.drawable.key_word_unselect));
            }

            // Tapping a selected chip empties the set; tapping another one replaces the set's
            // contents with that chip. The position is the one captured at bind time.
            holder.keyWordLayout.setOnClickListener(view -> {
                if (selectedKeyWords.contains(keyWords.get(position)))
                    selectedKeyWords.clear();
                else {
                    selectedKeyWords.clear();
                    selectedKeyWords.add(keyWords.get(position));
                }
                notifyDataSetChanged();

                if (selectListener != null)
                    selectListener.itemClick(selectedKeyWords);
            });
        }

        @Override
        public int getItemCount() {
            return keyWords.size();
        }

        /**
         * Looks up the chip's text and its container once per holder. The container gets the
         * background and the click handler.
         */
        class KeyWordViewHolder extends RecyclerView.ViewHolder {
            TextView keyWordText;
            ViewGroup keyWordLayout;

            KeyWordViewHolder(View itemView) {
                super(itemView);
                keyWordText = itemView.findViewById(R.id.kw_tv);
                keyWordLayout = itemView.findViewById(R.id.key_word_layout);
            }
        }

        public interface OnKeyWordSelectListener {
            void itemClick(Set<SearchFilterItem> items);
        }
    }
}
