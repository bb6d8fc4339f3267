/*
 * Builds the rewards screen: money and coin balances, a seven-day check-in row, the invite rules,
 * the share and browse task rows, and the user's name and round avatar. Every render goes through
 * refreshContent. It reads the current UserStatus from BonusManager and passes it to the bind
 * methods in turn, and it is also the callback handed to BonusManager.refreshStatus. initViews
 * wires the fixed links, opens the ready gate and renders at once. lazyLoad claims the daily
 * check-in and asks for a fresh status. The ready flag, the cached day holders and the user-info
 * flag belong to one view and are reset in onDestroyView.
 */
package com.garterel.promo.diskon.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.activity.DealHistoryActivity;
import com.garterel.promo.diskon.activity.FlutterViewActivity;
import com.garterel.promo.diskon.activity.QAPageActivity;
import com.garterel.promo.diskon.activity.SettingsActivity;
import com.garterel.promo.diskon.app.MainApplication;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.data.BonusManager;
import com.garterel.promo.diskon.data.LoadResult;
import com.garterel.promo.diskon.model.RouteInfo;
import com.garterel.promo.diskon.model.UserProfile;
import com.garterel.promo.diskon.model.UserStatus;
import com.garterel.promo.diskon.model.WidgetInfo;
import com.garterel.promo.diskon.util.AppRouter;
import com.garterel.promo.diskon.util.Buffers;
import com.garterel.promo.diskon.util.FlashLog;
import com.garterel.promo.diskon.util.ThreadUtil;
import com.garterel.promo.diskon.util.UiUtils;
import com.garterel.promo.diskon.view.CheckInDialog;
import com.garterel.promo.diskon.view.PromptManager;
import com.garterel.promo.diskon.view.ShareReminderDialog;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用户中心
 */
public class UserCenterFragment extends LazyFragment {

    @BindView(R.id.avatar_img)
    ImageView avatarImg;
    @BindView(R.id.user_id_text)
    TextView userIdText;
    @BindView(R.id.settings_layout)
    LinearLayout settingsLayout;
    @BindView(R.id.rp_text)
    TextView rpText;
    @BindView(R.id.balance_text)
    TextView balanceText;
    @BindView(R.id.days_layout)
    LinearLayout daysLayout;
    @BindView(R.id.rule_content1)
    TextView ruleContent1Tv;
    @BindView(R.id.rule_content2)
    TextView ruleContent2Tv;

    @BindView(R.id.share_product_rl)
    View shareProduct;

    @BindView(R.id.share_coin_tv)
    TextView mShareCoinTv;

    @BindView(R.id.browser_coin_tv)
    TextView mBrowserCoinTv;

    @BindView(R.id.browser_product_rl)
    View browserProduct;

    @BindView(R.id.learn_more)
    TextView mLearnMore;

    @BindView(R.id.browser_history_ll)
    LinearLayout mBrowserHistoryLl;

    @BindView(R.id.qa_ll)
    LinearLayout mQaLl;

    @BindView(R.id.invite_card_rl)
    View inviteCardRl;

    @BindView(R.id.detail_btn)
    Button detailBtn;

    @BindView(R.id.debug_view)
    View debugView;

    @BindView(R.id.invite_completed_mark)
    ImageView mInviteCompletedMark;

    @BindView(R.id.share_completed_mark)
    ImageView mShareCompletedMark;

    @BindView(R.id.browser_completed_mark)
    ImageView mBrowserCompletedMark;

    @BindView(R.id.share_content_tv)
    TextView shareContentTv;

    @BindView(R.id.browser_content_tv)
    TextView browserContentTv;

    /**
     * Gates refreshContent, so callbacks that arrive before initViews has bound the views are
     * ignored. onDestroyView clears it, so callbacks that arrive after the unbind are too.
     */
    private boolean ready = false;
    /**
     * Holds one holder per day. Holders are built on the first bindDayProgress and reused
     * afterwards, so index i always matches the i-th child added to daysLayout. onDestroyView
     * drops them with the views.
     */
    private List<DayViewHolder> dayHolders = new ArrayList<>();
    private int rewardCount = 0;
    private long lastSyncTime = 0;
    /**
     * Pixel size of the highlighted rule amount, converted from 21sp on first use; 0 means not yet
     * computed.
     */
    private float inviteTextSize = 0;
    /**
     * Highlight color read from resources on first use; 0 means not yet read.
     */
    private int highlightColor = 0;
    /**
     * Ensures the user name and avatar are bound only once per view, on the first
     * refresh that gets past the checks.
     */
    private boolean userInfoLoaded = false;

    public static UserCenterFragment newInstance() {
        return new UserCenterFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_center;
    }

