/*
 * Shows a share screen for one link. onCreate reads the bottom content and the link from the
 * launching intent, styles the two info texts and wires each icon to a handler. Each targeted
 * handler hands the link, or a downloaded image plus the link, to one installed app, or opens that
 * app's store page when its package is missing. The two image paths download on a network thread
 * through ThreadUtil and post the launch back to the main thread. The Facebook dialog reports its
 * outcome through callbackManager, which only gets results because onActivityResult forwards them.
 */
package com.garterel.promo.diskon.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.util.AppRouter;
import com.garterel.promo.diskon.util.DeviceInfo;
import com.garterel.promo.diskon.util.ImageUtil;
import com.garterel.promo.diskon.util.ThreadUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Share screen for the link passed in through createIntent. Handing off to a share target sets the
 * AccountManager share-reward-pending flag. Only the Facebook path waits for a confirmed result.
 */
public class ShareActivity extends BaseActivity {
    /**
     * The bound views below are assigned by ShareActivity_ViewBinding when ButterKnife.bind runs
     * in onCreate, so they are null before that call.
     */
    @BindView(R.id.iv_shut_down)
    ImageView mShutDownIV;
    @BindView(R.id.iv_facebook)
    ImageView mFacebookIV;
    @BindView(R.id.iv_messager)
    ImageView mMessagerIV;
    @BindView(R.id.iv_instagram)
    ImageView mInstagramIV;
    @BindView(R.id.iv_whatsapp)
    ImageView mWhatsappIV;
    @BindView(R.id.iv_more)
    ImageView mMoreIV;
    @BindView(R.id.iv_copy_link)
    ImageView mCopyIV;
    @BindView(R.id.tv_info_1)
    TextView mInfo1TV;
    @BindView(R.id.tv_info_2)
    TextView mInfo2TV;
    @BindView(R.id.tv_title)
    TextView mTitleTV;

    /**
     * The title and both info texts are fixed in the constructor rather than taken from the
     * intent.
     */
    private String shareTitle;
    private String infoText1;
    private String infoText2;
    private String contentBottom;
    /**
     * Taken from the extra_link_url extra, or null if that extra is absent. It is used as the
     * shared text, the Facebook content URL and the copied clip.
     */
    private String linkUrl;

    /**
     * Created in the constructor so it exists before any dialog registers a callback on it.
     */
    private CallbackManager callbackManager;

