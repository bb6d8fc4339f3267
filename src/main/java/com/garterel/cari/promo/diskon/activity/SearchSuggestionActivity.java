/*
 * Runs the search entry screen. It has a text field whose edits trigger throttled suggestion
 * requests, a flow of popular tags filled by an initial fetch with no keyword, and a flow of saved
 * search history. Typed text, clicked tags and clicked suggestions all end in performSearch. That
 * method opens the result screen for a result and clears the field, and an OK result closes this
 * screen too. Deferred fetches travel as a per-instance runnable posted to a shared main-thread
 * handler, and lastSearchTime records when the last fetch was sent. Responses are applied only
 * while they still match the field's text.
 */
package com.garterel.cari.promo.diskon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterel.cari.promo.diskon.actions.RemoteSetting;
import com.garterel.cari.promo.diskon.actions.SearchController;
import com.garterel.cari.promo.diskon.actions.SearchSuggestionCache;
import com.garterel.cari.promo.diskon.item.SearchSuggestionInfo;
import com.garterel.cari.promo.diskon.item.SearchType;
import com.garterel.promo.diskon.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionActivity extends BaseActivity {

    private static final String EXTRA_SEARCH_TYPE = "extra_search_type";
    private static final String EXTRA_SEARCH_INIT_KEYWORD = "extra_search_init_keyword";
    /**
     * Request code passed to the result screen; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE_SEARCH_RESULT = 100;

    @BindView(R.id.back_container)
    LinearLayout backContainer;
    @BindView(R.id.history_icon_iv)
    ImageView historyIconIv;
    @BindView(R.id.history_title_tv)
    TextView historyTitleTv;
    @BindView(R.id.back_iv)
    ImageView mBackIV;
    @BindView(R.id.search_et)
    EditText mSearchET;
    @BindView(R.id.popular_tfl)
    TagFlowLayout mPopularTFL;
    @BindView(R.id.history_tfl)
    TagFlowLayout mHistoryTFL;
    @BindView(R.id.search_iv)
    ImageView mSearchIV;
    @BindView(R.id.suggestion_rv)
    RecyclerView mSuggestionRV;
    @BindView(R.id.history_trash_iv)
    View mTrashView;
    @BindView(R.id.history_container)
    View mHistoryContainer;
    @BindView(R.id.popular_container)
    View mPopularContainer;
    /**
     * Elapsed-realtime stamp of the last suggestion request sent. Starting at zero means the first
     * edit is measured against time since boot, so it normally fetches at once.
     */
    private long lastSearchTime = 0L;

    /**
     * Static, so every instance shares it. Removals target this instance's own searchRunnable
     * object, which leaves other instances' posts alone.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The same object is posted and removed, which is how a pending fetch is replaced or
     * cancelled.
     */
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            fetchSuggestions();
        }
    };
    private SearchType searchType = null;
    private String initKeyword = null;
    /**
     * The tag adapters are built on these exact list objects, so updates must clear and refill
     * them in place rather than assign new lists.
     */
    private List<SearchSuggestionInfo> popularTags = new ArrayList<>();
    private List<String> historyTags = new ArrayList<>();

    private PopularTagAdapter popularAdapter;
    private CustomTagAdapter historyAdapter;
    private SuggestionAdapter suggestionAdapter;

    /**
     * Field initializers run before this body, so the lists handed to the tag adapters already
     * exist here.
     */
    public SearchSuggestionActivity() {
        super();
        popularAdapter = new PopularTagAdapter(popularTags);
        historyAdapter = new CustomTagAdapter(historyTags);
        suggestionAdapter = new SuggestionAdapter();
    }

    /**
     * Returns false without starting anything when createIntent yields null, i.e. for a null
     * activity or search type.
     */
    public static boolean start(Activity activity, SearchType searchType, String initKeyword) {
        Intent intent = createIntent(activity, searchType, initKeyword);
        if (intent == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    /**
     * A fragment that is not attached has no context, so nothing is started and false is returned.
     */
    public static boolean start(Fragment fragment, SearchType searchType, String initKeyword) {
        Intent intent = createIntent(fragment.getContext(), searchType, initKeyword);
        if (intent == null) {
            return false;
        }
        fragment.startActivity(intent);
        return true;
    }

    /**
     * Returns null for a null context or type. A null keyword is stored as an empty string, so the
     * screen reads a non-null extra. The cast selects the Parcelable overload of putExtra.
     */
    private static Intent createIntent(Context context, SearchType searchType, String initKeyword) {
        if (context == null || searchType == null) {
            return null;
        }
        Intent intent = new Intent(context, SearchSuggestionActivity.class);
        intent.putExtra(EXTRA_SEARCH_TYPE, (Parcelable) searchType);
        if (initKeyword == null) {
            initKeyword = "";
        }
        intent.putExtra(EXTRA_SEARCH_INIT_KEYWORD, initKeyword);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_suggestion);
        ButterKnife.bind(SearchSuggestionActivity.this);

        searchType = getIntent().getParcelableExtra(EXTRA_SEARCH_TYPE);
        initKeyword = getIntent().getStringExtra(EXTRA_SEARCH_INIT_KEYWORD);

        mPopularTFL.setAdapter(popularAdapter);
        mHistoryTFL.setAdapter(historyAdapter);
        mPopularTFL.setOnTagClickListener((view, position, parent) -> onPopularTagClick(view, position, parent));
        mHistoryTFL.setOnTagClickListener((view, position, parent) -> onHistoryTagClick(view, position, parent));
        mSuggestionRV.setLayoutManager(new LinearLayoutManager(this));
        mSuggestionRV.setAdapter(suggestionAdapter);

        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any pending deferred fetch is dropped first, so at most one waits and it always
                // reads the newest text when it runs.
                mainHandler.removeCallbacks(searchRunnable);

                final String text = s.toString();
                // Blank or whitespace-only text hides the list but keeps its old items, and no
                // fetch is made.
                if (isBlank(text)) {
                    hideSuggestions();
                    return;
                }

                showSuggestions();

                // Request suggestions at most once per configured interval; delay otherwise
                long durationInMillis = SystemClock.elapsedRealtime() - lastSearchTime;
                long minDurationInMillis = RemoteSetting.SUG_DURATION.get();
                // Worked case: with a 300 ms interval and the last fetch 100 ms ago, the fetch is
                // posted 200 ms out; if it was 400 ms ago, it runs now. Exactly 300 ms falls in
                // the first branch and posts with zero delay.
                if (durationInMillis <= minDurationInMillis) {
                    mainHandler.postDelayed(searchRunnable, minDurationInMillis - durationInMillis);
                } else {
                    searchRunnable.run();
                }
            }
        });
        mSearchET.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        mSearchET.requestFocus();
        // The watcher is registered before this, so a non-blank initial keyword shows the list and
        // fetches suggestions just like typed text; the cursor lands at its end.
        setKeyword(initKeyword != null ? initKeyword : "");

        mSearchIV.setOnClickListener(v -> onSearchClick(v));
        mTrashView.setOnClickListener(v -> onTrashClick(v));

        // A null keyword requests the popular tags, and this callback fills the popular flow, not
        // the suggestion list.
        SearchSuggestionCache.fetchSuggestions(null, searchType, (queryString, type, suggestions) -> onSuggestionsFetched(queryString, type, suggestions));
        // An empty history hides the history section.
        updateHistoryTags(SearchController.getSearchHistory());
    }

    /**
     * Returns false, leaving the click unhandled, when getItem yields null. Otherwise the tag's
     * own search type and impression id go along with the search.
     */
    private boolean onPopularTagClick(View view, int position, FlowLayout parent) {
        SearchSuggestionInfo tagInfo = popularAdapter.getItem(position);
        if (tagInfo == null) return false;
        performSearch(tagInfo.getContent(), tagInfo.getSearchType(),
                tagInfo.getImpressionId(), SearchController.InputMethod.SUGGEST);
        return true;
    }

    /**
     * History entries carry no type or impression id, so performSearch falls back to this screen's
     * type.
     */
    private boolean onHistoryTagClick(View view, int position, FlowLayout parent) {
        search(historyAdapter.getItem(position), SearchController.InputMethod.SEARCH_HISTORY);
        return true;
    }

    /**
     * Other IME actions return false so the field's default handling runs. After a search, the
     * result says whether the keyboard was hidden; with no input service or no focused view it is
     * false.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
        searchCurrentInput();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return false;
        View view = getCurrentFocus();
        if (view == null) return false;
        return imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void onSearchClick(View v) {
        searchCurrentInput();
    }

    /**
     * Empties and hides the shown history first, then clears the stored history through
     * SearchController.
     */
    private void onTrashClick(View v) {
        updateHistoryTags(new ArrayList<>());
        SearchController.clearSearchHistory();
    }

    /**
     * Only the tag list is used; the keyword and type passed back are ignored.
     */
    private void onSuggestionsFetched(String keyword, SearchType type, List<SearchSuggestionInfo> suggestions) {
        updatePopularTags(suggestions);
    }

    /**
     * INVISIBLE keeps the list's layout space, so surrounding views do not shift.
     */
    private void hideSuggestions() {
        mSuggestionRV.setVisibility(View.INVISIBLE);
    }

    private void showSuggestions() {
        mSuggestionRV.setVisibility(View.VISIBLE);
    }

    private void hideHistory() {
        mHistoryContainer.setVisibility(View.INVISIBLE);
        mHistoryTFL.setVisibility(View.INVISIBLE);
    }

    private void showHistory() {
        mHistoryContainer.setVisibility(View.VISIBLE);
        mHistoryTFL.setVisibility(View.VISIBLE);
    }

    private void hidePopular() {
        mPopularTFL.setVisibility(View.INVISIBLE);
        mPopularContainer.setVisibility(View.INVISIBLE);
    }

    private void showPopular() {
        mPopularTFL.setVisibility(View.VISIBLE);
        mPopularContainer.setVisibility(View.VISIBLE);
    }

    /**
     * True for null, empty or whitespace-only strings: "  " is blank, but " a " is not.
     */
    private boolean isBlank(String s) {
        return s == null || TextUtils.isEmpty(s.trim());
    }

    /**
     * Blank keywords do nothing, and a null type falls back to the screen's type. Setting the text
     * re-runs the watcher. Clearing it after launch runs the watcher again, which cancels any
     * fetch scheduled from the set text and hides the list. The explicit removal repeats that
     * cancel.
     */
    private void performSearch(String keyword, SearchType type, String impressionId, SearchController.InputMethod inputMethod) {
        if (isBlank(keyword)) return;
        if (type == null) {
            type = searchType;
        }
        setKeyword(keyword);
        SearchResultActivity.startForResult(this,
                type, keyword, impressionId, inputMethod, REQUEST_CODE_SEARCH_RESULT);
        mSearchET.setText(null);
        mainHandler.removeCallbacks(searchRunnable);
    }

    @Override
    protected void onDestroy() {
        // A fetch still waiting would keep this closed screen alive and request suggestions for it.
        mainHandler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the screen opened by performSearch closes this one; any other
        // result returns here with an empty field.
        if (requestCode == REQUEST_CODE_SEARCH_RESULT && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void search(String keyword, SearchController.InputMethod inputMethod) {
        performSearch(keyword, null, null, inputMethod);
    }

    /**
     * Takes the text exactly as typed; performSearch drops it if blank.
     */
    private void searchCurrentInput() {
        String keyword = mSearchET.getText().toString();
        search(keyword, SearchController.InputMethod.USER_INPUT);
    }

    /**
     * Runs either at once from the watcher or later from searchRunnable, so it rereads the field.
     * Blank text sends nothing and leaves lastSearchTime unchanged.
     */
    private void fetchSuggestions() {
        String keyword = mSearchET.getText().toString();
        if (isBlank(keyword)) return;

        SearchSuggestionCache.fetchSuggestions(keyword, searchType,
                (queryString, type, suggestions) -> onSuggestionResult(queryString, type, suggestions) );
        // The stamp is taken when the request is sent, not when its answer arrives, so throttling
        // measures the time between requests.
        lastSearchTime = SystemClock.elapsedRealtime();
    }

    /**
     * Answers for an older query are dropped. If "sep" returns after the field reads "sepa", the
     * strings differ and the list stays as it was. The comparison is exact, including case and
     * spaces.
     */
    private void onSuggestionResult(String keyword, SearchType type, List<SearchSuggestionInfo> tags) {
        String currentKeyword = mSearchET.getText().toString();
        if (!currentKeyword.equals(keyword)) return;
        suggestionAdapter.setItems(tags);
    }

    /**
     * A null keyword changes nothing; otherwise the cursor is placed after the last character.
     */
    private void setKeyword(String keyword) {
        if (keyword == null) return;
        mSearchET.setText(keyword);
        mSearchET.setSelection(keyword.length());
    }

    /**
     * Null leaves the popular tags untouched, and an empty list hides the section and clears the
     * tags. notifyDataChanged makes the flow layout rebuild its tag views from popularTags.
     */
    private void updatePopularTags(List<SearchSuggestionInfo> tags) {
        if (tags == null) return;
        if (tags.isEmpty()) {
            hidePopular();
        } else {
            showPopular();
        }
        popularTags.clear();
        popularTags.addAll(tags);
        popularAdapter.notifyDataChanged();
    }

    /**
     * Same pattern as updatePopularTags, applied to the history strings.
     */
    private void updateHistoryTags(List<String> history) {
        if (history == null) return;
        if (history.isEmpty()) {
            hideHistory();
        } else {
            showHistory();
        }
        historyTags.clear();
        historyTags.addAll(history);
        historyAdapter.notifyDataChanged();
    }


    /**
     * Static nested adapter with no link to the activity; each SearchSuggestionInfo becomes a tag
     * showing its content.
     */
    static final class PopularTagAdapter extends TagAdapter<SearchSuggestionInfo> {

        static final class ViewHolder {
            private SearchSuggestionInfo tagInfo;
            View itemView;
            @BindView(R.id.tag_title_tv)
            TextView mTagTitleTV;

            public ViewHolder(View itemView) {
                this.itemView = itemView;
                ButterKnife.bind(this, itemView);
            }

            /**
             * Keeps the shown item and sets the title to its content.
             */
            public void bind(SearchSuggestionInfo tag) {
                this.tagInfo = tag;
                mTagTitleTV.setText(this.tagInfo.getContent());
            }
        }

        public PopularTagAdapter(List<SearchSuggestionInfo> list) {
            super(list);
        }

        /**
         * Inflates a tag view from item_suggestion_tag without attaching it to the parent, stores
         * its holder as the view's tag, then binds the item.
         */
        @Override
        public View getView(FlowLayout parent, int position, SearchSuggestionInfo tag) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.item_suggestion_tag, parent, false);
            ViewHolder holder;
            if (itemView.getTag() == null) {
                holder = null;
            } else {
                holder = (ViewHolder) itemView.getTag();
            }
            if (holder == null) {
                holder = new ViewHolder(itemView);
                itemView.setTag(holder);
            }
            holder.bind(tag);
            return itemView;
        }

    }

    /**
     * Shows plain history strings as tags, using the same row layout as the popular tags.
     */
    static final class CustomTagAdapter extends TagAdapter<String> {

        static final class ViewHolder {
            private String tagText;
            View itemView;
            @BindView(R.id.tag_title_tv)
            TextView mTagTitleTV;

            public ViewHolder(View itemView) {
                this.itemView = itemView;
                ButterKnife.bind(this, itemView);
            }

            public void bind(String tag) {
                this.tagText = tag;
                mTagTitleTV.setText(this.tagText);
            }
        }

        public CustomTagAdapter(List<String> list) {
            super(list);
        }

        @Override
        public View getView(FlowLayout parent, int position, String tag) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.item_suggestion_tag, parent, false);
            ViewHolder holder;
            if (itemView.getTag() == null) {
                holder = null;
            } else {
                holder = (ViewHolder) itemView.getTag();
            }
            if (holder == null) {
                holder = new ViewHolder(itemView);
                itemView.setTag(holder);
            }
            holder.bind(tag);
            return itemView;
        }

    }

    /**
     * Non-static, so rows can call the activity's performSearch and showSuggestions.
     */
    final class SuggestionAdapter extends RecyclerView.Adapter {
        private List<SearchSuggestionInfo> items = new ArrayList<>();

        public SuggestionAdapter() {}

        class SuggestionItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.keyword_tv)
            TextView mKeywordTV;
            @BindView(R.id.extra_tv)
            TextView mExtraTV;
            private SearchSuggestionInfo suggestion;

            public SuggestionItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(SuggestionItemViewHolder.this, itemView);
                // The listener is set once per holder and acts on whichever suggestion bind last
                // stored.
                itemView.setOnClickListener(view -> onItemClick(view));
            }

            /**
             * Uses the suggestion's own type and impression id. performSearch falls back to the screen's
             * type if that type is null.
             */
            private void onItemClick(View view) {
                performSearch(suggestion.getContent(), suggestion.getSearchType(),
                        suggestion.getImpressionId(), SearchController.InputMethod.SUGGEST);
            }

            /**
             * Reads the item at the holder's current adapter position from the adapter's list,
             * then shows its content and extra text.
             */
            public void bind() {
                int position = getAdapterPosition();
                suggestion = SuggestionAdapter.this.items.get(position);
                mKeywordTV.setText(suggestion.getContent());
                mExtraTV.setText(suggestion.getExtra());
            }
        }

        @Override
        public int getItemCount() {
            return SuggestionAdapter.this.items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((SuggestionAdapter.SuggestionItemViewHolder) holder, position);
        }

        public SuggestionItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion, parent, false);
            return new SuggestionItemViewHolder(view);
        }

        public void bindItemViewHolder(SuggestionItemViewHolder holder, int position) {
            holder.bind();
        }

        /**
         * The given list is kept by reference, not copied. After the refresh the list is made
         * visible, even if the field had hidden it.
         */
        public void setItems(List<SearchSuggestionInfo> items) {
            SuggestionAdapter.this.items = items;
            SuggestionAdapter.this.notifyDataSetChanged();
            showSuggestions();
        }

    }

    /**
     * Wired through the generated binding, which filters a rapid second click.
     */
    @OnClick(R.id.back_container)
    public void onViewClicked() {
        finish();
    }
}