    /**
     * Order matters: ready must be true before either refresh, because refreshContent returns
     * without drawing while it is false. The direct refreshContent(SUCCESS) call draws from
     * whatever status BonusManager already holds, or from the zero placeholder, so the screen is
     * filled before the requested refresh answers.
     */
    @Override
    protected void initViews() {
        bindNavigationLinks();
        setupLearnMoreLink();
        initPlaceholder();
        ready = true;
        BonusManager.refreshStatus(this::refreshContent);
        refreshContent(LoadResult.SUCCESS);
    }

    /**
     * The holders point at children of the old daysLayout. With seven holders left,
     * bindDayProgress would never inflate new ones and the new layout's day row would stay empty.
     * Resetting userInfoLoaded lets the new view get its name and avatar.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ready = false;
        dayHolders.clear();
        userInfoLoaded = false;
    }

    /**
     * Two requests: claimCheckIn reports the awarded coins to onCoinsUpdated, and refreshStatus
     * reports a LoadResult to refreshContent, so both end in a redraw.
     */
    @Override
    public void lazyLoad() {
        BonusManager.claimCheckIn(this::onCoinsUpdated);
        BonusManager.refreshStatus(this::refreshContent);
    }

    /**
     * A positive coin count is shown in a dialog as the coin amount. Zero or a negative value only
     * refreshes the screen.
     */
    private void onCoinsUpdated(int coins, int signedDays) {
        // Redraws first, so the balances reflect the claim before any dialog appears.
        refreshContent(LoadResult.SUCCESS);
        if (coins > 0) {
            // The dialog is posted through ThreadUtil rather than shown inline, so the fragment
            // may be gone when it runs; showRewardDialog checks for that.
            ThreadUtil.post(() -> showRewardDialog(coins));
        }
    }

    /**
     * Skips the dialog when UiUtils reports the fragment is no longer alive, since getActivity is
     * needed to build it.
     */
    private void showRewardDialog(int coins) {
        if (UiUtils.isFragmentAlive(this)) {
            CheckInDialog dialog = new CheckInDialog.Builder(getActivity())
                    .setCoinAmount(coins)
                    .build();
            dialog.show();
        }
    }

    private void refreshContent(LoadResult result) {
        // A null result counts as success; only a non-null result whose isSuccess is false is
        // dropped, after a log line.
        if (result != null && !result.isSuccess()) {
            FlashLog.info("data is not ok");
            return;
        }

        // Needs both the ready gate and an attached context, since the bind methods call getString
        // and getResources.
        if (!(ready && getContext() != null)) {
            return;
        }

        UserStatus status = BonusManager.getStatus();
        // Without a status yet, a placeholder built from zeros and false flags is used, so the
        // screen still renders rather than staying blank.
        if (status == null) {
            status = new UserStatus(0, 0, false, false, false, new AtomicInteger(0));
        }
        this.bindDayProgress(status);
        this.bindInviteSection(status);
        this.bindTaskSection(status);
        // The flag is set before loadAvatar runs, so a failed decode is not retried on later
        // refreshes of the same view.
        if (!userInfoLoaded) {
            userInfoLoaded = true;
            loadAvatar();
        }
    }

