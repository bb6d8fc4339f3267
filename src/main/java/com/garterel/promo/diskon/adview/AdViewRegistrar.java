/*
 * Registers the ad view factory under the view type com.garterel.promo.diskon/adview, the name a
 * Flutter widget uses to request these ad views.
 */
package com.garterel.promo.diskon.adview;

import io.flutter.plugin.common.PluginRegistry;

public class AdViewRegistrar {
    public static void register(PluginRegistry.Registrar registrar) {
        registrar
                .platformViewRegistry()
                .registerViewFactory("com.garterel.promo.diskon/adview", new AdPlatformViewFactory(registrar.messenger()));
    }
}