    /**
     * Builds the launch intent. Its extra keys must match the strings onCreate reads, or the
     * values arrive as null.
     */
    public static Intent createIntent(Context context,
                                      String title,
                                      String contentAbove,
                                      String contentBelow,
                                      String contentBottom,
                                      String linkUrl) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_content_above", contentAbove);
        intent.putExtra("extra_content_below", contentBelow);
        intent.putExtra("extra_content_bottom", contentBottom);
        intent.putExtra("extra_link_url", linkUrl);
        return intent;
    }

    public ShareActivity() {
        shareTitle = "Bagikan terus dan dapatkan lebih banyak!";
        infoText1 = "Bagikan aplikasi Flash Go ke teman Anda dan dapatkan 500 koin setiap hari.";
        infoText2 = "Jika teman Anda berhasil mendownload dan log in, Anda mendapat Rp 800";

        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding after super lets the Facebook SDK match its own request codes and call the
        // onSuccess, onCancel or onError registered in onFacebookClicked. Without this call none
        // of them fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Must run after setContentView and before any bound field is touched below.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        contentBottom = intent.getStringExtra("extra_content_bottom");
        linkUrl = intent.getStringExtra("extra_link_url");
        // Numbers and "Rp" amounts in each text get the styling from highlightPrices.
        mInfo1TV.setText(highlightPrices(infoText1));
        mInfo2TV.setText(highlightPrices(infoText2));

        mTitleTV.setText(shareTitle);

        // Each icon is routed to its handler through a method reference.
        mShutDownIV.setOnClickListener(this::onCloseClicked);
        mFacebookIV.setOnClickListener(this::onFacebookClicked);
        mWhatsappIV.setOnClickListener(this::onWhatsappClicked);
        mInstagramIV.setOnClickListener(this::onInstagramClicked);
        mMessagerIV.setOnClickListener(this::onMessengerClicked);
        mMoreIV.setOnClickListener(this::onMoreClicked);
        mCopyIV.setOnClickListener(this::onCopyClicked);
    }

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * Facebook uses a dialog when the app is installed and its store page otherwise. Only
     * onSuccess marks the share reward pending and closes. Cancel or error clears it and keeps the
     * screen open with a toast.
     */
    private void onFacebookClicked(View view) {
        if (DeviceInfo.isPackageInstalled(this, "com.facebook.katana")) {
            // The dialog content carries only the link URL, with no text or image.
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(linkUrl))
                    .build();
            com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog(this);
            // The callback is registered on the shared callbackManager, so results that arrive
            // through onActivityResult reach it.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    AccountManager.getInstance().setShareRewardPending(true);
                    finish();
                }

                @Override
                public void onCancel() {
                    AccountManager.getInstance().setShareRewardPending(false);
                    Toast.makeText(ShareActivity.this, getResources().getString(R.string.share_failure), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(FacebookException error) {
                    AccountManager.getInstance().setShareRewardPending(false);
                    Toast.makeText(ShareActivity.this, getResources().getString(R.string.share_failure), Toast.LENGTH_SHORT).show();
                }
            });
            shareDialog.show(content);

        } else {
            // App not installed: open its store page instead
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Unlike the dialog branch, this branch leaves the reward flag untouched and finishes
            // straight away.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setData(Uri.parse("market://details?id=com.facebook.katana"));
            AppRouter.startShareIntent(this, intent);
            finish();
        }
    }

    private void onWhatsappClicked(View view) {
        if (DeviceInfo.isPackageInstalled(this, "com.whatsapp")) {
            // The download and the later launch run on other threads, while finish() below runs at
            // once and does not wait for them.
            ThreadUtil.submitNetworkRethrowing(this::shareToWhatsapp);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setData(Uri.parse("market://details?id=com.whatsapp"));
            AppRouter.startShareIntent(this, intent);
        }
        finish();
    }

    /**
     * Runs off the main thread. It downloads the share image, then posts the launch to the main
     * thread. If the download returns null, nothing is shared and no share reward is pending.
     */
    private void shareToWhatsapp() {
        String url = "http://promo-assets.example/ads/aggregator/images/share_ins.jpg";
        // The download blocks this network thread. The file goes to a fresh cache path from
        // ImageUtil.
        File imageFile = ImageUtil.downloadToFile(url, ImageUtil.createImageCachePath());

        if (imageFile != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            // The explicit component sends the intent straight to the contact picker activity of
            // com.whatsapp instead of going through a chooser.
            intent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker"));
            // FileProvider turns the cache file into a content URI under this authority. The
            // authority must match a provider the app declares, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(this, "com.garterel.promo.diskon.provider", imageFile);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The text is the share_title string with the link appended directly, with no
            // separator added here.
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_title) + linkUrl);
            // Grants the receiving app read access to the content URI. Without it the target
            // cannot open the image.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Starting the activity and setting the flag are posted back to the main thread.
            ThreadUtil.post(() -> launchShareIntent(intent));
        }
    }

    /**
     * The share reward is marked pending as soon as the intent is handed off, not when the target
     * app confirms a send.
     */
    private void launchShareIntent(Intent intent) {
        AppRouter.startShareIntent(this, intent);
        AccountManager.getInstance().setShareRewardPending(true);
    }

    private void onInstagramClicked(View view) {
        if (DeviceInfo.isPackageInstalled(this, "com.instagram.android")) {
            // The intent is created here and carried through the network thread to
            // sendToInstagram, which adds the stream and the package.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            ThreadUtil.submitNetworkRethrowing(() -> prepareInstagramShare(intent));
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setData(Uri.parse("market://details?id=com.instagram.android"));
            AppRouter.startShareIntent(this, intent);
        }
        finish();
    }

    /**
     * Runs on a network thread. A null file means no share and no pending share reward.
     */
    private void prepareInstagramShare(Intent intent) {
        String url = "http://promo-assets.example/ads/aggregator/images/share_ins.jpg";
        // Uses the same asset and cache path as shareToWhatsapp.
        File imageFile = ImageUtil.downloadToFile(url, ImageUtil.createImageCachePath());

        if (imageFile != null) {
            // The downloaded file and the prepared intent are handed to the main thread together.
            ThreadUtil.post(() -> sendToInstagram(imageFile, intent));
        }
    }

    private void sendToInstagram(File imageFile, Intent intent) {
        Uri uri = FileProvider.getUriForFile(this, "com.garterel.promo.diskon.provider", imageFile);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // setPackage limits resolution to that package without naming a specific activity.
        intent.setPackage("com.instagram.android");
        AppRouter.startShareIntent(this, intent);
        AccountManager.getInstance().setShareRewardPending(true);
    }

    /**
     * Messenger receives only the plain-text link. The share reward is marked pending right after
     * the hand-off.
     */
    private void onMessengerClicked(View view) {
        if (DeviceInfo.isPackageInstalled(this, "com.facebook.orca")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, linkUrl);
            // setPackage keeps the plain-text send inside com.facebook.orca.
            intent.setPackage("com.facebook.orca");
            AppRouter.startShareIntent(this, intent);
            AccountManager.getInstance().setShareRewardPending(true);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setData(Uri.parse("market://details?id=com.facebook.orca"));
            AppRouter.startShareIntent(this, intent);
        }
        finish();
    }

    /**
     * No package is checked and no store fallback exists: any app that accepts a plain-text send
     * may handle it. This handler does not finish, so the screen stays open.
     */
    private void onMoreClicked(View view) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, linkUrl);
        AppRouter.startShareIntent(this, sendIntent);
        AccountManager.getInstance().setShareRewardPending(true);
    }

    /**
     * Copying the link does not change the pending share reward.
     */
    private void onCopyClicked(View view) {
        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", linkUrl);
        // Replaces whatever the clipboard held with linkUrl. The toast confirms it through the
        // already_copy string.
        cm.setPrimaryClip(clip);
        Toast.makeText(this, R.string.already_copy,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives each match of "Rp " followed by digits, or a bare run of digits, the colour
     * color_ff7d00, a 42-pixel size and bold. At each position the alternation tries "Rp \d+"
     * first, so in infoText2 "Rp 800" becomes a single span, while in infoText1 "500" is caught by
     * the second branch. Text with no digits comes back unstyled.
     */
    private SpannableString highlightPrices(String text) {
        SpannableString spannableString = new SpannableString(text);
        Pattern pattern = Pattern.compile("(Rp \\d+|\\d+)");
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(this, R.color.color_ff7d00)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(42), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }
}
