// Stand-in for the app's servers: api.example (home, feeds, favorites, likes, videos, interests, users)
// and actions.example (rewards and the action log), answered from the catalogue and the users' state.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

import stubs.backend.BackendServer.Req;
import stubs.backend.BackendServer.Resp;
import stubs.backend.Store.Deal;
import stubs.backend.Store.User;

/**
 * Dispatches each request by host and path to a handler that reads the catalogue in store and
 * changes the asking User's state in place, so favorites, likes, coins and the action log persist
 * between requests on the same Store. Success bodies come from BackendServer.ok; failures and
 * plain acknowledgements come from BackendServer.error, where code 0 serves as an acknowledgement.
 */
final class AppRoutes {
    /** The key the app's LoginApi bodies are DES-encrypted with (DESKeySpec takes its first 8 bytes). */
    static final String DES_KEY = "YOUR_DES_KEY";
    /**
     * Milliseconds in a day; claim and status both take the day index as now / DAY, so days turn
     * over at UTC midnight. For example, now = 19000 * DAY + 5 gives day 19000.
     */
    private static final long DAY = 86_400_000L;
    /**
     * Shared by every handler; User objects it returns are mutated directly rather than copied
     * back.
     */
    private final Store store;

    AppRoutes(Store store) {
        this.store = store;
    }

