/*
 * Exercises a signed-in user's wallet tab, daily check-in, browse and share rewards, the reward
 * table and the sign-in flow. Each test checks both what the screens show and what the backend's
 * Store records. Each test signs in its own Facebook id, so per-user counts such as check-ins and
 * shares start from zero. The @Before hook clears the pending share reward held by the
 * AccountManager singleton before each test. The helpers build MainActivity through an
 * ActivityController so a test can leave it and return, pop the next started activity, register
 * installed packages and tap views by their text.
 */
package com.garterel.promo.diskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garterel.promo.diskon.activity.DealHistoryActivity;
import com.garterel.promo.diskon.activity.FeedChannelActivity;
import com.garterel.promo.diskon.activity.FlashChannelActivity;
import com.garterel.promo.diskon.activity.FlutterViewActivity;
import com.garterel.promo.diskon.activity.LoginActivity;
import com.garterel.promo.diskon.activity.MainActivity;
import com.garterel.promo.diskon.activity.QAPageActivity;
import com.garterel.promo.diskon.activity.SettingsActivity;
import com.garterel.promo.diskon.activity.ShareActivity;
import com.garterel.promo.diskon.activity.WebViewActivity;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.data.BonusManager;
import com.garterel.promo.diskon.fragment.UserCenterFragment;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.view.CheckInDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Store;