    /**
     * Sets the user name, then decodes the avatar, held as Base64 text, into a Bitmap and loads it
     * through Glide with a circle-cropping transformation. Any exception inside the try, such as
     * malformed Base64, is only logged and the image view keeps what it showed.
     */
    private void loadAvatar() {
        UserProfile profile = AccountManager.getInstance().getCurrentUser();

        this.userIdText.setText(profile.getUserName());

        try {
            byte[] decode = Base64.decode(profile.getAvatar(), Base64.NO_WRAP);
            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(decode));
            Glide.with(avatarImg).load(bitmap).centerCrop().transform(new BitmapTransformation() {
                // Cuts the largest centered square from the input and paints it through a clamped
                // shader inside a circle of radius half the edge. The output is minEdge square
                // whatever outWidth and outHeight are. Example: a 300x200 bitmap gives minEdge
                // 200, a crop starting at x 50, y 0, and a circle of radius 100 centered at (100,
                // 100).
                @Override
                protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                    if (toTransform == null) {
                        return null;
                    }

                    final int width = toTransform.getWidth();
                    final int height = toTransform.getHeight();
                    final int minEdge = Math.min(width, height);

                    Bitmap squared = Bitmap.createBitmap(toTransform, (width - minEdge) / 2, (height - minEdge) / 2, minEdge, minEdge);

                    // Reuses a pooled bitmap of the square size when one is returned, else
                    // allocates a new ARGB_8888 one.
                    Bitmap result = pool.get(minEdge, minEdge, Bitmap.Config.ARGB_8888);
                    if (result == null) {
                        result = Bitmap.createBitmap(minEdge, minEdge, Bitmap.Config.ARGB_8888);
                    }

                    Canvas canvas = new Canvas(result);
                    Paint paint = new Paint();
                    BitmapShader shader = new BitmapShader(squared,
                            Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    paint.setShader(shader);
                    paint.setAntiAlias(true);
                    float r = minEdge / 2f;
                    canvas.drawCircle(r, r, r, paint);
                    return result;
                }

                @Override
                public void updateDiskCacheKey(MessageDigest messageDigest) {
                    // nop
                }
            }).into(avatarImg);

        } catch (Exception e) {
            FlashLog.exception("updateUserAvatar error", e);
        }
    }

    /**
     * Fills the two invite rules, each with its amount highlighted: the invite coin reward after a
     * space, and the formatted value of getRewardMoney(7) after "Rp ". A click on the invite card
     * starts a PromptManager holding a ShareReminderDialog.
     */
    private void bindInviteSection(UserStatus status) {
        this.ruleContent1Tv.setText(buildRuleSpan(getString(R.string.invite_friend_rule1_content),
                " " + BonusManager.getRewardCoin(BonusManager.RewardIds.invite), getString(R.string.invite_friend_rule1_content_end)));
        this.ruleContent2Tv.setText(buildRuleSpan(getString(R.string.invite_friend_rule2_content),
                " Rp " + Buffers.formatAmount(BonusManager.getRewardMoney(7)), getString(R.string.invite_friend_rule2_content_end)));

        inviteCardRl.setOnClickListener(view ->
                new PromptManager().addPrompt(new ShareReminderDialog(view.getContext())).startByPriority());

        inviteCardRl.setOnClickListener(view ->
                new PromptManager().addPrompt(new ShareReminderDialog(view.getContext())).startByPriority());

        // A completed invite shows day_checked, otherwise right_arrow; the share and browse rows
        // follow the same rule.
        mInviteCompletedMark.setImageResource(status.isInviteCompleted() ? R.drawable.day_checked : R.drawable.right_arrow);
    }

    /**
     * The size and color spans cover exactly the target part, from prefix.length() up to length
     * minus suffix.length(). Example: prefix "Get" (3), target " 50" (3) and suffix " coins" (6)
     * make a 12-character string with spans over 3 to 6, so only " 50" is enlarged and colored.
     */
    private SpannableString buildRuleSpan(String prefix, String target, String suffix) {
        String src = prefix + target + suffix;
        SpannableString ssp = new SpannableString(src);
        if (inviteTextSize == 0) {
            // AbsoluteSizeSpan takes pixels, so 21sp is converted once with the display metrics
            // and then rounded; at a scaled density of 2 this gives 42 px.
            inviteTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21f, getResources().getDisplayMetrics());
        }
        ssp.setSpan(new AbsoluteSizeSpan(Math.round(inviteTextSize)), prefix.length(),
                ssp.length() - suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (highlightColor == 0) {
            highlightColor = getResources().getColor(R.color.color_ffeb00);
        }
        ssp.setSpan(new ForegroundColorSpan(highlightColor), prefix.length(),
                ssp.length() - suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssp;
    }

    /**
     * Both task rows open the same route, RouteInfo.flash(true) with a "UserCenter" widget. The
     * browse row's coin label is the reward times getRewardCount: for example 10 coins times 5
     * shows "+ " and the formatted 50, while its text names the single reward of 10.
     */
    @SuppressLint("SetTextI18n")
    private void bindTaskSection(UserStatus status) {
        this.shareProduct.setOnClickListener(view ->
                AppRouter.openRoute(view.getContext(), new WidgetInfo("UserCenter"), RouteInfo.flash(true)));
        int shareReward = BonusManager.getRewardCoin(BonusManager.RewardIds.share);
        this.mShareCoinTv.setText("+ " + shareReward);
        this.shareContentTv.setText(String.format(getString(R.string.share_product_content), "" + shareReward));
        mShareCompletedMark.setImageResource(status.isShareCompleted() ? R.drawable.day_checked : R.drawable.right_arrow);

        int browseReward = BonusManager.getRewardCoin(BonusManager.RewardIds.browseDeal);
        int browseCount = BonusManager.getRewardCount(BonusManager.RewardIds.browseDeal);
        this.browserProduct.setOnClickListener(view ->
                AppRouter.openRoute(view.getContext(), new WidgetInfo("UserCenter"), RouteInfo.flash(true)));
        this.mBrowserCoinTv.setText("+ " + Buffers.formatAmount(browseReward * browseCount));
        this.browserContentTv.setText(String.format(getString(R.string.browse_product_content), "" + browseReward));
        mBrowserCompletedMark.setImageResource(status.isBrowseCompleted() ? R.drawable.day_checked : R.drawable.right_arrow);
    }

    private void bindNavigationLinks() {
        this.mBrowserHistoryLl.setOnClickListener(v -> DealHistoryActivity.start(v.getContext()));
        this.mQaLl.setOnClickListener(v -> QAPageActivity.start(v.getContext()));
    }

    private void setupLearnMoreLink() {
        SpannableString text = new SpannableString(getString(R.string.learn_more_about_coins));
        text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        mLearnMore.setText(text);
        mLearnMore.setOnClickListener(this::openCoinInfo);
    }

    /**
     * Opens the coin info page in a web view, titled with the agree_coin string.
     */
    private void openCoinInfo(View v) {
        AppRouter.openWebView(v.getContext(),
                new WidgetInfo("UserCenter"),
                RouteInfo.ofTypeAndTitle(
                        "http://promo-site.example/ads/aggregator/html/coin.html",
                        getString(R.string.agree_coin)));
    }

    /**
     * Keeps the four views of one inflated item_day, so each refresh updates them directly instead
     * of searching the item again.
     */
    private static final class DayViewHolder {
        private final TextView coinText;
        private final TextView dayText;
        private final ImageView checkImage;
        private final RelativeLayout uncheckLayout;

        public DayViewHolder(TextView coinText,
                             TextView dayText,
                             ImageView checkImage,
                             RelativeLayout uncheckLayout) {
            this.coinText = coinText;
            this.dayText = dayText;
            this.checkImage = checkImage;
            this.uncheckLayout = uncheckLayout;
        }

        public TextView getCoinText() {
            return coinText;
        }

        public TextView getDayText() {
            return dayText;
        }

        public ImageView getCheckImage() {
            return checkImage;
        }

        public RelativeLayout getUncheckLayout() {
            return uncheckLayout;
        }
    }

    /**
     * Returns early when rpText is null, which is the case once the binding has been cleared. The
     * day cells are created on the first call only, but every call rewrites each day's label, coin
     * figure and checked state.
     */
    @SuppressLint("SetTextI18n")
    private void bindDayProgress(UserStatus status) {
        if (status == null) {
            return;
        }
        if (rpText == null) {
            return;
        }
        rpText.setText("Rp " + Buffers.formatAmount(status.getMoney()));
        balanceText.setText(Buffers.formatAmount(status.getCoins()) + " " + getString(R.string.coins));
        // Days before this count are checked: with 3 check-in days, days 1 to 3 show the check
        // image and days 4 to 7 the unchecked layout.
        int index = status.getCheckInDays();
        for (int i = 0; i < 7; i++) {
            LinearLayout.LayoutParams params;
            // A holder is built only for an index not yet filled, so the first call adds seven
            // children and later calls add none.
            if (!(dayHolders.size() > i && dayHolders.get(i) != null)) {
                // Inflated with no parent, so the layout params come from addView, where width 0
                // and weight 1 split the row into seven equal cells.
                View view = LayoutInflater.from(MainApplication.getInstance()).inflate(R.layout.item_day, null);
                params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                ImageView dayImgCheck = view.findViewById(R.id.day_img_check);
                RelativeLayout dayLayoutUncheck = view.findViewById(R.id.day_layout_uncheck);
                TextView coinText = view.findViewById(R.id.coin_text);
                TextView dayText = view.findViewById(R.id.day_text);
                dayHolders.add(new DayViewHolder(coinText, dayText, dayImgCheck, dayLayoutUncheck));
                daysLayout.addView(view, params);
            }

            DayViewHolder holder = dayHolders.get(i);
            holder.getDayText().setText(getString(R.string.day) + " " + (i + 1));
            int coin = BonusManager.getRewardCoin(BonusManager.RewardIds.checkIn);
            // Day n shows n times the check-in reward; with a reward of 5 the row reads 5, 10, 15
            // and so on up to 35.
            holder.getCoinText().setText("" + coin * (i + 1));

            if (i < index) {
                holder.getCheckImage().setVisibility(View.VISIBLE);
                holder.getUncheckLayout().setVisibility(View.GONE);
            } else {
                holder.getCheckImage().setVisibility(View.GONE);
                holder.getUncheckLayout().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reached through the binding's debouncing listeners. The settings row opens SettingsActivity
     * and the detail button opens the "myIncomes" page in FlutterViewActivity.
     */
    @OnClick({R.id.settings_layout, R.id.detail_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.settings_layout:
                SettingsActivity.start(getActivity());
                break;
            case R.id.detail_btn:
                FlutterViewActivity.start(getActivity(), "myIncomes");
                break;
        }
    }


    private void initPlaceholder() {
    }
}