    Resp handle(Req r) {
        // The clock is read once so every validity, flash and reward check within one request sees
        // the same instant.
        long now = System.currentTimeMillis();
        String p = r.path;
        // Every actions.example request goes to actions() whatever its path, so the api paths
        // below are only matched for other hosts.
        if (r.host.equals("actions.example")) return actions(r, now);
        switch (p) {
            case "/sales/home/get_online_banners": return routes(r, store.cat.banners);
            case "/sales/home/get_top_channels": return routes(r, store.cat.top_channels);
            case "/sales/home/get_hottest_categories": return hotCategories(r);
            case "/sales/deals/get_top_seller": {
                User u = user(r);
                // Gender comes from the query when given, else the user's own; deals with no
                // gender fit everyone.
                List<Deal> list = deals(d -> store.valid(d, now) && genderFits(d.gender, gender(r, u)));
                // Negated sales sort descending: sales 50, 120 and 80 come out as 120, 80, 50.
                list.sort(Comparator.comparingInt((Deal d) -> -d.sales));
                // the home row ranks three (medals 1-3; a later rank has no drawable)
                return feed(list.subList(0, Math.min(3, list.size())), u, now, "home_top_seller");
            }
            case "/sales/deals/get_channel_feeds": return channelFeed(r, now);
            // All three flash paths share one handler, which tells them apart by substrings of the
            // path.
            case "/sales/deals/flash_deal_top_feeds":
            case "/sales/deals/ongoing_flash_deal_feeds":
            case "/sales/deals/comming_flash_deal_feeds": return flashFeed(r, now);
            case "/sales/deals/get_recommendation_feeds": return recommendFeed(r, now);
            case "/sales/deals/get_cheapest_feeds": {
                List<Deal> list = deals(d -> store.valid(d, now));
                // Ascending by the price at this moment, which may be a flash price.
                list.sort(Comparator.comparingDouble(d -> store.price(d, now)));
                return pagedFeed(r, list, now);
            }
            case "/sales/favorite/get_my_favorite": return favorites(r, now);
            case "/sales/favorite/batch_cancel_favorite": return batchCancel(r);
            // Each reminder action accepts two spellings of its path.
            case "/sales/favorite/add_user_flashremind":
            case "/sales/favorite/add_user_flash_reminder": return remind(r, true);
            case "/sales/favorite/remove_user_flashremind":
            case "/sales/favorite/remove_user_flash_reminder": return remind(r, false);
            case "/sales/favorite/add_user_like": return like(r, true);
            case "/sales/favorite/remove_user_like": return like(r, false);
            case "/sales/news/get_news_recommend_feeds": return explore(r, now);
            case "/sales/favorite/get_user_like": return likedFeed(r);
            case "/sales/video/feeds": return videoFeed(r);
            case "/sales/favorite/get_interests": return interests(r);
            case "/sales/favorite/get_selected_interests": return interestOptions(r);
            case "/sales/favorite/add_user_selected_interests": return saveInterests(r);
            case "/sales/common/get_app_packages": {
                JsonObject data = new JsonObject();
                // Keys are seller ids as strings, so the client receives a map from id to package
                // name.
                for (Store.Seller s : store.cat.sellers) data.addProperty(String.valueOf(s.id), s.package_name);
                return Resp.json(BackendServer.ok(data));
            }
            case "/user_center/bonuses": {
                JsonObject rewards = new JsonObject();
                // Rewards go out as a map keyed by reward id, each serialized by Gson from its
                // Store.Reward fields.
                for (Map.Entry<String, Store.Reward> e : store.cat.rewards.entrySet()) rewards.add(e.getKey(), BackendServer.GSON.toJsonTree(e.getValue()));
                JsonObject data = new JsonObject();
                data.add("rewards", rewards);
                return Resp.json(BackendServer.ok(data));
            }
            case "/sales/search/get_slogan": {
                // Only the first popular word is used, and it fills every slogan template through
                // String.format, so a template with one %s gets the word in that spot.
                String word = store.popularWords().get(0);
                JsonObject data = new JsonObject();
                for (Map.Entry<String, String> e : store.cat.app.slogans.entrySet()) data.addProperty(e.getKey(), String.format(e.getValue(), word));
                return Resp.json(BackendServer.ok(data));
            }
            case "/sales/common/newestversion": {
                JsonObject data = Store.obj("version", store.cat.app.newest_version);
                data.addProperty("release_notes", store.cat.app.release_notes);
                return Resp.json(BackendServer.ok(data));
            }
            case "/user_center/users/login": return login(r, now);
            default:
        }
        // The video id is the text after the last slash; a tail that is not a number becomes -1
        // before the lookup.
        if (p.startsWith("/sales/video/detail/")) {
            Store.Video v = store.video(toInt(p.substring(p.lastIndexOf('/') + 1), -1));
            if (v == null) return Resp.json(BackendServer.error(404, "no such video"));
            return Resp.json(BackendServer.ok(store.videoFields(v, user(r))));
        }
        // Only PATCH updates a user, and the rest of the path is taken as that user's id.
        if (p.startsWith("/user_center/users/") && r.method.equals("PATCH")) return updateUser(r, p.substring("/user_center/users/".length()));
        if (p.startsWith("/user_center/bonuses/invite/")) {
            String code = p.substring(p.lastIndexOf('/') + 1);
            User inviter = store.byInviteCode(code);
            if (inviter == null) return Resp.json(BackendServer.error(404, "unknown invite code " + code));
            // The share link is the invite_url template with the inviter's code inserted; an
            // unknown code gives a 404 error body.
            JsonObject data = Store.obj("share_url", String.format(store.cat.app.invite_url, inviter.inviteCode));
            data.addProperty("invite_code", inviter.inviteCode);
            data.addProperty("invitee_count", inviter.inviteeCount);
            return Resp.json(BackendServer.ok(data));
        }
        // Unknown routes use the two-argument Resp.json with 404, unlike the handlers' own
        // not-found results, which go through the one-argument form.
        return Resp.json(404, BackendServer.error(404, "no route " + r.method + " " + r.host + p));
    }

    // ---- users and who is asking ----

    /** The user a request is for: the body's user_id, else the query's, else the X-User-Id header. */
    User user(Req r) {
        // str() yields "" for a missing or null field, which lets each fallback below test
        // isEmpty; the body is checked first, so it wins over the query and header.
        String id = str(r.json(), "user_id");
        if (id.isEmpty() && r.q("user_id") != null) id = r.q("user_id");
        if (id.isEmpty() && r.header("X-User-Id") != null) id = r.header("X-User-Id");
        return store.userFor(id);
    }

    private static String gender(Req r, User u) {
        // A blank or whitespace-only query gender falls back to the user's stored gender; a given
        // one is trimmed.
        String g = r.q("gender");
        return g != null && !g.trim().isEmpty() ? g.trim() : u.gender;
    }

    private static boolean genderFits(String itemGender, String userGender) {
        // An item with no gender fits everyone, and an unknown or empty user gender accepts every
        // item; otherwise the match ignores case, so "Female" fits "female".
        return itemGender == null || userGender == null || userGender.isEmpty() || itemGender.equalsIgnoreCase(userGender);
    }

