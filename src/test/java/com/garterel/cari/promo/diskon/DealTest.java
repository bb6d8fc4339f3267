/*
 * Tests Deal.fromExpression on search hits parsed by Gson from lenient single-quoted JSON. The
 * deal helper passes each hit with impression id " imp-9 " and keyword "tas". The tests check
 * which hits come back null, how a deal hit and a news hit fill their fields, and how the like and
 * flash-reminder copies change state.
 */
package com.garterel.cari.promo.diskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garterel.cari.promo.diskon.item.Deal;
import com.garterel.cari.promo.diskon.network.response_data.SearchResultItemExpression;
import com.google.gson.Gson;

import org.junit.Test;

/** How a search hit becomes a Deal: its type decides the id, title and image; broken hits are dropped. */
public class DealTest {

    private static Deal deal(String json) {
        // The impression id is padded on purpose; getImpressionId returns it trimmed.
        return Deal.fromExpression(new Gson().fromJson(json, SearchResultItemExpression.class), " imp-9 ", "tas");
    }

    @Test
    public void unknownTypesAndHitsWithoutTheirBodyAreDropped() {
        // Only deal and news types are accepted, and each needs its matching body: a deal type
        // with only a news body gives null.
        assertNull(deal("{type:'video', deal:{deal_id:1}}"));
        assertNull(deal("{type:'news', deal:{deal_id:1}}"));
        assertNull(deal("{type:'deal', news:{news_id:1}}"));
    }

    @Test
    public void aProductTakesTheDealsIdTitleAndThumbAndParsesItsFlashTimes() {
        // The hit type ' deal ' and deal type 'F ' are padded, and the asserts show both trimmed.
        // The endtime 'bad' fails to parse and becomes 0.
        Deal d = deal("{type:' deal ', skip_out:true, dealarticleimage_thumb:{image:'http://img.example/d.png'},"
                + " ecommerce:{id:4, logo:'http://img.example/l.png'}, flash:{starttime:'2026-12-14T10:00:00Z', endtime:'bad'},"
                + " deal:{type:'F ', deal_id:134, title:'Tas Ransel', current_price:136200, off:0.4}}");
        assertEquals(Deal.ItemType.Product, d.getItemType());
        assertEquals(134, d.getId());
        assertEquals("deal_", d.getItemType().getPrefix());
        assertEquals("Tas Ransel", d.getTitle());
        assertEquals("http://img.example/d.png", d.getImageUrl());
        assertEquals("F", d.getDealType());
        assertEquals(4, d.getEcommerceId());
        assertEquals("imp-9", d.getImpressionId());
        assertEquals("tas", d.getKeyword());
        assertEquals(1797242400000L, d.getStartTime());
        assertEquals(0L, d.getEndTime());
        // No thumb_image_width is given, so the width falls back to 1.
        assertEquals(1, d.getThumbnailWidth());
        assertTrue(d.isSkipOut());
    }

    @Test
    public void anArticleTakesTheNewsIdAndLikesAndLikingCountsOnce() {
        Deal a = deal("{type:'news', like_status:false, news_thumb_image:'http://img.example/n.jpg', thumb_image_width:600,"
                + " thumb_image_height:400, news:{news_id:505, type:3, likes_count:7, url:'http://v.example/505.mp4', title:'Unboxing'}}");
        assertEquals(Deal.ItemType.Article, a.getItemType());
        assertEquals(505, a.getId());
        assertEquals("http://img.example/n.jpg", a.getImageUrl());
        assertEquals(3, a.getContentType());
        assertEquals(600, a.getThumbnailWidth());
        // Liking adds one to likes_count, 7 to 8. Liking again returns the same instance
        // unchanged, and unliking gives back 7.
        Deal liked = a.withLikeStatus(true);
        assertEquals(8, liked.getLikesCount());
        assertSame(liked, liked.withLikeStatus(true));
        assertEquals(7, liked.withLikeStatus(false).getLikesCount());
        // The flash-remind state is read back through getSubState.
        assertTrue(a.withFlashRemindStatus(true).getSubState());
    }
}
