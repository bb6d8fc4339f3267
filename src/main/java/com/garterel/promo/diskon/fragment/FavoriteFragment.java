/*
 * Shows the user's saved deals in one RecyclerView, in this order: a placeholder header, valid
 * favorites, an optional block of expired favorites under a title, then a two-column grid of
 * recommended deals. A pull-to-refresh reloads both the favorite repository and the recommendation
 * loader, and each result copies their lists into the fragment and redraws. Edit mode reveals a
 * bottom bar whose select-all checkbox and delete button act on selectedIds, which the row holders
 * fill on tap. Row types, positions and grid spacing are all derived from the three list sizes, so
 * the adapter methods and the item decoration must agree on one ordering.
 */
package com.garterel.promo.diskon.fragment;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.app.MainApplication;
import com.garterel.promo.diskon.data.Callbacks;
import com.garterel.promo.diskon.data.DealFeedLoader;
import com.garterel.promo.diskon.data.FavoriteDealRepository;
import com.garterel.promo.diskon.data.LoadResult;
import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.model.FeedType;
import com.garterel.promo.diskon.util.AppRouter;
import com.garterel.promo.diskon.util.UiUtils;
import com.garterel.promo.diskon.viewholder.DealViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FavoriteFragment extends LazyFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_bottom_delete_bar)
    RelativeLayout mRelativeLayout;

    @BindView(R.id.image_view_trash)
    ImageView mTrashIV;
    @BindView(R.id.tv_finish)
    TextView mFinishTV;
    @BindView(R.id.tv_delete_bottom)
    TextView mDeleteTV;
    @BindView(R.id.select_all_cb)
    AppCompatCheckBox mSelectAllCB;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.back_to_top)
    ImageButton backToTop;

    /**
     * isEditMode decides whether a row tap opens details or toggles selection. allSelected is
     * pushed onto the select-all checkbox at the next updateViews call.
     */
    private boolean isEditMode = false;
    private boolean allSelected = false;

    private FavoriteAdapter adapter = new FavoriteAdapter();
    private GridLayoutManager layoutManager;
    private FavoriteDealRepository favoriteRepository = new FavoriteDealRepository();
    private DealFeedLoader recommendRepository = new DealFeedLoader(FeedType.FAV_RECOMMEND);

    /**
     * Copies taken in onResultReceived. Row counts, types and positions are computed from these,
     * so they change only when a new result arrives.
     */
    private List<DealInfo> favoriteItems = new ArrayList<>();
    private List<DealInfo> invalidItems = new ArrayList<>();
    private List<DealInfo> recommendItems = new ArrayList<>();
    /**
     * IDs of favorite and expired deals chosen for deletion. Rows redraw their check icon from
     * this list on every bind, so a selection survives view recycling.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    /**
     * Running total of vertical scroll deltas in pixels, used only for the back-to-top button. It
     * cannot be recomputed from the view, so it is reset whenever the list jumps to position 0.
     */
    private int scrollY = 0;

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    @Override
    protected void initViews() {
        // Two columns: recommendation cards (type 4) take one span each, and every other row type
        // takes both spans to fill the width.
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 4) {
                    return 1;
                }
                return 2;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Spacing per row. The header gets none, and full-width rows before the first card get a
        // 6dp bottom gap. Cards get 6dp on their outer side and 3dp on their inner side. With 3
        // favorites and 2 expired items the offset is 8, so position 8 is a left card (6dp left,
        // 3dp right) and position 9 is a right card (3dp left, 6dp right).
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);

                int offset = getRecommendOffset();

                if (position == 0) {
                    return;
                }
                if (position < offset) {
                    outRect.bottom = getResources()
                            .getDimensionPixelOffset(R.dimen.dp_6);
                    return;
                }

                // Parity counts from the first card, which starts a fresh grid row because the
                // title before it spans both columns.
                if ((position - offset) % 2 == 0) {
                    outRect.left = getResources().getDimensionPixelOffset(R.dimen.dp_6);
                    outRect.right = getResources().getDimensionPixelOffset(R.dimen.dp_3);
                } else {
                    outRect.left = getResources().getDimensionPixelOffset(R.dimen.dp_3);
                    outRect.right = getResources().getDimensionPixelOffset(R.dimen.dp_6);
                }
                outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.dp_6);
            }
        });
        bindListeners();
        updateViews();
    }

    @Override
    public void lazyLoad() {
        scrollToTopAndRefresh();
    }

    /**
     * Serves both the first lazy load and each later lazy start, so the list is always reloaded
     * from the top. autoRefresh leads into the refresh listener set in bindListeners.
     */
    private void scrollToTopAndRefresh() {
        mRecyclerView.scrollToPosition(0);
        scrollY = 0;
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void onLazyStart() {
        super.onLazyStart();
        scrollToTopAndRefresh();
    }

    /**
     * Collapses or restores a view by rewriting its layout-params height. A null view is ignored.
     */
    private void setViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Pushes the mode flags onto the views, then redraws every row, because rows read isEditMode
     * and selectedIds when bound. Outside edit mode the bottom bar is collapsed to 0 height and
     * the trash icon replaces the finish label.
     */
    private void updateViews() {
        if (isEditMode) {
            setViewHeight(mRelativeLayout, ViewGroup.LayoutParams.WRAP_CONTENT);
            mTrashIV.setVisibility(View.INVISIBLE);
            mFinishTV.setVisibility(View.VISIBLE);
        } else {
            setViewHeight(mRelativeLayout, 0);
            mFinishTV.setVisibility(View.INVISIBLE);
            mTrashIV.setVisibility(View.VISIBLE);
        }

        // setChecked runs onSelectAllChanged only when the checked state actually changes. So
        // unchecking here after a delete or clear-all also empties selectedIds.
        if (allSelected) {
            mSelectAllCB.setChecked(true);
        } else {
            mSelectAllCB.setChecked(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shared end point for refresh, delete and clear-all results. The optional toast reports
     * whether a deletion succeeded. In both cases the three lists are re-copied from their sources
     * and the screen is redrawn.
     */
    private void onResultReceived(LoadResult result, boolean showMessage) {
        if (showMessage) {
            if (result.isSuccess()) {
                Toast.makeText(MainApplication.getInstance(),
                        "Produk dihapus", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MainApplication.getInstance(),
                        "Gagal, coba lagi.", Toast.LENGTH_SHORT).show();
            }
        }
        favoriteItems = new ArrayList<>(favoriteRepository.getFavorites());
        invalidItems = new ArrayList<>(favoriteRepository.getInvalidFavorites());
        recommendItems = new ArrayList<>(recommendRepository.copyItems());
        updateViews();
    }

    /**
     * Both mode switches start from an empty selection, so IDs chosen in one edit session never
     * carry into the next.
     */
    private void enterEditMode() {
        isEditMode = true;
        allSelected = false;
        selectedIds.clear();
        updateViews();
    }

    private void exitEditMode() {
        isEditMode = false;
        allSelected = false;
        selectedIds.clear();
        updateViews();
    }

    private void bindListeners() {
        // Adds each scroll delta and shows back-to-top once the total passes 1800 px. For example,
        // three 700 px scrolls give 2100 and show it, and scrolling back 400 gives 1700 and hides
        // it.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                if (scrollY > 1800) {
                    backToTop.setVisibility(View.VISIBLE);
                } else {
                    backToTop.setVisibility(View.GONE);
                }
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // Each refresh starts two loads that report to the same listener, so onReceived runs once
        // per source that answers.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            private boolean loadedOnce = false;
            private Callbacks.LoadListener loadListener = new Callbacks.LoadListener() {
                @Override
                public void onReceived(LoadResult loadResult) {
                    // loadedOnce starts false and is never reset. The very first callback only
                    // sets it, and every callback after that, including both callbacks of a later
                    // refresh, calls finishRefresh with its own success flag.
                    if (loadedOnce) {
                        mSmartRefreshLayout.finishRefresh(loadResult.isSuccess());
                    } else {
                        loadedOnce = true;
                    }

                    if (!loadResult.isSuccess()) {
                        showRefreshFailure();
                    }
                    // Redraws on each callback, so whichever source answers first is shown without
                    // waiting for the other.
                    onResultReceived(loadResult, false);
                }
            };

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                favoriteRepository.loadInitial(loadListener);
                recommendRepository.loadInitial(loadListener);
            }
        });
        mTrashIV.setOnClickListener(this::onTrashClick);
        mFinishTV.setOnClickListener(this::onFinishClick);
        mDeleteTV.setOnClickListener(this::onDeleteClick);
        mSelectAllCB.setOnCheckedChangeListener(this::onSelectAllChanged);
    }

    /**
     * There is no paging, so load-more finishes at once to keep the footer from spinning.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        mSmartRefreshLayout.finishLoadMore();

    }

    private void onTrashClick(View view) {
        enterEditMode();
    }

    private void onFinishClick(View view) {
        exitEditMode();
    }

    /**
     * Does nothing when the selection is empty. allSelected is reset first, so that if select-all
     * was checked, the result's updateViews unchecks it and the checkbox listener clears
     * selectedIds.
     */
    private void onDeleteClick(View view) {
        if (selectedIds.size() <= 0) {
            return;
        }
        allSelected = false;
        favoriteRepository.removeFavorites(this::onDeleteResult, selectedIds);
    }

    private void onDeleteResult(LoadResult result) {
        onResultReceived(result, true);
    }

    /**
     * Checking selects the ID of every favorite and expired deal; recommendations are never
     * selectable. Unchecking empties the selection. Both paths redraw so the check icons follow.
     */
    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        selectedIds.clear();
        if (isChecked) {
            for (DealInfo item : favoriteItems) {
                selectedIds.add(item.getId());
            }
            for (DealInfo item : invalidItems) {
                selectedIds.add(item.getId());
            }
            allSelected = true;
        } else {
            allSelected = false;
        }
        updateViews();
    }

    /**
     * Jumps to the top without refreshing. It resets the running total so later scrolls count from
     * zero.
     */
    @OnClick(R.id.back_to_top)
    public void onViewClicked() {
        mRecyclerView.scrollToPosition(0);
        scrollY = 0;
    }

    /**
     * Returns the adapter position of the first recommendation card. For 3 favorites and no
     * expired items it is 1 + 3 + 1 = 5. Adding 2 expired items makes it 1 + 3 + 1 + 2 + 1 = 8. It
     * must match getItemViewType and getItemCount.
     */
    private int getRecommendOffset() {
        int offset = 1; // header layout
        if (invalidItems.size() > 0) {
            offset += favoriteItems.size() + 1 + invalidItems.size(); // invalid title + items
        } else {
            offset += favoriteItems.size();
        }
        offset += 1; // "Recommend for you" title
        return offset;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite;
    }

    /**
     * Flattens the three lists into one sequence of six row types. Header, title and favorite
     * holders render themselves from fragment state in bind, while recommendation cards are handed
     * their deal.
     */
    class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view;
            RecyclerView.ViewHolder holder = null;
            // Types 0 and 1 inflate the same layout and differ only in holder. A type outside 0 to
            // 5 falls through and returns null.
            switch (viewType) {
                case 0: // normal item
                    view = inflater.inflate(R.layout.favorite_item, parent, false);
                    holder = new NormalViewHolder(view);
                    break;
                case 1:   // invalid item
                    view = inflater.inflate(R.layout.favorite_item, parent, false);
                    holder = new InvalidateViewHolder(view);
                    break;
                case 2: // invalidate item title
                    view = inflater.inflate(R.layout.favorite_invalid_product_title, parent, false);
                    holder = new InvalidateTitleViewHolder(view);
                    break;
                case 3: // recommend for you title
                    view = inflater.inflate(R.layout.favorite_recommand_title, parent, false);
                    holder = new RecommendTitleViewHolder(view);
                    break;
                case 4:
                    view = inflater.inflate(R.layout.item_recommend_grid, parent, false);
                    holder = new DealViewHolder(view);
                    break;
                case 5:
                    view = inflater.inflate(R.layout.favorite_item_no_record, parent, false);
                    holder = new NoRecordViewHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // FavoriteViewHolder subclasses find their own item through getAdapterPosition, while
            // DealViewHolder is given its deal from getItemAt.
            if (holder instanceof FavoriteViewHolder) {
                ((FavoriteViewHolder)holder).bind();
            } else if (holder instanceof DealViewHolder) {
                ((DealViewHolder)holder).setFeedItem(getItemAt(position));
            }
        }

        /**
         * The header always counts, and each title counts only when its list is non-empty. For
         * example, 3 favorites, no expired items and 10 recommendations give 3 + 10 + 1 + 1 = 15
         * rows.
         */
        @Override
        public int getItemCount() {
            int size = favoriteItems.size();
            if (invalidItems.size() > 0) {
                size += invalidItems.size() + 1; // invalid items plus item title
            }

            if (recommendItems.size() > 0) {
                size += recommendItems.size() + 1; // recommend items plus item title
            }
            size += 1; // header layout
            return size;
        }

        /**
         * Removes the header, then walks the blocks in order. With 3 favorites and 2 expired
         * items, 1 to 3 are favorites, 4 is the expired title, 5 and 6 are expired items, 7 is the
         * recommendation title and 8 onward are cards.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 5; // header layout
            }
            position--;
            if (position < favoriteItems.size()) {
                return 0; // favorite item
            }
            if (position == favoriteItems.size() && invalidItems.size() > 0) {
                return 2; // invalid item title
            }
            // Only reached past the expired title, so this range is exactly the expired items.
            if (position < favoriteItems.size() + invalidItems.size() + 1 && invalidItems.size() > 0) {
                return 1; // invalid item
            }
            if ((invalidItems.size() > 0 && position == (favoriteItems.size() + invalidItems.size() + 1)) ||
                    (!(invalidItems.size() > 0) && position == favoriteItems.size())) {
                return 3; // "Recommend for you" title
            }
            return 4;
        }

        /**
         * Converts a position to its deal by subtracting everything before its block, and returns
         * null for header and title rows. In the 3-favorite, 2-expired case, position 5 maps to
         * expired index 5 − 3 − 2 = 0, and position 9 maps to recommendation index 9 − 8 = 1.
         */
        private DealInfo getItemAt(int position) {
            if (getItemViewType(position) == 0) {
                return favoriteItems.get(position - 1);
            } else if (getItemViewType(position) == 1) {
                return invalidItems.get(position - favoriteItems.size() - 2);
            } else if (getItemViewType(position) == 4) {
                int recommendPosition = position - getRecommendOffset();
                return recommendItems.get(recommendPosition);
            }
            return null;
        }

        /**
         * Base for rows that draw from the fragment's fields instead of a deal passed in. bind
         * runs on every onBindViewHolder.
         */
        abstract class FavoriteViewHolder extends RecyclerView.ViewHolder {

            public FavoriteViewHolder(View view) {
                super(view);
            }

            abstract void bind();
        }

        /**
         * bind sets nothing; the row shows only what its layout holds.
         */
        class RecommendTitleViewHolder extends FavoriteViewHolder {

            public RecommendTitleViewHolder(View view) {
                super(view);
            }

            void bind() {

            }
        }

        class NoRecordViewHolder extends FavoriteViewHolder {

            public NoRecordViewHolder(View view) {
                super(view);
            }

            /**
             * Checks the repositories, not the copied lists, for any favorite or expired deal. If
             * one exists the placeholder collapses to 0 height; otherwise it takes its natural
             * height.
             */
            @Override
            void bind() {
                if (favoriteRepository.getFavorites().size() + favoriteRepository.getInvalidFavorites().size() > 0) {
                    UiUtils.setHeight(itemView, 0);
                } else {
                    UiUtils.setHeight(itemView, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }

        /**
         * Title above the expired favorites, whose button removes all of them through the
         * repository in one call.
         */
        class InvalidateTitleViewHolder extends FavoriteViewHolder {
            @BindView(R.id.tv_delete_all)
            TextView mTextView;

            public InvalidateTitleViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                mTextView.setOnClickListener(this::onClearAllClick);
            }

            private void onClearAllClick(View view) {
                favoriteRepository.clearInvalidFavorites(this::onClearAllResult);
            }

            /**
             * Reloads with no toast. Resetting allSelected lets updateViews uncheck select-all,
             * which also clears selectedIds if it was checked.
             */
            private void onClearAllResult(LoadResult result) {
                allSelected = false;
                onResultReceived(result, false);
            }

            void bind() {

            }
        }

        /**
         * Expired favorite row. It never opens details, and shows a finished label plus its own
         * delete button.
         */
        class InvalidateViewHolder extends FavoriteViewHolder {
            @BindView(R.id.image_view)
            ImageView mImageView;
            @BindView(R.id.image_view_delete_check)
            ImageView mDeleteCheckIV;
            @BindView(R.id.tv_favorite_item_title)
            TextView mFavoriteItemTitle;
            @BindView(R.id.tv_favorite_item_price)
            TextView mFavoriteItemPrice;
            @BindView(R.id.tv_already_finished)
            TextView mAlreadyFinish;
            @BindView(R.id.tv_time)
            TextView mTimeTV;
            @BindView(R.id.delete)
            TextView mDeleteTV;

            private DealInfo item;

            public InvalidateViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                view.setOnClickListener(this::onItemClick);
                mDeleteTV.setOnClickListener(this::onDeleteClick);
            }

            /**
             * In edit mode the check icon's visibility is the toggle state: showing it adds the
             * ID, and hiding it removes the ID. The checkbox keeps its look until the next
             * updateViews.
             */
            private void onItemClick(View view) {
                if (isEditMode) {
                    if (mDeleteCheckIV.getVisibility() != View.VISIBLE) {
                        mDeleteCheckIV.setVisibility(View.VISIBLE);
                        selectedIds.add(item.getId());
                    } else {
                        mDeleteCheckIV.setVisibility(View.INVISIBLE);
                        // The Integer cast selects List.remove(Object), so the ID value is removed
                        // rather than the element at that index.
                        selectedIds.remove((Integer) item.getId());
                    }
                    allSelected = false;
                }
            }

            /**
             * Deletes only this row's deal, whatever the mode or selection, and shows the result
             * toast.
             */
            private void onDeleteClick(View view) {
                List<Integer> ids = new ArrayList<>();
                ids.add(item.getId());
                favoriteRepository.removeFavorites(this::onDeleteResult, ids);
            }

            private void onDeleteResult(LoadResult result) {
                onResultReceived(result, true);
            }

            void bind() {
                // The item is stored for the click handlers, so bind needs a valid adapter
                // position.
                item = getItemAt(this.getAdapterPosition());
                Glide.with(itemView)
                        .load(item.getThumb())
                        .into(mImageView);
                mFavoriteItemTitle.setText(item.getTitle());
                mFavoriteItemPrice.setText("Rp " + item.getPriceText());
                mAlreadyFinish.setVisibility(View.VISIBLE);
                mDeleteTV.setVisibility(View.VISIBLE);
                mTimeTV.setVisibility(View.INVISIBLE);

                // The check icon is redrawn from selectedIds, so a recycled view never keeps
                // another row's check.
                if (isEditMode && selectedIds.contains(item.getId())) {
                    mDeleteCheckIV.setVisibility(View.VISIBLE);
                } else {
                    mDeleteCheckIV.setVisibility(View.INVISIBLE);
                }
            }
        }

        class NormalViewHolder extends FavoriteViewHolder {
            @BindView(R.id.image_view)
            ImageView mImageView;
            @BindView(R.id.image_view_delete_check)
            ImageView mDeleteCheckIV;
            @BindView(R.id.tv_favorite_item_title)
            TextView mFavoriteItemTitle;
            @BindView(R.id.tv_favorite_item_price)
            TextView mFavoriteItemPrice;
            @BindView(R.id.tv_already_finished)
            TextView mAlreadyFinish;
            @BindView(R.id.tv_time)
            TextView mTimeTV;
            @BindView(R.id.delete)
            TextView mDeleteTV;

            private DealInfo item;

            public NormalViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                view.setOnClickListener(this::onItemClick);
            }

            /**
             * Outside edit mode a tap opens the deal's detail screen; inside it, the tap toggles
             * selection as for expired rows.
             */
            private void onItemClick(View view) {
                if (isEditMode) {
                    if (mDeleteCheckIV.getVisibility() != View.VISIBLE) {
                        mDeleteCheckIV.setVisibility(View.VISIBLE);
                        selectedIds.add(item.getId());
                    } else {
                        mDeleteCheckIV.setVisibility(View.INVISIBLE);
                        selectedIds.remove((Integer) item.getId());
                    }
                    allSelected = false;
                } else {
                    AppRouter.openDealDetail(getContext(), item);
                }
            }

            void bind() {
                item = getItemAt(this.getAdapterPosition());
                Glide.with(itemView)
                        .load(item.getThumb())
                        .into(mImageView);
                mFavoriteItemTitle.setText(item.getTitle());
                mFavoriteItemPrice.setText("Rp " + item.getPriceText());
                mAlreadyFinish.setVisibility(View.INVISIBLE);
                mDeleteTV.setVisibility(View.INVISIBLE);
                mTimeTV.setVisibility(View.VISIBLE);
                mTimeTV.setText(formatTimeText());

                if (isEditMode && selectedIds.contains(item.getId())) {
                    mDeleteCheckIV.setVisibility(View.VISIBLE);
                } else {
                    mDeleteCheckIV.setVisibility(View.INVISIBLE);
                }
            }

            /**
             * Picks the flash-sale moment still ahead: the start if it is in the future, otherwise
             * the end if that is, otherwise an empty string for a sale already over. It uses the
             * default time zone and locale, so an end at 14:05 on 7 March gives "End at 14:05
             * 03/07".
             */
            private String formatTimeText() {
                long startTime = item.getFlashStartTime();
                long endTime = item.getFlashEndTime();
                long currentTime = System.currentTimeMillis();
                Calendar cal = Calendar.getInstance();
                String prefix = "";
                if (startTime > currentTime) {
                    cal.setTimeInMillis(startTime);
                    prefix += "Start at ";
                } else if (endTime > currentTime) {
                    cal.setTimeInMillis(endTime);
                    prefix += "End at ";
                } else {
                    return "";
                }
                cal.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so March (2) prints as 03.
                int month = cal.get(Calendar.MONTH) + 1; // zero based;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                return prefix + String.format(Locale.getDefault(), "%02d:%02d %02d/%02d", hour,
                        minute, month, day);
            }
        }
    }
}