    // ---- home ----

    private Resp routes(Req r, List<Store.Route> routes) {
        // Routes keep catalogue order after gender filtering.
        String g = gender(r, user(r));
        JsonArray data = new JsonArray();
        for (Store.Route route : routes) {
            if (!genderFits(route.gender, g)) continue;
            JsonObject o = BackendServer.GSON.toJsonTree(route).getAsJsonObject();
            // Gender only drives the filter above, so it is removed from what the client sees.
            o.remove("gender");
            data.add(o);
        }
        return Resp.json(BackendServer.ok(data));
    }

    private Resp hotCategories(Req r) {
        String g = gender(r, user(r));
        JsonArray data = new JsonArray();
        for (Store.HotCategory c : store.cat.hot_categories) {
            if (!genderFits(c.gender, g)) continue;
            // Hot categories are built field by field, so only title, id, image and channel_id
            // reach the client.
            JsonObject o = Store.obj("title", c.title);
            o.addProperty("id", c.id);
            o.addProperty("image", c.image);
            o.addProperty("channel_id", c.channel_id);
            data.add(o);
        }
        return Resp.json(BackendServer.ok(data));
    }

    // ---- deal feeds ----

    private List<Deal> deals(java.util.function.Predicate<Deal> keep) {
        // Returns a fresh list so callers can sort it without reordering the catalogue.
        List<Deal> list = new ArrayList<>();
        for (Deal d : store.cat.deals) if (keep.test(d)) list.add(d);
        return list;
    }

    private Resp feed(List<Deal> page, User u, long now, String feed) {
        JsonArray data = new JsonArray();
        // Each deal becomes a summary for this user at this instant; the impression id is made by
        // the store from the feed name.
        for (Deal d : page) data.add(store.dealSummary(d, u, now));
        JsonObject o = BackendServer.ok(data);
        o.addProperty("impression_id", store.impression(feed));
        return Resp.json(o);
    }

    /** Pages a list by the body's page_id and count (FeedRequest), for the body's user. */
    private Resp pagedFeed(Req r, List<Deal> list, long now) {
        JsonObject b = r.json();
        String channel = str(b, "channel");
        // The body's channel names the impression feed, defaulting to "feed" when absent or blank.
        return feed(page(list, num(b, "page_id", 0), num(b, "count", 10)), user(r), now, channel.isEmpty() ? "feed" : channel);
    }

    static <T> List<T> page(List<T> list, int page, int count) {
        // A count of zero or less becomes 10 and a negative page becomes 0. With 25 items, page 2
        // and count 10 give from = 20 and items 20 to 24; page 3 gives an empty list. The result
        // is a subList view of the input.
        if (count <= 0) count = 10;
        int from = Math.max(0, page) * count;
        return from >= list.size() ? Collections.<T>emptyList() : list.subList(from, Math.min(list.size(), from + count));
    }

    private Resp channelFeed(Req r, long now) {
        // A missing or unreadable channel_id becomes 0, which matches only a catalogue channel
        // with id 0.
        int channelId = num(r.json(), "channel_id", 0);
        List<Deal> list;
        // Channel id -2 is not looked up in the catalogue: it lists valid deals that have share
        // data, most shared first.
        if (channelId == -2) {
            list = deals(d -> d.share != null && store.valid(d, now));
            list.sort(Comparator.comparingLong(d -> -d.share.share_count));
            return pagedFeed(r, list, now);
        }
        Store.Channel ch = null;
        // No break, so if two channels share an id the last one wins.
        for (Store.Channel c : store.cat.channels) if (c.id == channelId) ch = c;
        if (ch == null) return Resp.json(BackendServer.error(404, "no channel " + channelId));
        String sort = ch.sort;
        // A price_asc channel ignores channel membership and lists every valid deal; other sorts
        // keep only deals tagged with this channel.
        list = "price_asc".equals(sort) ? deals(d -> store.valid(d, now)) : deals(d -> store.valid(d, now) && d.channels.contains(channelId));
        // price_asc sorts cheapest first, "off" sorts by the discount of the current price from
        // original_price largest first, and any other sort sorts by sales, highest first.
        if ("price_asc".equals(sort)) list.sort(Comparator.comparingDouble(d -> store.price(d, now)));
        else if ("off".equals(sort)) list.sort(Comparator.comparingDouble(d -> -Store.off(store.price(d, now), d.original_price)));
        else list.sort(Comparator.comparingInt(d -> -d.sales));
        return pagedFeed(r, list, now);
    }

