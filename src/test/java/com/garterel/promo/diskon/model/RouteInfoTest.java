/*
 * Builds RouteInfo objects directly from their five constructor arguments and checks the type,
 * link, param and ids they expose. The fourth argument chooses between in-app and out-of-app, and
 * the fifth is a link or a route name.
 */
package com.garterel.promo.diskon.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** How a route read from the server (route name, type, param) becomes the screen it opens. */
public class RouteInfoTest {

    @Test
    public void routeNamesDecideTheTargetAndItsParam() {
        RouteInfo page = new RouteInfo("", "", "", "app-in", "http://promo-site.example/coin.html");
        assertEquals(RouteType.H5, page.getType());
        assertEquals("http://promo-site.example/coin.html", page.getLink());
        assertEquals(RouteType.APPOUT, new RouteInfo("", "", "", "app-out", "http://shop.example/").getType());
        // Anything other than "app-in" or "app-out" is rejected in the constructor, not later on
        // use.
        assertThrows(RuntimeException.class, () -> new RouteInfo("", "", "", "elsewhere", "http://shop.example/"));

        assertEquals("comingsoon", new RouteInfo("", "", "comingsoon", "app-in", "flash").getParam());
        // A flash route keeps "comingsoon" as its param, but any other value, such as "soon",
        // becomes "ongoing".
        assertEquals("ongoing", new RouteInfo("", "", "soon", "app-in", "flash").getParam());

        RouteInfo cheapest = new RouteInfo("", "Termurah", "9", "app-in", "cheapest");
        assertEquals(RouteType.CHANNEL, cheapest.getType());
        // The "cheapest" route always opens channel 1; the "9" passed as its param is not used as
        // the id.
        assertEquals(1, cheapest.getChannelId());
        // The id text is trimmed before parsing, so " 42 " gives 42. The route name matches in
        // upper case too.
        assertEquals(42, new RouteInfo("", "", " 42 ", "app-in", "DEAL_DETAIL").getDealId());
    }

    @Test
    public void idsAreReadOnlyForTheirOwnRouteType() {
        // A channel route with a non-numeric id fails when it is built.
        assertThrows(RuntimeException.class, () -> new RouteInfo("", "", "abc", "app-in", "channel"));
        RouteInfo video = new RouteInfo("", "", "301", "app-in", "video_detail");
        assertEquals(301, video.getVideoId());
        // A video route throws when asked for a deal id or a link.
        assertThrows(RuntimeException.class, video::getDealId);
        assertThrows(RuntimeException.class, video::getLink);
        // The content id is the exception: it reads as 0 here instead of throwing.
        assertEquals(0, video.getContentId());
    }
}
