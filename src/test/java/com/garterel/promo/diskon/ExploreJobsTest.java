/*
 * Robolectric tests of the explore tab, likes, opening posts and a channel feed, run against the
 * shared backend. Each test launches MainActivity and moves through the screens by tapping as a
 * user would. It then checks the texts on screen, the types of the row holders, the extras of
 * started activities and, for likes, what the backend recorded for the signed-in user. The helpers
 * find the ExploreFragment among MainActivity's fragments and reach its pages through the child
 * fragment manager. They find rows by scrolling the RecyclerView until a holder is bound. The
 * expected titles, counts and ids are the backend's fixed data.
 */
package com.garterel.promo.diskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garterel.promo.diskon.activity.FeedChannelActivity;
import com.garterel.promo.diskon.activity.MainActivity;
import com.garterel.promo.diskon.activity.NewsDetailActivity;
import com.garterel.promo.diskon.activity.VideoDetailActivity;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.fragment.ExploreFragment;
import com.garterel.promo.diskon.viewholder.AdViewHolder;
import com.garterel.promo.diskon.viewholder.SearchDealViewHolder;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The explore tab (posts with deals and ads, liked posts), likes, opening a post, and a channel feed. */
@RunWith(RobolectricTestRunner.class)
public class ExploreJobsTest {

    @BeforeClass
    public static void startBackend() {
        // The backend must be up before any activity starts, so the app's first requests reach it.
        AppRunner.backend();
    }

    /** Starts the app on its home tab and taps the explore tab, as a user does. */
    private static FragmentActivity openExplore() {
        FragmentActivity main = AppRunner.launch(MainActivity.class, new Intent());
        // The tab is found by its shown title, so this string must match what the screen displays.
        AppRunner.clickTab(main, "Jelajah");
        return main;
    }

