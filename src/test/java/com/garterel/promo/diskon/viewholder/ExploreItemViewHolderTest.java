/*
 * Binds an explore card for a news item and taps its like button. It then reads the toast, the
 * like count, the heart's selected state and what the status listener was told. The backend
 * started by AppRunner decides whether the like succeeds.
 */
package com.garterel.promo.diskon.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garterel.promo.diskon.AppRunner;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.model.ExpressionItem;
import com.garterel.promo.diskon.model.NewsInfo;
import com.garterel.promo.diskon.network.response_expression.ComplexExpression;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The like button's outcomes: a refused like, and an unlike that never counts below zero. */
@RunWith(RobolectricTestRunner.class)
public class ExploreItemViewHolderTest {

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    /**
     * Collects each liked state the holder reports to its listener. It stays empty when the server
     * refuses.
     */
    private final List<Boolean> reported = new ArrayList<>();

    /**
     * Builds a fresh activity and card per call, binds the item, then taps like once and waits for
     * the reply. Tapping a liked item sends an unlike.
     */
    private ExploreItemViewHolder card(int newsId, boolean liked, int likes) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        ExploreItemViewHolder holder = new ExploreItemViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_explore_grid, parent, false));
        holder.bindItem(new ExpressionItem(null, new NewsInfo(newsId, "", "Post", liked, likes, 2, "", 1.0),
                ComplexExpression.ComplexType.news, "content_recommend", "imp-1", ""));
        holder.setStatusListener(reported::add);
        holder.yesLL.performClick();
        AppRunner.settle();
        return holder;
    }

    @Test
    public void aLikeTheServerRefusesKeepsTheCountAndSaysSo() {
        // The backend refuses news id 999. The count stays 5, the heart stays unselected and no
        // status is reported.
        ExploreItemViewHolder holder = card(999, false, 5);
        assertEquals("Gagal, coba lagi.", ShadowToast.getTextOfLatestToast());
        assertEquals("5", holder.likeTv.getText().toString());
        assertFalse(holder.likeIV.isSelected());
        assertEquals(0, reported.size());
    }

    @Test
    public void anUnlikeNeverCountsBelowZero() {
        // An unlike on an item already at 0 likes keeps the count at 0 and reports false, without
        // a toast.
        ExploreItemViewHolder holder = card(501, true, 0);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("0", ((TextView) holder.itemView.findViewById(R.id.like_count_tv)).getText().toString());
        assertFalse(holder.likeIV.isSelected());
        assertEquals(false, reported.get(0));
    }
}