    private Resp flashFeed(Req r, long now) {
        List<Deal> list;
        // Upcoming deals sort by start_min, soonest first. Deals with valid == 0 are left out, but
        // store.valid is not applied, since the flash checks decide timing.
        if (r.path.contains("comming")) {
            list = deals(d -> d.valid != 0 && store.flashComing(d, now));
            list.sort(Comparator.comparingInt(d -> d.flash.start_min));
        } else {
            list = deals(d -> d.valid != 0 && store.flashOngoing(d, now));
            // Only flash_deal_top_feeds contains "top", so it ranks by flash discount; the ongoing
            // feed lists deals that end soonest first.
            if (r.path.contains("top")) list.sort(Comparator.comparingDouble(d -> -Store.off(d.flash.price, d.original_price)));
            else list.sort(Comparator.comparingInt(d -> d.flash.end_min));
        }
        return pagedFeed(r, list, now);
    }

    /** Deals of the user's interests first, then by sales; "fav_recommend" leaves out the user's favorites. */
    private Resp recommendFeed(Req r, long now) {
        User u = user(r);
        // This feed uses the user's stored gender only, not a gender in the query.
        boolean forFavorites = "fav_recommend".equals(str(r.json(), "channel"));
        List<Deal> list = deals(d -> store.valid(d, now) && !d.skip && !(forFavorites && u.favorites.contains(d.id)) && genderFits(d.gender, u.gender));
        // Deals sharing any interest with the user get key 0 and sort ahead of those with none
        // (key 1); within each group higher sales come first.
        list.sort(Comparator.comparingInt((Deal d) -> Collections.disjoint(d.interests, u.interests) ? 1 : 0).thenComparingInt(d -> -d.sales));
        return pagedFeed(r, list, now);
    }

    // ---- favorites, reminders, likes ----

    private Resp favorites(Req r, long now) {
        JsonObject b = r.json();
        User u = user(r);
        // Paging values come from the body here, unlike the news feeds, which read the query.
        int page = num(b, "page_id", 0), count = num(b, "count", 10);
        if ("video".equals(str(b, "type")) || "fav_video".equals(str(b, "channel"))) {
            List<Integer> ids = new ArrayList<>(u.favoriteVideos);
            // Reversed so that the last entries in favoriteVideos' iteration order come first.
            Collections.reverse(ids);
            JsonArray data = new JsonArray();
            for (int id : page(ids, page, count)) data.add(store.videoFields(store.video(id), u));
            JsonObject o = BackendServer.ok(data);
            o.addProperty("impression_id", store.impression("fav_video"));
            return Resp.json(o);
        }
        List<Deal> list = new ArrayList<>();
        // Inserting at index 0 reverses the favorites' iteration order, matching the video branch
        // above.
        for (int id : u.favorites) list.add(0, store.deal(id));
        return feed(page(list, page, count), u, now, "fav_deal");
    }

