// Stand-in for the app's other servers: ads-config.example (the ads library's config, own ads and
// their pings), and every image host (a solid-colour PNG) and page host (an HTML page naming the path).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import stubs.backend.BackendServer.Req;
import stubs.backend.BackendServer.Resp;

final class AssetRoutes {
    private static final Pattern SIZE = Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.\\w+$");
    private final Store store;

    AssetRoutes(Store store) {
        this.store = store;
    }

    Resp handle(Req r) {
        if (r.host.equals("ads-config.example")) return ads(r);
        String p = r.path.toLowerCase();
        if (p.matches(".*\\.(png|jpe?g|gif|webp)$") || p.contains("/picture") || p.contains("/images/")) return png(r);
        String page = esc(r.host + r.path);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page + "</title></head>"
                + "<body><h1>" + page + "</h1><p>" + (r.query.isEmpty() ? "" : esc(r.query.toString())) + "</p></body></html>";
        return new Resp(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- ads library ----

    private Resp ads(Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        JsonObject config = store.cat.ads.configs.get(name);
        if (config != null) return Resp.json(config);
        if (r.path.startsWith("/track/")) {
            String key = r.path.substring("/track/".length()) + ":" + r.q("ad");
            store.countAd(key);
            return new Resp(200, "text/plain; charset=UTF-8", ("counted " + key + " " + store.adEvents(key)).getBytes(StandardCharsets.UTF_8));
        }
        String slot = slotOf(name);
        if (slot != null || r.path.contains("own")) return ownAds(r, slot);
        return Resp.json(404, BackendServer.error(404, "no route " + r.method + " " + r.host + r.path));
    }

    /** The slot whose config lists a unit with this AdPlacementId (the library asks for the config URL resolved against it). */
    private String slotOf(String placementId) {
        for (JsonObject config : store.cat.ads.configs.values()) {
            for (Map.Entry<String, JsonElement> slot : config.getAsJsonObject("AdUnitDetails").entrySet()) {
                for (JsonElement unit : slot.getValue().getAsJsonArray()) {
                    if (placementId.equals(AppRoutes.str(unit.getAsJsonObject(), "AdPlacementId"))) return slot.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Own ads of a slot: {"List":[...]} as OwnAdLoader parses it. The slot is the unit's (path), else the
     * query's or body's slot, unit or AdPlacementId ("own_flashgo_feed" names FLASHGO_FEED); "*" ads fit any slot.
     */
    private Resp ownAds(Req r, String unitSlot) {
        String slot = unitSlot == null ? "" : unitSlot;
        for (String key : new String[] {"slot", "unit", "AdPlacementId"}) {
            if (slot.isEmpty() && r.q(key) != null) slot = r.q(key);
            if (slot.isEmpty()) slot = AppRoutes.str(r.json(), key);
        }
        slot = slot.replaceFirst("^own_", "").toUpperCase();
        JsonArray list = new JsonArray();
        for (Store.OwnAd ad : store.cat.ads.own_ads) {
            if (!ad.slot.equals("*") && !ad.slot.equalsIgnoreCase(slot)) continue;
            String track = "http://ads-config.example/track/%s?ad=" + ad.id + "&slot=" + slot;
            JsonObject o = Store.obj("Title", ad.title);
            o.addProperty("Desc", ad.desc);
            o.addProperty("ActionDesc", ad.action);
            o.addProperty("ImageUrl", "http://img.example/ads/own_" + ad.id + "_" + ad.width + "x" + ad.height + ".png");
            o.addProperty("IconUrl", "http://img.example/ads/own_" + ad.id + "_icon_96x96.png");
            o.addProperty("TargetUri", ad.target);
            JsonArray impressions = new JsonArray(), clicks = new JsonArray();
            impressions.add(String.format(track, "impression"));
            clicks.add(String.format(track, "click"));
            o.add("ImpressionCallbackUrls", impressions);
            o.add("ClickCallbackUrls", clicks);
            o.addProperty("Duration", ad.duration);
            o.addProperty("ImageWidth", ad.width);
            o.addProperty("ImageHeight", ad.height);
            o.add("MustInstalled", BackendServer.GSON.toJsonTree(ad.must_installed == null ? new String[0] : ad.must_installed.toArray()));
            o.add("MustNotInstalled", BackendServer.GSON.toJsonTree(ad.must_not_installed == null ? new String[0] : ad.must_not_installed.toArray()));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("List", list);
        return Resp.json(o);
    }

    // ---- images ----

    /** A solid-colour RGB PNG; size from a "_WxH." suffix of the path (else 100x100), colour from the path. */
    private static Resp png(Req r) {
        int w = 100, h = 100;
        Matcher m = SIZE.matcher(r.path);
        if (m.find()) {
            w = Math.max(1, Math.min(1280, Integer.parseInt(m.group(1))));
            h = Math.max(1, Math.min(1280, Integer.parseInt(m.group(2))));
        }
        int rgb = (r.host + r.path).hashCode() | 0x404040;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return new Resp(200, "image/png", out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