    private static Fragment explore(FragmentActivity main) {
        // Only added fragments are listed, so the explore fragment exists only after its tab was
        // tapped.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExploreFragment) {
                return f;
            }
        }
        throw new AssertionError("no explore tab");
    }

    /** Taps the explore tab's page tab: 0 recommend, 1 liked. */
    private static void pageTab(FragmentActivity main, int index) {
        TabLayout tabs = explore(main).getView().findViewById(R.id.tab_layout);
        // Clicking the tab's own view goes through TabLayout's listener, as a user tap would;
        // settle then lets the page load.
        tabs.getTabAt(index).view.performClick();
        AppRunner.settle();
    }

    private static View page(FragmentActivity main, int index) {
        // Assumes the child fragment manager lists the pages in tab order (0 recommend, 1 liked),
        // and a page is only present once the pager created it.
        return explore(main).getChildFragmentManager().getFragments().get(index).getView();
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recycler_view);
    }

    /** The holder of the row at this position, laid out. */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Scrolling and then passing 100 ms lets RecyclerView lay out and bind the row; the result
        // can still be null if the row was not bound.
        list.scrollToPosition(position);
        AppRunner.pass(100);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The row showing this title. */
    private static View row(RecyclerView list, String title) {
        // Scans positions in adapter order, scrolling to each, so the first row with the title
        // wins; the scan ends in an AssertionError if no row matches.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = holder(list, i);
            if (holder != null && AppRunner.texts(holder.itemView).contains(title)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static boolean tapText(View view, String text) {
        // Matches the whole text exactly, then climbs to the nearest clickable ancestor; returns
        // performClick's result, which is true when a listener handled it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static java.util.List<Integer> likes() {
        // Reads the backend's record rather than the app's, for the user the app signed in as.
        // That user is the guest id derived from the device's ANDROID_ID.
        return AppRunner.backend().state().user(AccountManager.getInstance().getCurrentUser().getUserId()).likes();
    }

    @Test
    public void exploreShowsPostsWithDealsAndAdsAndTheLikedPageIsEmptyAtFirst() {
        FragmentActivity main = openExplore();
        RecyclerView posts = list(page(main, 0));
        // A plain post row shows just its title and its like count.
        assertEquals(Arrays.asList("Rutinitas Olahraga Pagi 15 Menit", "239"), AppRunner.texts(holder(posts, 0).itemView));
        // Position 3 is a deal row and position 5 an ad row, mixed into the posts.
        assertTrue(holder(posts, 3) instanceof SearchDealViewHolder);
        assertEquals("Parfum Wanita Eau de Toilette", AppRunner.texts(holder(posts, 3).itemView).get(0));
        assertTrue(holder(posts, 5) instanceof AdViewHolder);
        // Scrolling far past the end triggers loading the next page; 13 is the item count after
        // that load.
        posts.scrollBy(0, 100000);
        AppRunner.settle();
        assertEquals(13, posts.getAdapter().getItemCount());

        pageTab(main, 1);
        View liked = page(main, 1);
        // With nothing liked, the list is hidden and the look button is shown instead; the button
        // switches the pager back to the recommend page.
        assertEquals(View.GONE, list(liked).getVisibility());
        View look = liked.findViewById(R.id.look_bt);
        assertTrue(look.isShown());
        look.performClick();
        assertEquals(0, ((ViewPager) explore(main).getView().findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void likingAPostCountsOnTheServerAndListsItUnderLiked() {
        FragmentActivity main = openExplore();
        View post = row(list(page(main, 0)), "Gaya Kasual Pria Akhir Pekan");
        // yes_ll is the like control; settle lets the like request reach the server.
        post.findViewById(R.id.yes_ll).performClick();
        AppRunner.settle();
        assertEquals(Collections.singletonList(508), likes());
        // The count moves from 92 to 93 on liking and back to 92 on unliking, with the icon's
        // selected state following.
        assertEquals("93", ((TextView) post.findViewById(R.id.like_count_tv)).getText().toString());
        assertTrue(post.findViewById(R.id.like_iv).isSelected());

        pageTab(main, 1);
        // The liked page has to list the post just liked before it can be unliked from there.
        View liked = row(list(page(main, 1)), "Gaya Kasual Pria Akhir Pekan");
        liked.findViewById(R.id.yes_ll).performClick();
        AppRunner.settle();
        assertEquals(Collections.emptyList(), likes());
        assertEquals("92", ((TextView) liked.findViewById(R.id.like_count_tv)).getText().toString());
        assertFalse(liked.findViewById(R.id.like_iv).isSelected());
    }

    @Test
    public void tappingAPostOpensTheArticleOrTheVideo() {
        FragmentActivity main = openExplore();
        RecyclerView posts = list(page(main, 0));
        row(posts, "Gaya Kasual Pria Akhir Pekan").performClick();
        Activity article = AppRunner.followNext();
        assertTrue(article instanceof NewsDetailActivity);
        // The article screen gets the post's id and where it was opened from as extras.
        assertEquals(508, article.getIntent().getIntExtra("id", 0));
        assertEquals("content_recommend", article.getIntent().getStringExtra("from"));

        row(posts, "Review Rice Cooker Digital").performClick();
        Activity video = AppRunner.followNext();
        assertTrue(video instanceof VideoDetailActivity);
        assertEquals(509, video.getIntent().getIntExtra("id", 0));
        WebView web = video.findViewById(R.id.webView);
        // The video screen loads the post's article page into its WebView.
        assertEquals("http://news.example/articles/509.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void channelFeedLoadsMorePagesAndScrollsBackToTop() {
        FragmentActivity main = AppRunner.launch(MainActivity.class, new Intent());
        // The channel entry is found by its text on the home screen; settle lets its click start
        // the channel activity.
        assertTrue(tapText(main.getWindow().getDecorView(), "Termurah"));
        AppRunner.settle();
        Activity channel = AppRunner.followNext();
        assertTrue(channel instanceof FeedChannelActivity);
        assertEquals("Termurah", ((TextView) channel.findViewById(R.id.title)).getText().toString());
        RecyclerView feed = channel.findViewById(R.id.recycler_view);
        // The first page holds 10 items; scrolling to the end loads a second page, giving 20.
        assertEquals(10, feed.getAdapter().getItemCount());

        feed.scrollBy(0, 100000);
        AppRunner.settle();
        assertEquals(20, feed.getAdapter().getItemCount());
        // Scrolling further down shows back_to_top; tapping it brings the first row back into view
        // and hides the button.
        feed.scrollBy(0, 2000);
        AppRunner.settle();
        View backToTop = channel.findViewById(R.id.back_to_top);
        assertTrue(backToTop.isShown());
        backToTop.performClick();
        AppRunner.settle();
        assertTrue(feed.findViewHolderForAdapterPosition(0) != null);
        assertFalse(backToTop.isShown());
    }
}
