/*
 * Runs a side drawer for search results where the user sets a price range and picks filter items,
 * then reports the choices through FilterListener. applyFilter loads a controller's filter groups
 * and current selection into a two-level list: an outer vertical list with one row per group, each
 * row holding a three-column grid of items. One Set of selected items is shared by reference from
 * the fragment down to every item holder, so clicks change it in place and submit hands that same
 * Set to the listener. applyFilter must run before the buttons are used, and setDrawerLayout must
 * run before submit.
 */
package com.garterel.cari.promo.diskon.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterel.cari.promo.diskon.activity.SearchResultActivity;
import com.garterel.cari.promo.diskon.actions.SearchController;
import com.garterel.cari.promo.diskon.executor.KeyboardUtils;
import com.garterel.cari.promo.diskon.item.SearchFilterGroup;
import com.garterel.cari.promo.diskon.item.SearchFilterItem;
import com.garterel.cari.promo.diskon.item.SearchType;
import com.garterel.cari.promo.diskon.spacing.GridSpacingItemDecoration;
import com.garterel.promo.diskon.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DrawerFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.price_ll)
    LinearLayout mPriceLinearLayout;
    @BindView(R.id.min_price_et)
    EditText mMinPriceEditText;

    @BindView(R.id.max_price_et)
    EditText mMaxPriceEditText;

    private DrawerLayout drawerLayout;

    private List<SearchFilterGroup> sections;

    /**
     * This Set is shared with the adapters and holders; applyFilter replaces it with a fresh copy,
     * and reset empties it in place.
     */
    private Set<SearchFilterItem> selectedItems;

    private FilterListener filterListener;

    private SearchType searchType;

    private SectionAdapter sectionAdapter;

    /**
     * Kept in a field so that onDestroyView removes the very instance that was added.
     */
    private SearchResultActivity.TouchEventListener touchListener;

    public void setFilterListener(FilterListener listener) {
        this.filterListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);
        ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        sectionAdapter = new SectionAdapter();
        mRecyclerView.setAdapter(sectionAdapter);

        // Any touch the parent activity reports hides the keyboard for both price fields.
        touchListener = event -> hideKeyboards(event);

        FragmentActivity parent = getActivity();
        // Only a SearchResultActivity host feeds touch events here; with any other host the
        // keyboard is not hidden on touch.
        if (parent instanceof SearchResultActivity) {
            ((SearchResultActivity) parent).addTouchListener(touchListener);
        }


        return view;
    }

    private void hideKeyboards(MotionEvent event) {
        Context context = getContext();
        // getContext is null once the fragment is detached, and then nothing is hidden.
        if (context != null) {
            KeyboardUtils.hideKeyboard(mMaxPriceEditText, context);
            KeyboardUtils.hideKeyboard(mMinPriceEditText, context);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentActivity parent = getActivity();
        // Unregisters on view teardown, so later touches no longer reach the fields of a destroyed
        // view.
        if (parent instanceof SearchResultActivity) {
            ((SearchResultActivity) parent).removeTouchListener(touchListener);
        }
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    public void applyFilter(SearchController searchController) {
        if (searchController == null) {
            return;
        }
        searchType = searchController.getSearchType();


        // Article searches have no price, so the price row is hidden and its fields keep whatever
        // text they had.
        if (searchType == SearchType.Article) {
            mPriceLinearLayout.setVisibility(View.GONE);
        } else {
            mPriceLinearLayout.setVisibility(View.VISIBLE);
            // A missing bound shows as an empty field, which submit reads back as null.
            String maxPrice = searchController.getMaxPrice() == null ? "" : searchController.getMaxPrice().toString();
            String minPrice = searchController.getMinPrice() == null ? "" : searchController.getMinPrice().toString();
            mMaxPriceEditText.setText(maxPrice);
            mMinPriceEditText.setText(minPrice);
        }


        // The copies keep drawer edits away from the controller's own collections until submit
        // passes the fragment's Set to the listener.
        sections = new ArrayList<>(searchController.getFilterGroups());
        selectedItems = new HashSet<>(searchController.getSelectedFilters());
        sectionAdapter.setSections(sections);
        sectionAdapter.setSelectedItems(selectedItems);
        // Redraws every group row, and each row rebinds its own item grid.
        sectionAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.reset_btn, R.id.submit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reset_btn:
                // Reset only clears the fields and the Set; nothing reaches the listener until
                // submit.
                mMinPriceEditText.setText(null);
                mMaxPriceEditText.setText(null);
                // Clearing in place keeps every item holder pointed at the same Set.
                selectedItems.clear();
                sectionAdapter.setSelectedItems(selectedItems);
                sectionAdapter.notifyDataSetChanged();

                break;
            case R.id.submit_btn:
                // Without a listener, submit does nothing, and the drawer is not closed either.
                if (filterListener != null) {
                    try {
                        // An empty field becomes null; text that is not a whole number, or that is
                        // beyond long range, throws NumberFormatException and leads to the toast,
                        // with the drawer left open.
                        Long minPrice = parsePrice(mMinPriceEditText);
                        Long maxPrice = parsePrice(mMaxPriceEditText);


                        // Two bounds are put in order, so min 500 and max 100 are reported as 100
                        // and 500; a single bound is passed as entered, with the other left null.
                        if (minPrice != null && maxPrice != null) {
                            filterListener.filterChanged(Math.min(minPrice, maxPrice),
                                    Math.max(minPrice,maxPrice), selectedItems, searchType);
                        } else {
                            filterListener.filterChanged(minPrice, maxPrice, selectedItems, searchType);
                        }
                        // The drawer closes only after the listener call returns without a parse
                        // error.
                        drawerLayout.closeDrawer(Gravity.END);
                    } catch (NumberFormatException e) {
                        Toast.makeText(getContext(), getResources().getString(R.string.format_tip), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private Long parsePrice(EditText editText) {
        String string = editText.getText().toString();
        if (TextUtils.isEmpty(string)) {
            return null;
        } else {
            // Long.parseLong accepts a leading sign, so "-5" becomes -5, while spaces or group
            // separators make it throw.
            return Long.parseLong(string);
        }
    }

    /**
     * Either bound is null when its field was empty; when both are given, minPrice is never above
     * maxPrice.
     */
    public interface FilterListener {
        void filterChanged(Long minPrice, Long maxPrice, Set<SearchFilterItem> selectedItems, SearchType searchType);
    }

    private static class SectionAdapter extends RecyclerView.Adapter {

        private List<SearchFilterGroup> sections;

        private Set<SearchFilterItem> selectedItems;

        void setSections(List<SearchFilterGroup> sections) {
            this.sections = sections;
        }

        void setSelectedItems(Set<SearchFilterItem> selectedItems) {
            this.selectedItems = selectedItems;
        }

        @Override
        public FilterSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.seaction_item_filter_word, parent, false);
            // Each group row builds its own item grid in its holder's constructor.
            return new FilterSectionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FilterSectionViewHolder sectionViewHolder = (FilterSectionViewHolder) holder;
            if (sections != null) {
                sectionViewHolder.bind(sections.get(position), selectedItems);
            }
        }

        @Override
        public int getItemCount() {
            // The list has no rows until setSections supplies a list.
            return sections != null ? sections.size() : 0;
        }
    }

    private static class ItemAdapter extends RecyclerView.Adapter {
        private SearchFilterGroup section;

        private Set<SearchFilterItem> selectedItems;

        void setSection(SearchFilterGroup section) {
            this.section = section;
        }

        void setSelectedItems(Set<SearchFilterItem> selectedItems) {
            this.selectedItems = selectedItems;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_word, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bind(section, position, selectedItems);
            // The listener is set again on every bind, so a click redraws the whole grid of its
            // group, which repaints any item that a single-select click deselected.
            itemViewHolder.setListener(this::notifyDataSetChanged);
        }

        @Override
        public int getItemCount() {
            // Gives one cell per item of the group, and none before setSection is called.
            return section == null ? 0 : section.getFilterItems().size();
        }
    }

    protected static class FilterSectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        private ItemAdapter itemAdapter;

        FilterSectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemAdapter = new ItemAdapter();
            // Three cells per row, matching the column count of 3 given to the spacing decoration.
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8), false, true));
            recyclerView.setAdapter(itemAdapter);
        }

        /**
         * Runs on each rebind of a recycled row, so the grid adapter switches to the new group and
         * to the shared Set.
         */
        public void bind(SearchFilterGroup data, Set<SearchFilterItem> selectedItems) {
            titleTv.setText(data.getTitle());
            itemAdapter.setSection(data);
            itemAdapter.setSelectedItems(selectedItems);
            itemAdapter.notifyDataSetChanged();
        }
    }

    protected static class ItemViewHolder extends RecyclerView.ViewHolder {

        private SearchFilterGroup section;

        private SearchFilterItem item;

        @BindView(R.id.title_tv)
        TextView titleTv;

        private Set<SearchFilterItem> selectedItems;

        private ItemSelectedListener listener;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(SearchFilterGroup section, int position, Set<SearchFilterItem> selectedItems) {
            this.section = section;
            // The position indexes the group's item list; this item is the one that clicks add or
            // remove.
            item = section.getFilterItems().get(position);
            this.selectedItems = selectedItems;
            Resources resources = itemView.getContext().getResources();
            // Selected items get the highlight color and the selected view state; onViewClicked
            // reads that state back to decide which way to toggle.
            if (selectedItems != null && selectedItems.contains(item)) {
                titleTv.setTextColor(resources.getColor(R.color.color_F2354E));
                titleTv.setSelected(true);
            } else {
                titleTv.setSelected(false);
                titleTv.setTextColor(resources.getColor(R.color.color_333333));
            }
            titleTv.setText(item.getContent());
        }

        @OnClick(R.id.title_tv)
        public void onViewClicked() {
            // Multi-select toggles only this item, based on the view's selected state from the
            // last bind.
            if (section.isMultiSelect()) {
                if (!titleTv.isSelected()) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }
            } else {
                // Single-select first removes every item of this group from the Set, then adds the
                // clicked item only if it was not selected. For example, with group {A,B} and A
                // chosen, clicking B leaves {B}, and clicking A leaves nothing chosen.
                List<SearchFilterItem> filterItems = section.getFilterItems();
                for (SearchFilterItem filterItem : filterItems) {
                    selectedItems.remove(filterItem);
                }
                if (!titleTv.isSelected()) {
                    selectedItems.add(item);
                }
            }

            // The listener redraws the grid so that the views match the changed Set.
            if (listener != null) {
                listener.itemSelected();
            }
        }

        void setListener(ItemSelectedListener listener) {
            this.listener = listener;
        }

        public interface ItemSelectedListener {
            void itemSelected();
        }
    }
}
