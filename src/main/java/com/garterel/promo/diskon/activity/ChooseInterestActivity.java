/*
 * Shows a three-column grid of interests, lets the user pick at least two and submits the picks
 * before opening the main screen. Items come from InterestRepository. loadInitial's callback
 * copies them into interests, and a retry 3000 ms later copies them again only if the list is
 * still empty. Tapping a tile toggles it in selectedInterests, and the submit button is enabled
 * once two or more are chosen. Submitting uploads the chosen ids. A failed upload stores them as
 * JSON in SharedPrefs, and in either case the app moves on to MainActivity.
 */
package com.garterel.promo.diskon.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.cache.CacheImage;
import com.garterel.promo.diskon.data.InterestRepository;
import com.garterel.promo.diskon.data.LoadResult;
import com.garterel.promo.diskon.model.InterestItem;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.garterel.promo.diskon.util.AppRouter;
import com.garterel.promo.diskon.util.ThreadUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Choose Interests
 */
public class ChooseInterestActivity extends BaseActivity {

    /**
     * Set in onCreate before loading starts, and both load paths read from it.
     */
    private InterestRepository interestRepository;
    /**
     * Created with the activity so it can be attached to the RecyclerView before any data exists.
     * It reads the outer interests list directly.
     */
    private ChooseInterestAdapter adapter = new ChooseInterestAdapter();

    /**
     * Interests to choose.
     */
    private List<InterestItem> interests = new ArrayList<>();

    /**
     * Selected interests.
     */
    private Set<InterestItem> selectedInterests = new HashSet<>();

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_login_flashgo)
    TextView mLoginFlashgoTV;
    @BindView(R.id.failure_ll)
    LinearLayout mLinearLayout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_interest);
        ButterKnife.bind(this);


        interestRepository = InterestRepository.getInstance(this);

        // Three tiles per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);

        // When loading reports back, the list is taken from interestRepository.copyItems().
        interestRepository.loadInitial(result -> onInterestsLoaded(result));

        // A second chance to fill the grid if the first callback left it empty.
        // ThreadUtil.postDelayed runs it after three seconds.
        ThreadUtil.postDelayed(() -> refreshInterests(), 3000L);

        // This button is enabled and disabled by the tile toggles in the ViewHolder.
        mLoginFlashgoTV.setOnClickListener(view -> onSubmitClicked(view));

    }


    private void onInterestsLoaded(LoadResult result) {

        // The list is taken from the repository rather than from result, and it replaces whatever
        // the field held before.
        interests = interestRepository.copyItems();
        adapter.notifyDataSetChanged();
    }

    private void refreshInterests() {

        // null is checked because copyItems()'s return value is stored as it is. A non-empty list is
        // left alone.
        if (interests == null || interests.size() <= 0) {
            interests = interestRepository.copyItems();
            adapter.notifyDataSetChanged();
        }

    }

    private void onSubmitClicked(View view) {

        // Swaps the submit button for the mLinearLayout row while the upload is in flight.
        // saveInterests hides that row again.
        mLoginFlashgoTV.setVisibility(View.INVISIBLE);
        mLinearLayout.setVisibility(View.VISIBLE);

        // The ids are collected from a HashSet, so their order follows set iteration, not grid
        // order.
        final List<Integer> values = new ArrayList<>();
        for (InterestItem item : selectedInterests) {
            values.add(item.id);
        }


        // This flag is written before the upload result is known, so it is set even when the
        // upload fails.
        SharedPrefs.putPref(ChooseInterestActivity.this, "key_has_selected_interest", true);
        AnalyticsTracker.getInstance().logIntroduceInterests();
        // The callback passes this same id list on to saveInterests.
        interestRepository.uploadInterests(values, success -> saveInterests(values, success));


    }

    /**
     * On failure the ids are kept under "key_interest_upload_failure" as a JSON array. For
     * example, ids 3 and 7 become [3,7], ordered by set iteration.
     */
    private void saveInterests(List<Integer> values, boolean success) {

        if (!success) {
            // Save interests
            SharedPrefs.putPref(ChooseInterestActivity.this, "key_interest_upload_failure", new Gson().toJson(values));
        }

        // goToMain runs through ThreadUtil.post whether or not the upload succeeded.
        ThreadUtil.post(() -> goToMain());

        mLinearLayout.setVisibility(View.GONE);
        mLoginFlashgoTV.setVisibility(View.INVISIBLE);

    }

    private void goToMain() {

        AppRouter.openActivity(this, MainActivity.class, true);

    }


    /**
     * Back presses are ignored on this step.
     */
    @Override
    public void onBackPressed() {
        // Nop
    }

    /**
     * A raw RecyclerView.Adapter, so onBindViewHolder casts to the inner ViewHolder. The cast
     * holds because createItemViewHolder is the only place holders are made.
     */
    class ChooseInterestAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItemViewHolder((ViewHolder) viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_interest_item, parent, false);

            return new ViewHolder(view);
        }

        public void bindItemViewHolder(ViewHolder viewHolder, int position) {

            // The position argument is not passed on, because bindItem reads getAdapterPosition
            // itself.
            viewHolder.bindItem();
        }


        @Override
        public int getItemCount() {
            // Reads the outer field at call time, so replacing interests and calling
            // notifyDataSetChanged is enough to refresh the grid.
            return interests.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.fl_select_foreground)
            FrameLayout mFrameLayout;
            @BindView(R.id.iv_item_image)
            ImageView mImageView;
            @BindView(R.id.tv_item_name)
            TextView mTextView;

            /**
             * The interest this tile currently shows. It is reassigned on every bind, so a toggle
             * always acts on the tile's current item.
             */
            private InterestItem item;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // The whole tile is the tap target.
                itemView.setOnClickListener(v -> onItemToggled(v));
            }

            private void onItemToggled(View view) {

                // The overlay's visibility doubles as the tile's selected state, and bindItem
                // keeps it in line with selectedInterests.
                if (mFrameLayout.getVisibility() == View.VISIBLE) {
                    selectedInterests.remove(item);
                    mFrameLayout.setVisibility(View.INVISIBLE);
                    // Dropping below two, for example from 2 to 1, disables submit and brings back
                    // the select-two prompt.
                    if (selectedInterests.size() < 2) {
                        mLoginFlashgoTV.setEnabled(false);
                        mLoginFlashgoTV.setBackground(getResources().getDrawable(R.drawable.background_choose_gender_invalid));
                        mLoginFlashgoTV.setText(getResources().getString(R.string.select_two_interest));
                    }

                } else {

                    selectedInterests.add(item);
                    mFrameLayout.setVisibility(View.VISIBLE);
                    // Reaching two, for example going from 1 to 2, enables submit and shows the
                    // confirm label. Each further addition applies the same state again.
                    if (selectedInterests.size() >= 2) {
                        mLoginFlashgoTV.setEnabled(true);
                        mLoginFlashgoTV.setBackground(getResources().getDrawable(R.drawable.background_choose_gender));
                        mLoginFlashgoTV.setText(getResources().getString(R.string.login_flashgo));
                    }

                }
            }


            public void bindItem() {

                // The adapter position is used directly as the index into interests.
                int position = getAdapterPosition();
                this.item = interests.get(position);

                CacheImage.load(ChooseInterestActivity.this, item.imageUrl, mImageView);
                mTextView.setText(item.name);
                // A recycled tile shows the selection of the interest it now holds.
                mFrameLayout.setVisibility(selectedInterests.contains(item) ? View.VISIBLE : View.INVISIBLE);

            }

        }
    }


}
