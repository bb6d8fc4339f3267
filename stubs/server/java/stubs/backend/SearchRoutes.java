// Stand-in for the search module's servers: service.example (suggestions, search by conditions) and
// cdn.service.example (remote config); its like and reminder calls go to AppRoutes, as on api.example.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.backend.BackendServer.Req;
import stubs.backend.BackendServer.Resp;
import stubs.backend.Store.Deal;
import stubs.backend.Store.News;
import stubs.backend.Store.User;

final class SearchRoutes {
    private static final int PAGE = 10;
    private final Store store;
    private final AppRoutes app;

    SearchRoutes(Store store, AppRoutes app) {
        this.store = store;
        this.app = app;
    }

    Resp handle(Req r) {
        if (r.host.equals("cdn.service.example") && r.path.equals("/admin/server_config.json")) {
            JsonObject o = new JsonObject();
            o.addProperty("sug_duration", store.cat.app.sug_duration);
            return Resp.json(o);
        }
        if (r.path.startsWith("/sales/favorite/")) return app.handle(r);
        if (r.path.equals("/sales/search/suggest")) return suggest(r);
        if (r.path.equals("/sales/search/search_by_conditions")) return search(r);
        return Resp.json(404, BackendServer.error(404, "no route " + r.method + " " + r.host + r.path));
    }

