// Stand-in for the app's servers: the catalogue (from backend/catalogue.json) and the users' state,
// and the JSON shapes in which the app's readers take deals, news and videos.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

public final class Store {
    static final long MINUTE = 60_000L;
    final Catalogue cat;
    /** Flash and share times in the data are minutes relative to this moment (the server's start). */
    final long base = System.currentTimeMillis() / MINUTE * MINUTE;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> searches = new HashMap<>();
    private final Map<String, Integer> adEvents = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private volatile User lastUser;

    Store() {
        Reader in = new InputStreamReader(Store.class.getResourceAsStream("/backend/catalogue.json"), StandardCharsets.UTF_8);
        cat = new Gson().fromJson(in, Catalogue.class);
    }

    // ---- read access for tests ----

    /** The user with this id (null if the server never saw it). */
    public synchronized User user(String id) { return users.get(id); }

    /** The user of the latest request that named or created one. */
    public User lastUser() { return lastUser; }

    /** Likes of a news item: its base count plus the users who like it now. */
    public synchronized int likeCount(int newsId) {
        News n = news(newsId);
        int count = n == null ? 0 : n.likes;
        for (User u : users.values()) if (u.likes.contains(newsId)) count++;
        return count;
    }

    /** Impression and click pings received for an own ad, keyed "impression:ID" / "click:ID". */
    public synchronized int adEvents(String key) { return adEvents.getOrDefault(key, 0); }

    // ---- users ----

    synchronized User userFor(String id) {
        if (id == null || id.trim().isEmpty()) id = "anonymous";
        User u = users.get(id);
        if (u == null) {
            u = new User(this, id, String.format("%06X", (id.hashCode() & 0xffffff) ^ 0x5A5A5A));
            u.favoriteVideos.addAll(cat.default_favorite_videos);
            users.put(id, u);
        }
        lastUser = u;
        return u;
    }