/** Rewards, wallet and sharing of a signed-in user; each test signs in its own user. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    @Before
    public void noPendingHandOff() {
        // AccountManager is shared by every test; without this reset, a share left pending by one
        // test could be paid on another test's comeBack.
        AccountManager.getInstance().setShareRewardPending(false);
    }

    /** Signs the named Facebook user in; returns the server's user. */
    private static Store.User signIn(String id, String name) {
        AppRunner.signIn(id, name);
        // The backend keys users by "Facebook_" plus the id, so signIn("3001", "Dewi") reads user
        // Facebook_3001.
        return AppRunner.backend().state().user("Facebook_" + id);
    }

    static ActivityController<MainActivity> main(String tab) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tabName", tab)).setup();
        AppRunner.settle();
        return c;
    }

    /** The user leaves the main screen for another one and comes back. */
    static void comeBack(ActivityController<MainActivity> c) {
        // One chain of lifecycle calls on the same instance, so the activity's restart and resume
        // code runs as if the user came back from another screen.
        c.pause().stop().restart().start().resume();
        AppRunner.settle();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String nextClass() {
        Intent next = next();
        // Implicit intents give null here, unlike ProfileJobsTest's helper; tests that need the
        // URI call next() and read getDataString.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with the shadow package manager; apps not installed this way are
        // treated as absent, which decides where a share or store tap goes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Clicks the clickable view around the shown text. */
    static void tapText(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        AppRunner.settle();
    }

    private static View find(View v, String text) {
        // Invisible or gone subtrees are skipped, so text in a hidden tab never matches. The
        // search is depth-first and returns the first view whose trimmed text equals the given
        // text exactly.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void walletShowsBalanceTasksAndOpensItsScreens() {
        signIn("3101", "Budi Santoso");
        // the start's guest refresh, answering after the sign-in, leaves the signed-in user as they are
        AccountManager.getInstance().refreshAsync();
        AppRunner.settle();
        MainActivity main = main("tab_user_center").get();
        List<String> texts = AppRunner.texts(main);
        assertTrue(texts.toString(), texts.contains("Budi Santoso") && texts.contains("Rp 800") && texts.contains("Dompet"));
        assertTrue(texts.contains("Lihat produk flash sale dan dapatkan 100 koin setiap produk") && texts.contains("+ 2.000"));
        // the Facebook picture, downloaded at sign-in, shows as the avatar
        Object avatar = ((android.widget.ImageView) main.findViewById(R.id.avatar_img)).getDrawable();
        assertTrue(String.valueOf(avatar), avatar instanceof android.graphics.drawable.BitmapDrawable);
        // Pops one pending start, so the first tap's check reads that tap's own start.
        next();
        // Parallel arrays: clicking taps[i] must start opens[i], compared by class name.
        int[] taps = {R.id.browser_history_ll, R.id.qa_ll, R.id.settings_layout, R.id.detail_btn, R.id.learn_more, R.id.share_product_rl};
        Class<?>[] opens = {DealHistoryActivity.class, QAPageActivity.class, SettingsActivity.class, FlutterViewActivity.class,
                WebViewActivity.class, FlashChannelActivity.class};
        for (int i = 0; i < taps.length; i++) {
            main.findViewById(taps[i]).performClick();
            AppRunner.settle();
            assertEquals(opens[i].getName(), nextClass());
        }
        main.findViewById(R.id.invite_card_rl).performClick();
        AppRunner.settle();
        Intent share = next();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("extra_link_url").matches("http://promo-site.example/invite/\\w+\\.html"));
    }

    @Test
    public void dailyCheckInShowsSignedDays() {
        Store.User user = signIn("3201", "Sari");
        MainActivity main = main("tab_user_center").get();
        // The check-in dialog is checked only after AppRunner.pass(250). Then the backend must
        // count one check-in and the preference SIGNED_DAY must read 1.
        AppRunner.pass(250);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckInDialog);
        assertTrue(AppRunner.windowTexts().contains("Check-in berhasil! Koin +50"));
        assertEquals(1, user.checkIns());
        assertTrue(AppRunner.texts(main).contains("50 koin"));
        ViewGroup days = main.findViewById(R.id.days_layout);
        // Day cells are children of days_layout in order; after one check-in only the first shows
        // its tick.
        assertEquals(View.VISIBLE, days.getChildAt(0).findViewById(R.id.day_img_check).getVisibility());
        assertEquals(View.GONE, days.getChildAt(1).findViewById(R.id.day_img_check).getVisibility());
        assertEquals(1, SharedPrefs.getPref(main, "SIGNED_DAY", 0));
        // coming back the same day does not check in again
        main("tab_user_center");
        AppRunner.pass(250);
        assertEquals(1, user.checkIns());
    }

    /** The wallet's view goes while its status loads, then comes back on the same fragment, as a pager does it. */
    @Test
    public void walletViewRebuiltShowsTheUserAndDays() {
        signIn("3601", "Rina");
        MainActivity main = main("tab_user_center").get();
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment wallet = fm.getFragments().stream().filter(f -> f instanceof UserCenterFragment).findFirst().get();
        // The dirty mark and the visible hint come before the detach, so the status load is under
        // way while the view is gone. After the reattach, the view must still show the name and
        // all seven day cells.
        BonusManager.markDirty();
        wallet.setUserVisibleHint(true);
        fm.beginTransaction().detach(wallet).commitNow();
        AppRunner.settle();
        fm.beginTransaction().attach(wallet).commitNow();
        AppRunner.settle();
        assertEquals("Rina", ((TextView) main.findViewById(R.id.user_id_text)).getText().toString());
        assertEquals(7, ((ViewGroup) main.findViewById(R.id.days_layout)).getChildCount());
    }

    @Test
    public void openingAShopDealPaysBrowseCoins() {
        Store.User user = signIn("2901", "Citra");
        ActivityController<MainActivity> c = main("tab_home");
        tapText(c.get().getWindow().getDecorView(), "Elektronik");
        Activity channel = AppRunner.followNext();
        assertTrue(channel instanceof FeedChannelActivity);
        tapText(channel.getWindow().getDecorView(), "Laptop 14 inci SSD 512GB");
        Intent shop = next();
        // The deal tap opens a click-through URL carrying deal_id=125 instead of a screen, so it
        // is read as a data string.
        assertTrue(String.valueOf(shop), shop.getDataString().startsWith("http://deals.example/cps/click") && shop.getDataString().contains("deal_id=125"));
        comeBack(c);
        // The coin toast uses a custom view, so its text is read from coin_tv.
        TextView coin = ShadowToast.getLatestToast().getView().findViewById(R.id.coin_tv);
        assertEquals("Coin + 100", coin.getText().toString());
        // The backend's last recorded action must be the browse reward: ActionId 20004 for NewsId
        // 125, the deal just opened.
        Map<String, String> last = user.actions().get(user.actions().size() - 1);
        assertEquals("20004", last.get("ActionId"));
        assertEquals("125", last.get("NewsId"));
    }

    @Test
    public void shareHandOffClaimsShareReward() {
        Store.User user = signIn("3001", "Dewi");
        // With com.facebook.orca installed, the share screen's messenger button must hand the
        // share to that package.
        install("com.facebook.orca");
        ActivityController<MainActivity> c = main("tab_user_center");
        c.get().findViewById(R.id.invite_card_rl).performClick();
        AppRunner.settle();
        Activity share = AppRunner.followNext();
        share.findViewById(R.id.iv_messager).performClick();
        Intent sent = next();
        assertEquals("com.facebook.orca", sent.getPackage());
        // Returning to MainActivity claims the pending share: the backend counts one share and the
        // thank-you dialog shows.
        comeBack(c);
        assertEquals(1, user.shares());
        assertTrue(AppRunner.windowTexts().contains("Berbagi berhasil! Anda mendapat 650 koin"));
    }

    @Test
    public void inviteScreenSharesToFacebookAndWhatsapp() {
        signIn("3401", "Eka");
        install("com.facebook.katana");
        install("com.whatsapp");
        Intent intent = ShareActivity.createIntent(RuntimeEnvironment.getApplication(), "", "", "", "", "http://promo-site.example/invite/ABC123.html");
        Activity share = AppRunner.launch(ShareActivity.class, intent);
        share.findViewById(R.id.iv_facebook).performClick();
        AppRunner.settle();
        // The Facebook share finishes ShareActivity and leaves the reward pending, to be claimed
        // on the next return.
        assertTrue(share.isFinishing() && AccountManager.getInstance().isShareRewardPending());

        // Cleared so the check below shows that the WhatsApp share sets the flag by itself.
        AccountManager.getInstance().setShareRewardPending(false);
        share = AppRunner.launch(ShareActivity.class, intent);
        share.findViewById(R.id.iv_whatsapp).performClick();
        AppRunner.settle();
        Intent sent = next();
        assertEquals("com.whatsapp", sent.getComponent().getPackageName());
        assertEquals("Ayo belanja hemat bersama saya! http://promo-site.example/invite/ABC123.html", sent.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image must be a non-empty file under files/image_cache, exposed through the
        // app's provider authority.
        File file = new File(new File(share.getFilesDir(), "image_cache"), image.getLastPathSegment());
        assertTrue(image.toString(), image.toString().startsWith("content://com.garterel.promo.diskon.provider/") && file.length() > 0);
        assertTrue(AccountManager.getInstance().isShareRewardPending());

        share = AppRunner.launch(ShareActivity.class, intent);
        share.findViewById(R.id.iv_instagram).performClick();
        // Instagram was not installed, so its button must open its store page instead.
        assertEquals("market://details?id=com.instagram.android", next().getDataString());
    }

    @Test
    public void rewardTableComesFromServer() {
        // the built-in table counts one invite reward (7) a day, the server's 100; the JVM's first start fetches it
        AppRunner.settle();
        assertEquals(100, BonusManager.getRewardCount(7));
        Activity login = AppRunner.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertTrue(AppRunner.texts(login).contains("Pengguna baru mendapat Rp 800 setelah masuk"));
    }

    @Test
    public void aFailedSignInSaysSoAndALaterTapSignsIn() {
        // The user's id, name and picture are set as system properties before the tap. The
        // picture's path is then marked down on the backend so the first attempt fails.
        System.setProperty("fb.user.id", "3501");
        System.setProperty("fb.user.name", "Agus Salim");
        System.setProperty("fb.user.picture", "http://img.example/avatars/agus_100x100.png");
        AppRunner.backend().setDown("/avatars/agus_100x100.png", true);
        Activity login = AppRunner.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.login_bt).performClick();
        AppRunner.settle();
        assertEquals("Login gagal", ShadowToast.getTextOfLatestToast());
        // A failed attempt closes its dialog but keeps LoginActivity open, so the button can be
        // tapped again once the picture loads.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && !login.isFinishing());

        AppRunner.backend().setDown("/avatars/agus_100x100.png", false);
        login.findViewById(R.id.login_bt).performClick();
        AppRunner.settle();
        assertTrue(login.isFinishing());
    }
}