    private Resp batchCancel(Req r) {
        User u = user(r);
        int removed = 0;
        // Every array in the body is read as deal ids whatever its key; other values are skipped.
        for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                int dealId = id.getAsInt();
                // Only ids actually removed from favorites are counted, while a reminder for the
                // id is dropped either way.
                if (u.favorites.remove(dealId)) removed++;
                u.reminders.remove(dealId);
            }
        }
        JsonObject o = BackendServer.error(0, "removed " + removed);
        // The remaining favorite count is sent as a string.
        o.add("data", Store.obj("favorite_count", String.valueOf(u.favorites.size())));
        return Resp.json(o);
    }

    /** A reminder also makes the deal a favorite; removing it keeps the favorite. */
    private Resp remind(Req r, boolean add) {
        User u = user(r);
        JsonObject b = r.json();
        // The id is read from deal_id, then dealId, then id; each name is used only when the one
        // before is missing or unreadable, and 0 when all are.
        int dealId = num(b, "deal_id", num(b, "dealId", num(b, "id", 0)));
        Deal d = store.deal(dealId);
        if (d == null) return Resp.json(BackendServer.error(404, "no deal " + dealId));
        if (add) {
            u.reminders.add(dealId);
            // Adding a reminder also favorites the deal, so cancelling favorites in batchCancel
            // drops both.
            u.favorites.add(dealId);
        } else {
            u.reminders.remove(dealId);
        }
        return Resp.json(BackendServer.error(0, (add ? "reminding " : "not reminding ") + dealId));
    }

    private Resp like(Req r, boolean add) {
        User u = user(r);
        JsonObject b = r.json();
        // Same fallback order as remind, with news_id, newsId and id.
        int newsId = num(b, "news_id", num(b, "newsId", num(b, "id", 0)));
        if (store.news(newsId) == null) return Resp.json(BackendServer.error(404, "no news " + newsId));
        if (add) u.likes.add(newsId); else u.likes.remove(newsId);
        JsonObject data = new JsonObject();
        data.addProperty("news_id", newsId);
        data.addProperty("like_status", add);
        // The count is read after the change, so it already includes or excludes this user.
        data.addProperty("likes_count", store.likeCount(newsId));
        return Resp.json(BackendServer.ok(data));
    }

    /** News, newest first, with the deal of every third news item after it. */
    private Resp explore(Req r, long now) {
        User u = user(r);
        List<Store.News> news = new ArrayList<>(store.cat.news);
        // Sorting by id descending puts the highest ids, taken as newest, first.
        news.sort(Comparator.comparingInt(n -> -n.id));
        List<JsonObject> items = new ArrayList<>();
        for (int i = 0; i < news.size(); i++) {
            items.add(store.complexNews(news.get(i), u));
            Deal d = store.deal(news.get(i).deal);
            // i % 3 == 2 holds for indices 2, 5, 8 and so on, so with seven news items deals
            // follow the third and sixth, and only if the linked deal exists and is currently
            // valid.
            if (i % 3 == 2 && d != null && store.valid(d, now)) items.add(store.complexDeal(d, u, now));
        }
        return complex(items, r, "explore_recommend");
    }

    private Resp likedFeed(Req r) {
        User u = user(r);
        List<JsonObject> items = new ArrayList<>();
        // Inserting at index 0 lists the likes in reverse iteration order.
        for (int id : u.likes) items.add(0, store.complexNews(store.news(id), u));
        return complex(items, r, "explore_like");
    }

    private Resp complex(List<JsonObject> items, Req r, String feed) {
        JsonArray data = new JsonArray();
        // Page and count come from the query string here, not the body.
        for (JsonObject o : page(items, r.qInt("page_id", 0), r.qInt("count", 10))) data.add(o);
        JsonObject o = BackendServer.ok(data);
        o.addProperty("impression_id", store.impression(feed));
        return Resp.json(o);
    }

    private Resp videoFeed(Req r) {
        User u = user(r);
        JsonArray data = new JsonArray();
        for (Store.Video v : page(store.cat.videos, r.qInt("page_id", 0), r.qInt("count", 10))) data.add(store.videoFields(v, u));
        JsonObject o = BackendServer.ok(data);
        // The impression feed is the query's channel_id when given, else "video_feed".
        o.addProperty("impression_id", store.impression(r.q("channel_id") == null ? "video_feed" : r.q("channel_id")));
        return Resp.json(o);
    }

    // ---- interests ----

    private Resp interests(Req r) {
        User u = user(r);
        JsonArray all = new JsonArray(), mine = new JsonArray();
        for (Store.Interest i : store.cat.interests) {
            JsonObject o = Store.obj("id_name", i.id_name);
            o.addProperty("id", i.id);
            all.add(o);
        }
        // The user's picks go out as user_id and interest_id pairs, beside the full catalogue
        // list.
        for (int id : u.interests) {
            JsonObject o = Store.obj("user_id", u.id);
            o.addProperty("interest_id", id);
            mine.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("interests", all);
        data.add("user_interests", mine);
        return Resp.json(BackendServer.ok(data));
    }

    private Resp interestOptions(Req r) {
        // With no gender in the query g is "", and genderFits then keeps every interest.
        String g = r.q("gender") == null ? "" : r.q("gender");
        JsonArray data = new JsonArray();
        int order = 0;
        for (Store.Interest i : store.cat.interests) {
            if (!genderFits(i.gender, g)) continue;
            // An interest with no gender of its own echoes the requested gender.
            JsonObject o = Store.obj("gender", i.gender != null ? i.gender : g);
            o.addProperty("image", "http://img.example/interests/" + i.id + "_200x200.png");
            o.addProperty("id_name", i.id_name);
            o.addProperty("en_name", i.en_name);
            // order is 1-based over the interests kept, so filtered ones leave no gaps; it and the
            // id are sent as strings.
            o.addProperty("order", String.valueOf(++order));
            o.addProperty("status", "1");
            // created_time is the store's base time, so it is the same for every interest.
            o.addProperty("created_time", Store.utc(store.base));
            o.addProperty("id", String.valueOf(i.id));
            data.add(o);
        }
        return Resp.json(BackendServer.ok(data));
    }

    private Resp saveInterests(Req r) {
        User u = user(r);
        JsonElement ids = r.json().get("selected_interest_ids");
        // A missing or non-array field leaves the user's interests untouched.
        if (ids == null || !ids.isJsonArray()) return Resp.json(BackendServer.error(400, "selected_interest_ids missing"));
        // Saving replaces the old selection; ids not in the catalogue are dropped, and a duplicate
        // id adds its interest again unless interests ignores repeats.
        u.interests.clear();
        for (JsonElement e : ids.getAsJsonArray()) {
            for (Store.Interest i : store.cat.interests) if (i.id == e.getAsInt()) u.interests.add(i.id);
        }
        return Resp.json(BackendServer.error(0, u.interests.size() + " interests saved"));
    }

    // ---- login, profile, rewards ----

    private Resp login(Req r, long now) {
        JsonObject b;
        try {
            // The body must decrypt and parse as JSON; a bad Base64, padding or JSON answers 400
            // before any user is touched.
            b = Req.parse(decrypt(r.body));
        } catch (Exception e) {
            return Resp.json(400, BackendServer.error(400, "login body is not DES-encrypted JSON: " + e));
        }
        String id = str(b, "UserId");
        if (id.isEmpty() && r.header("X-User-Id") != null) id = r.header("X-User-Id").trim();
        // With no UserId in the body and no header, a new guest id is generated, so each such
        // login makes its own user.
        User u = store.userFor(id.isEmpty() ? store.newGuestId() : id);
        // A user counts as first logging in until a token is issued below; the token then stays
        // across logins while the JWT is reissued every time.
        boolean firstLogin = u.token.isEmpty();
        // The Facebook flag is taken from the id prefix alone.
        u.facebook = u.id.startsWith("Facebook_");
        if (!str(b, "UserName").isEmpty()) u.name = str(b, "UserName");
        // The avatar URL is built from the hash of the given value, so the same value always maps
        // to the same URL.
        if (!str(b, "Avatar").isEmpty()) u.avatar = "http://img.example/avatars/" + Math.abs(str(b, "Avatar").hashCode()) + "_100x100.png";
        if (!str(b, "Gaid").isEmpty()) u.gaid = str(b, "Gaid");
        if (u.token.isEmpty()) u.token = UUID.randomUUID().toString().replace("-", "");
        u.jwt = jwt(u, now);
        int money = 0;
        User inviter = str(b, "InviteCode").isEmpty() ? null : store.byInviteCode(str(b, "InviteCode"));
        // The inviter is credited only on the invitee's first login, never for a self-invite, and
        // reward 7's daily count can still limit the payout.
        if (firstLogin && inviter != null && inviter != u) {
            u.invitorId = inviter.id;
            inviter.inviteeCount++;
            claim(inviter, 7, 0, now);
        }
        // Reward 5 is paid once ever to a Facebook user, and its money is reported as this login's
        // effect.
        if (u.facebook && u.claimedEver.getOrDefault(5, 0) == 0) money = claim(u, 5, 0, now).get("Money").getAsInt();
        return Resp.json(BackendServer.ok(status(u, effect(0, money, 0), now)));
    }

    private Resp updateUser(Req r, String id) {
        JsonObject b;
        try {
            b = Req.parse(decrypt(r.body));
        } catch (Exception e) {
            return Resp.json(400, BackendServer.error(400, "body is not DES-encrypted JSON: " + e));
        }
        User u = store.userFor(id);
        // Every body key is stored in profile; gender and fcm_token also set their fields, with a
        // JSON null stored as null and a null gender kept as "".
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            String v = e.getValue().isJsonNull() ? null : e.getValue().getAsString();
            if (e.getKey().equals("gender")) u.gender = v == null ? "" : v;
            else if (e.getKey().equals("fcm_token")) u.fcmToken = v;
            u.profile.put(e.getKey(), v);
        }
        return Resp.json(BackendServer.ok(BackendServer.GSON.toJsonTree(u.profile)));
    }

    private Resp actions(Req r, long now) {
        // This host identifies the user by the X-User-Id header only.
        User u = store.userFor(r.header("X-User-Id"));
        if (r.path.equals("/api/v1/action/user/status")) return Resp.json(status(u, effect(0, 0, 0), now));
        if (r.path.equals("/api/v1/action/list")) {
            List<Map<String, String>> log = new ArrayList<>(u.actions);
            Collections.reverse(log);
            // The log is reversed so the newest action comes first, and it is served 20 at a time
            // from offset. With 45 actions, offset 40 gives 5 and offset 60 gives none.
            int offset = Math.max(0, r.qInt("offset", 0));
            return Resp.json(BackendServer.GSON.toJsonTree(log.subList(Math.min(offset, log.size()), Math.min(log.size(), offset + 20))));
        }
        if (r.path.startsWith("/api/v1/action/reward/")) {
            // The reward id is the last path segment; a non-numeric one becomes -1, an unknown
            // reward, which claim reports as error 1.
            int rewardId = toInt(r.path.substring(r.path.lastIndexOf('/') + 1), -1);
            return Resp.json(status(u, claim(u, rewardId, r.qInt("newsid", 0), now), now));
        }
        return Resp.json(404, BackendServer.error(404, "no route " + r.method + " " + r.host + r.path));
    }

    /**
     * Claims a reward within its daily count and logs the action. A check-in (20001) pays the reward's
     * coins times the days signed in a row, so coins / reward = days; a deal reward (20004) needs a deal.
     */
    private JsonObject claim(User u, int rewardId, int newsId, long now) {
        Store.Reward reward = store.cat.rewards.get(String.valueOf(rewardId));
        long day = now / DAY;
        // The per-day counters are cleared when the day changes, before the reward is even looked
        // up.
        if (u.claimDay != day) {
            u.claimedToday.clear();
            u.claimDay = day;
        }
        // Error 1 is an unknown reward, 2 means today's count is used up, and 3 is reward 20004
        // with no deal for the id, which arrives as newsid.
        if (reward == null) return effect(0, 0, 1);
        if (u.claimedToday.getOrDefault(rewardId, 0) >= reward.count) return effect(0, 0, 2);
        if (rewardId == 20004 && store.deal(newsId) == null) return effect(0, 0, 3);
        int coin = reward.coin;
        if (rewardId == 20001) {
            // The streak grows only if the last check-in was the day before, and otherwise
            // restarts at 1. With coin 10 and a streak of 2 from yesterday, today's check-in sets
            // the streak to 3 and pays 30.
            u.streak = u.lastCheckInDay == day - 1 ? u.streak + 1 : 1;
            u.lastCheckInDay = day;
            coin = reward.coin * u.streak;
        }
        u.coin += coin;
        u.money += reward.money;
        u.claimedToday.merge(rewardId, 1, Integer::sum);
        u.claimedEver.merge(rewardId, 1, Integer::sum);
        // LinkedHashMap keeps the fields in this order when the log is serialized.
        Map<String, String> action = new java.util.LinkedHashMap<>();
        action.put("ActionId", String.valueOf(rewardId));
        action.put("Coin", String.valueOf(coin));
        action.put("Money", String.valueOf(reward.money));
        action.put("Date", Store.utc(now));
        action.put("UserId", u.id);
        action.put("NewsId", String.valueOf(newsId));
        u.actions.add(action);
        // The effect reports the coins actually paid, which for check-ins include the streak
        // multiplier.
        return effect(coin, reward.money, 0);
    }

    /**
     * An error of 0 marks success; the other codes come from claim.
     */
    private static JsonObject effect(int coin, int money, int error) {
        JsonObject e = new JsonObject();
        e.addProperty("Coin", coin);
        e.addProperty("Money", money);
        e.addProperty("Error", error);
        return e;
    }

    /** UserStatusExpression: the user's balance, reward status for today, tokens and the given effect. */
    private JsonObject status(User u, JsonObject effect, long now) {
        long day = now / DAY;
        JsonArray rewards = new JsonArray();
        for (Map.Entry<String, Store.Reward> e : store.cat.rewards.entrySet()) {
            int id = toInt(e.getKey(), 0);
            // Counts saved on an earlier day are ignored, so every reward shows full again after
            // midnight before any claim resets them.
            int used = u.claimDay == day ? u.claimedToday.getOrDefault(id, 0) : 0;
            int remain = Math.max(0, e.getValue().count - used);
            JsonObject o = new JsonObject();
            o.addProperty("RewardId", id);
            o.addProperty("Remain", remain);
            // An exhausted reward shows the next UTC midnight in epoch milliseconds as NextTime;
            // one still available shows the current time.
            o.addProperty("NextTime", remain == 0 ? (day + 1) * DAY : now);
            o.addProperty("Total", e.getValue().count);
            rewards.add(o);
        }
        JsonObject s = Store.obj("UserId", u.id);
        s.addProperty("Coin", u.coin);
        s.addProperty("Money", u.money);
        s.addProperty("InviteCode", u.inviteCode);
        s.addProperty("CurrentTime", now);
        s.add("RewardStatus", rewards);
        s.add("Effect", effect);
        s.addProperty("InviteeCount", u.inviteeCount);
        // Invitor appears only for users who joined with a valid invite code.
        if (u.invitorId != null) s.add("Invitor", Store.obj("UserId", u.invitorId));
        // needSelectInterest is true while the user has no saved interests.
        s.addProperty("needSelectInterest", u.interests.isEmpty());
        s.addProperty("GwtToken", u.jwt);
        s.addProperty("Token", u.token);
        s.addProperty("UserName", u.name);
        s.addProperty("Avatar", u.avatar);
        s.addProperty("FacebookLogin", u.facebook);
        return s;
    }

    /** A signed HS256 JWT (header.payload.signature, base64url) valid for 30 days. */
    private static String jwt(User u, long now) {
        // JWT segments use URL-safe Base64 without padding.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject payload = Store.obj("sub", u.id);
        payload.addProperty("iss", "api.example");
        payload.addProperty("jti", UUID.randomUUID().toString());
        payload.addProperty("name", u.name);
        payload.addProperty("iat", now / 1000);
        // iat and exp are in seconds; 30 days add 2,592,000 seconds.
        payload.addProperty("exp", now / 1000 + 30 * 86400);
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec("backend-stand-in".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // The signature is HMAC-SHA256 over "header.payload" with a fixed server key.
            return head + "." + b64.encodeToString(mac.doFinal(head.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Undoes the app's DesCipher.encryptDes: Base64, DES/ECB with PKCS#5/7 padding, the app's key. */
    static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec reads the first 8 bytes of the key, which getBytes encodes in the platform
        // default charset; a shorter key throws.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes())));
        // Whitespace around the Base64 text is trimmed; decoding or padding failures propagate to
        // the caller, which answers 400.
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
    }

    // ---- small JSON helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Numbers come back as their text, and the result is trimmed, so " 42 " reads as "42".
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static int num(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        // A missing or JSON null field gives def, and so does a value Gson cannot read as an int,
        // such as "abc"; a numeric string like "12" reads as 12.
        try { return e == null || e.isJsonNull() ? def : e.getAsInt(); } catch (RuntimeException x) { return def; }
    }

    static int toInt(String s, int def) {
        // Surrounding spaces are ignored, and a null or non-numeric string gives def.
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return def; }
    }
}