    synchronized User byInviteCode(String code) {
        for (User u : users.values()) if (u.inviteCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    String newGuestId() { return "guest-" + (1000 + ids.incrementAndGet()); }

    String impression(String feed) { return "imp-" + ids.incrementAndGet() + "-" + feed; }

    synchronized void countSearch(String word) { searches.merge(word.toLowerCase().trim(), 1, Integer::sum); }

    synchronized void countAd(String key) { adEvents.merge(key, 1, Integer::sum); }

    /** The data's hot words, most searched first. */
    synchronized List<String> popularWords() {
        List<String> words = new ArrayList<>(cat.hot_words);
        for (String w : searches.keySet()) if (!words.contains(w)) words.add(w);
        words.sort((a, b) -> searches.getOrDefault(b, 0) - searches.getOrDefault(a, 0));
        return words;
    }

    // ---- catalogue lookups and computed values ----

    Deal deal(int id) { for (Deal d : cat.deals) if (d.id == id) return d; return null; }
    News news(int id) { for (News n : cat.news) if (n.id == id) return n; return null; }
    Video video(int id) { for (Video v : cat.videos) if (v.id == id) return v; return null; }
    Seller seller(int id) { for (Seller s : cat.sellers) if (s.id == id) return s; return null; }

    long at(int minutes) { return base + minutes * MINUTE; }

    static String utc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    boolean flashOngoing(Deal d, long now) { return d.flash != null && at(d.flash.start_min) <= now && now < at(d.flash.end_min); }
    boolean flashComing(Deal d, long now) { return d.flash != null && at(d.flash.start_min) > now; }
    /** Listed in the data, and not a flash deal whose sale has ended. */
    boolean valid(Deal d, long now) { return d.valid != 0 && (d.flash == null || now < at(d.flash.end_min)); }
    double price(Deal d, long now) { return flashOngoing(d, now) ? d.flash.price : d.price; }
    static double off(double price, double original) { return Math.round((1 - price / original) * 100) / 100.0; }
    static double salesShare(Deal d) { return Math.round(d.sales * 100.0 / (d.sales + d.stock)) / 100.0; }
    static String dealImage(Deal d) { return "http://img.example/deals/" + d.id + "_600x600.png"; }
    static String newsImage(News n) { return "http://img.example/news/" + n.id + "_" + n.width + "x" + n.height + ".jpg"; }
    static String logo(Seller s) { return "http://img.example/sellers/" + s.id + "_120x120.png"; }
    static String webLink(Deal d) { return "http://shop.example/deals/" + d.id + ".html"; }

    synchronized int favoriteCount(int dealId) {
        int c = 0;
        for (User u : users.values()) if (u.favorites.contains(dealId)) c++;
        return c;
    }

    /** One entry of FeedResponse.data (DealSummaryExpression), as the given user sees it. */
    JsonObject dealSummary(Deal d, User u, long now) {
        Seller s = seller(d.seller);
        JsonObject deal = dealFields(d, now);
        deal.addProperty("stars", d.stars);
        deal.addProperty("comments", d.comments);
        deal.addProperty("rating_user_count", d.rating_user_count);
        deal.addProperty("price_min", price(d, now));
        deal.addProperty("price_max", d.original_price);
        deal.addProperty("sales", d.sales);
        deal.addProperty("stock", d.stock);
        deal.addProperty("view_count", d.view_count);
        deal.addProperty("interest_count", favoriteCount(d.id));
        deal.addProperty("valid", valid(d, now) ? 1 : 0);
        deal.addProperty("read", false);
        JsonObject o = new JsonObject();
        o.add("deal", deal);
        JsonObject thumb = obj("image", dealImage(d));
        JsonArray images = new JsonArray();
        images.add(thumb);
        o.add("dealarticleimages", images);
        o.add("dealarticleimage_thumb", thumb);
        o.addProperty("skip", d.skip);
        o.add("ecommerce", ecommerce(s));
        o.addProperty("falshremind_status", u.reminders.contains(d.id));
        o.addProperty("favorite_status", u.favorites.contains(d.id));
        if (d.flash != null) {
            JsonObject f = obj("current_price", String.valueOf((long) d.flash.price));
            f.addProperty("starttime", utc(at(d.flash.start_min)));
            f.addProperty("endtime", utc(at(d.flash.end_min)));
            f.addProperty("now", utc(now));
            o.add("flash", f);
        }
        if (d.share != null) {
            JsonObject sh = obj("current_price", String.valueOf((long) d.share.price));
            sh.addProperty("id", d.id);
            sh.addProperty("deal_id", d.id);
            sh.addProperty("stock", d.stock);
            sh.addProperty("sales", d.sales);
            sh.addProperty("share_count", d.share.share_count);
            sh.addProperty("original_price", (long) d.original_price);
            sh.addProperty("off", off(d.share.price, d.original_price));
            sh.addProperty("start_time", utc(at(d.share.start_min)));
            sh.addProperty("end_time", utc(at(d.share.end_min)));
            o.add("share", sh);
        }
        if (d.ad != null) {
            JsonObject ad = obj("image_url", d.ad.image_url);
            ad.addProperty("trackinglink", d.ad.trackinglink);
            ad.addProperty("title", d.ad.title);
            ad.addProperty("price_title", d.ad.price_title);
            o.add("ad", ad);
        }
        return o;
    }

    /** The deal fields that the feeds, the explore items and the search results share. */
    JsonObject dealFields(Deal d, long now) {
        double price = price(d, now);
        JsonObject deal = obj("title", d.title);
        deal.addProperty("id", d.id);
        deal.addProperty("deal_id", d.id);
        deal.addProperty("type", d.type);
        deal.addProperty("current_price", price);
        deal.addProperty("original_price", d.original_price);
        deal.addProperty("off", off(price, d.original_price));
        deal.addProperty("sales_percentage", salesShare(d));
        deal.addProperty("weblink", webLink(d));
        deal.addProperty("trackinglink", "http://deals.example/cps/track?deal_id=" + d.id + "&ecommerce_id=" + d.seller);
        deal.addProperty("deeplink", "");
        return deal;
    }

    JsonObject ecommerce(Seller s) {
        JsonObject e = obj("logo", logo(s));
        e.addProperty("id", s.id);
        e.addProperty("name", s.name);
        return e;
    }

    /** The News object of an explore item or search result. */
    JsonObject newsFields(News n) {
        JsonObject o = obj("title", n.title);
        o.addProperty("news_id", n.id);
        o.addProperty("type", n.type);
        o.addProperty("likes_count", likeCount(n.id));
        o.addProperty("url", "http://news.example/articles/" + n.id + ".html");
        return o;
    }

    /** One explore item (ComplexExpression) for a news item. */
    JsonObject complexNews(News n, User u) {
        JsonObject o = obj("type", "news");
        o.add("news", newsFields(n));
        o.addProperty("news_thumb_image", newsImage(n));
        o.addProperty("thumb_image_width", n.width);
        o.addProperty("thumb_image_height", n.height);
        o.addProperty("like_status", u.likes.contains(n.id));
        JsonArray images = new JsonArray(), tags = new JsonArray();
        JsonObject image = obj("origin_url", newsImage(n));
        image.addProperty("index", 0);
        images.add(image);
        for (int i = 0; i < n.tags.size(); i++) {
            JsonObject t = obj("name", n.tags.get(i));
            t.addProperty("id", i + 1);
            tags.add(t);
        }
        o.add("news_images", images);
        o.add("news_tags", tags);
        return o;
    }

    /** One explore item (ComplexExpression) for a deal. */
    JsonObject complexDeal(Deal d, User u, long now) {
        JsonObject o = obj("type", "deal");
        o.add("deal", dealFields(d, now));
        o.add("ecommerce", ecommerce(seller(d.seller)));
        JsonObject thumb = obj("image", dealImage(d));
        JsonArray images = new JsonArray();
        images.add(thumb);
        o.add("dealarticleimages", images);
        o.add("dealarticleimage_thumb", thumb);
        o.addProperty("thumb_image_width", 600);
        o.addProperty("thumb_image_height", 600);
        o.addProperty("skip", d.skip);
        o.addProperty("skip_out", d.skip);
        o.addProperty("favorite_status", u.favorites.contains(d.id));
        o.addProperty("falshremind_status", u.reminders.contains(d.id));
        o.addProperty("like_status", false);
        return o;
    }

    JsonObject videoFields(Video v, User u) {
        JsonObject o = obj("title", v.title);
        o.addProperty("id", v.id);
        o.addProperty("image", "http://img.example/videos/" + v.id + "_640x360.jpg");
        o.addProperty("url", v.url);
        o.addProperty("duration", v.duration);
        o.addProperty("favorite_status", u.favoriteVideos.contains(v.id));
        return o;
    }

    static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    // ---- state of one user ----

    /** What the server keeps for one user; the getters give copies, for tests. */
    public static final class User {
        public final String id;
        final String inviteCode;
        String name = "", avatar = "", gender = "", fcmToken, token = "", jwt = "", invitorId, gaid;
        boolean facebook;
        int coin, money, inviteeCount, streak;
        long lastCheckInDay = -1, claimDay = -1;
        final Set<Integer> favorites = new LinkedHashSet<>(), reminders = new LinkedHashSet<>(),
                likes = new LinkedHashSet<>(), favoriteVideos = new LinkedHashSet<>(), interests = new LinkedHashSet<>();
        final Map<Integer, Integer> claimedToday = new HashMap<>();
        final Map<Integer, Integer> claimedEver = new HashMap<>();
        /** The action log (ActionId, Coin, Money, Date, UserId, NewsId), oldest first. */
        final List<Map<String, String>> actions = new ArrayList<>();
        final Map<String, Object> profile = new LinkedHashMap<>();

        private final Object lock;

        User(Object lock, String id, String inviteCode) {
            this.lock = lock;
            this.id = id;
            this.inviteCode = inviteCode;
        }

        public List<Integer> favorites() { synchronized (lock) { return new ArrayList<>(favorites); } }
        public List<Integer> reminders() { synchronized (lock) { return new ArrayList<>(reminders); } }
        public List<Integer> likes() { synchronized (lock) { return new ArrayList<>(likes); } }
        public List<Integer> interests() { synchronized (lock) { return new ArrayList<>(interests); } }
        public String gender() { synchronized (lock) { return gender; } }
        public int coin() { synchronized (lock) { return coin; } }
        public int money() { synchronized (lock) { return money; } }
        public int checkIns() { synchronized (lock) { return claimedEver.getOrDefault(20001, 0); } }
        public int shares() { synchronized (lock) { return claimedEver.getOrDefault(20003, 0); } }
        public List<Map<String, String>> actions() { synchronized (lock) { return Collections.unmodifiableList(new ArrayList<>(actions)); } }
    }

    // ---- catalogue model (keys as in catalogue.json) ----

    static final class Catalogue {
        App app;
        List<Seller> sellers;
        List<Channel> channels;
        List<Route> banners, top_channels;
        List<HotCategory> hot_categories;
        List<Interest> interests;
        List<Deal> deals;
        List<News> news;
        List<Video> videos;
        Map<String, Reward> rewards;
        List<String> hot_words;
        List<Integer> default_favorite_videos;
        Ads ads;
    }
    static final class App { String newest_version, release_notes, invite_url; Map<String, String> slogans; long sug_duration; }
    static final class Seller { int id; String name, package_name; }
    static final class Channel { int id; String name, sort; }
    static final class Route { int id; String title, image, type, route_name, param, gender; }
    static final class HotCategory { int id, channel_id; String title, image, gender; }
    static final class Interest { int id; String id_name, en_name, gender; }
    static final class Deal {
        int id, seller, sales, stock, comments, rating_user_count, view_count, valid = 1;
        String title, type, gender;
        double price, original_price, stars;
        boolean skip;
        List<Integer> channels = new ArrayList<>(), interests = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        Timed flash, share;
        AdInfo ad;
    }
    static final class Timed { int start_min, end_min; double price; long share_count; }
    static final class AdInfo { String title, price_title, image_url, trackinglink; }
    static final class News { int id, type, likes, width, height, deal; String title; List<String> tags = new ArrayList<>(); }
    static final class Video { int id, duration; String title, url; }
    static final class Reward { int money, coin, count; }
    static final class Ads { Map<String, JsonObject> configs; List<OwnAd> own_ads; }
    static final class OwnAd {
        int id, width, height;
        long duration;
        String slot, title, desc, action, target;
        List<String> must_installed, must_not_installed;
    }
}