    /** Popular words for an empty keyword, else titles and tags that contain it, prefix matches first. */
    private Resp suggest(Req r) {
        String kw = lower(r.q("keyword"));
        String type = r.q("search_type") == null ? "all" : r.q("search_type");
        JsonArray data = new JsonArray();
        if (kw.isEmpty()) {
            for (String w : store.popularWords()) data.add(suggestion(w, "all", "populer"));
        } else {
            Map<String, String> found = new LinkedHashMap<>();
            for (Deal d : store.cat.deals) {
                if (!type.equals("review")) for (String s : words(d.title, d.tags)) if (lower(s).contains(kw)) found.putIfAbsent(s, "product");
            }
            for (News n : store.cat.news) {
                if (!type.equals("product")) for (String s : words(n.title, n.tags)) if (lower(s).contains(kw)) found.putIfAbsent(s, "review");
            }
            List<String> keys = new ArrayList<>(found.keySet());
            keys.sort(Comparator.comparingInt((String s) -> lower(s).startsWith(kw) ? 0 : 1).thenComparingInt(String::length));
            for (String s : keys.subList(0, Math.min(10, keys.size()))) {
                int hits = matches(s, found.get(s)).size();
                data.add(suggestion(s, found.get(s), hits + (found.get(s).equals("product") ? " produk" : " ulasan")));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("impression_id", store.impression("suggest"));
        o.add("data", data);
        return Resp.json(o);
    }

    private static List<String> words(String title, List<String> tags) {
        List<String> out = new ArrayList<>(tags);
        out.add(title);
        return out;
    }

    private static JsonObject suggestion(String text, String type, String extra) {
        JsonObject o = Store.obj("suggest", text);
        o.addProperty("search_type", type);
        o.addProperty("extra", extra);
        return o;
    }

    /** The deals ("product") or news ("review") or both ("all") whose title or tags hold every term. */
    private List<Object> matches(String keyword, String type) {
        long now = System.currentTimeMillis();
        String[] terms = lower(keyword).replaceAll("[^\\p{L}\\p{N}]+", " ").trim().split(" ");
        List<Object> out = new ArrayList<>();
        if (!type.equals("review")) for (Deal d : store.cat.deals) if (store.valid(d, now) && hasAll(d.title, d.tags, terms)) out.add(d);
        if (!type.equals("product")) for (News n : store.cat.news) if (hasAll(n.title, n.tags, terms)) out.add(n);
        return out;
    }

    /** Every term begins a word of the title or tags. */
    private static boolean hasAll(String title, List<String> tags, String[] terms) {
        String text = " " + (title + " " + String.join(" ", tags)).toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ");
        for (String t : terms) if (!text.contains(" " + t)) return false;
        return true;
    }

    private Resp search(Req r) {
        long now = System.currentTimeMillis();
        String kw = lower(r.q("keyword"));
        String type = r.q("search_type") == null ? "all" : r.q("search_type");
        String pageId = r.q("page_id") == null ? "" : r.q("page_id").trim();
        if (pageId.isEmpty() && !kw.isEmpty()) store.countSearch(kw);
        User u = app.user(r);
        List<Object> found = kw.isEmpty() ? new ArrayList<>() : matches(kw, type);
        JsonArray filters = filters(found);

        Long min = r.q("min_price") == null ? null : Long.valueOf(r.q("min_price"));
        Long max = r.q("max_price") == null ? null : Long.valueOf(r.q("max_price"));
        Set<String> ids = new LinkedHashSet<>();
        if (r.q("filter_ids") != null && !r.q("filter_ids").trim().isEmpty()) {
            for (JsonElement e : JsonParser.parseString(r.q("filter_ids")).getAsJsonArray()) ids.add(e.getAsString());
        }
        List<Object> kept = new ArrayList<>();
        for (Object item : found) {
            if ((min != null || max != null) && !(item instanceof Deal)) continue;
            if (item instanceof Deal) {
                double price = store.price((Deal) item, now);
                if (min != null && price < min || max != null && price > max) continue;
            }
            if (passes(item, ids)) kept.add(item);
        }
        kept.sort(order(r.q("sort_mode"), kw, now));

        int from = AppRoutes.toInt(pageId, 0);
        JsonArray data = new JsonArray();
        for (Object item : AppRoutes.page(kept, from / PAGE, PAGE)) data.add(item instanceof Deal ? dealItem((Deal) item, u, now) : newsItem((News) item, u));
        JsonObject o = new JsonObject();
        o.addProperty("next_page_id", from + PAGE < kept.size() ? String.valueOf(from + PAGE) : "");
        String imp = r.q("impression_id");
        o.addProperty("impression_id", imp == null || imp.trim().isEmpty() ? store.impression("search") : imp);
        o.add("data", data);
        o.add("filters", filters);
        return Resp.json(o);
    }

    /** Filter groups drawn from what the keyword found: shops and categories of deals, tags of news. */
    private JsonArray filters(List<Object> found) {
        Map<String, String> shops = new LinkedHashMap<>(), channels = new LinkedHashMap<>(), tags = new LinkedHashMap<>();
        for (Object item : found) {
            if (item instanceof Deal) {
                Deal d = (Deal) item;
                shops.put("seller_" + d.seller, store.seller(d.seller).name);
                for (Store.Channel c : store.cat.channels) if (d.channels.contains(c.id)) channels.put("channel_" + c.id, c.name);
            } else {
                for (String t : ((News) item).tags) tags.put("tag_" + t, t);
            }
        }
        JsonArray groups = new JsonArray();
        if (!shops.isEmpty()) groups.add(group("Toko", true, false, shops));
        if (!channels.isEmpty()) groups.add(group("Kategori", false, false, channels));
        if (!tags.isEmpty()) groups.add(group("Tag", true, true, tags));
        return groups;
    }

    private static JsonObject group(String title, boolean multi, boolean isTag, Map<String, String> items) {
        JsonObject g = Store.obj("title", title);
        g.addProperty("multi", multi);
        g.addProperty("is_tag", isTag);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : items.entrySet()) {
            JsonObject i = Store.obj("id", e.getKey());
            i.addProperty("content", e.getValue());
            list.add(i);
        }
        g.add("items", list);
        return g;
    }

    /** Ids of one kind (seller_, channel_, tag_) are alternatives; kinds must all hold. */
    private static boolean passes(Object item, Set<String> ids) {
        for (String kind : new String[] {"seller_", "channel_", "tag_"}) {
            boolean asked = false, hit = false;
            for (String id : ids) {
                if (!id.startsWith(kind)) continue;
                asked = true;
                String v = id.substring(kind.length());
                if (item instanceof Deal) {
                    Deal d = (Deal) item;
                    hit |= kind.equals("seller_") ? v.equals(String.valueOf(d.seller)) : kind.equals("channel_") && d.channels.contains(AppRoutes.toInt(v, -1));
                } else {
                    hit |= kind.equals("tag_") && ((News) item).tags.contains(v);
                }
            }
            if (asked && !hit) return false;
        }
        return true;
    }

    private Comparator<Object> order(String mode, String kw, long now) {
        Comparator<Object> byRelevance = Comparator.comparingInt(o -> title(o).startsWith(kw) ? 0 : title(o).contains(kw) ? 1 : 2);
        switch (mode == null ? "default" : mode) {
            case "price_asc": return Comparator.comparingDouble(o -> o instanceof Deal ? store.price((Deal) o, now) : Double.MAX_VALUE);
            case "price_desc": return Comparator.comparingDouble(o -> o instanceof Deal ? -store.price((Deal) o, now) : Double.MAX_VALUE);
            case "best_selling": return Comparator.comparingInt(o -> o instanceof Deal ? -((Deal) o).sales : 0);
            case "best_rating": return Comparator.comparingDouble(o -> o instanceof Deal ? -((Deal) o).stars : 0);
            case "hottest": return Comparator.comparingInt(o -> o instanceof Deal ? -((Deal) o).view_count : -store.likeCount(((News) o).id) * 100);
            case "latest": return Comparator.comparingInt(o -> o instanceof Deal ? -((Deal) o).id : -((News) o).id);
            default: return byRelevance;
        }
    }

    private static String title(Object o) { return lower(o instanceof Deal ? ((Deal) o).title : ((News) o).title); }

    private JsonObject dealItem(Deal d, User u, long now) {
        JsonObject deal = store.dealFields(d, now);
        JsonObject o = Store.obj("type", "deal");
        o.addProperty("skip_out", d.skip);
        o.addProperty("like_status", false);
        o.addProperty("flash_remind_status", u.reminders.contains(d.id));
        if (d.flash != null) {
            JsonObject f = Store.obj("starttime", Store.utc(store.at(d.flash.start_min)));
            f.addProperty("endtime", Store.utc(store.at(d.flash.end_min)));
            o.add("flash", f);
        }
        o.add("ecommerce", store.ecommerce(store.seller(d.seller)));
        o.add("dealarticleimage_thumb", Store.obj("image", Store.dealImage(d)));
        o.addProperty("thumb_image_width", 600);
        o.addProperty("thumb_image_height", 600);
        o.add("deal", deal);
        if (d.share != null) {
            JsonObject s = new JsonObject();
            s.addProperty("share_count", d.share.share_count);
            o.add("share", s);
        }
        return o;
    }

    private JsonObject newsItem(News n, User u) {
        JsonObject o = Store.obj("type", "news");
        o.addProperty("skip_out", false);
        o.addProperty("like_status", u.likes.contains(n.id));
        o.addProperty("news_thumb_image", Store.newsImage(n));
        o.add("news", store.newsFields(n));
        o.addProperty("thumb_image_width", n.width);
        o.addProperty("thumb_image_height", n.height);
        return o;
    }

    private static String lower(String s) { return s == null ? "" : s.trim().toLowerCase(Locale.ROOT); }
}
