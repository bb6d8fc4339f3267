/*
 * Public entry point whose static methods each forward unchanged to AdManager. It also declares
 * the two callback interfaces those calls accept: init takes a RequestProvider that builds an
 * OkHttp Request on demand, and registerCallback takes a FetchCallback that receives request,
 * failure and completion events.
 */
package com.fenreto.bali.baliadssdk.lib.base.config;

import android.content.Context;

import java.util.List;

import okhttp3.Request;

import com.fenreto.bali.baliadssdk.lib.base.core.AdManager;

public final class AdsFacade {
    public interface RequestProvider {
        Request generateFetchHttpRequest();
    }

    public interface FetchCallback {
        void onRequest(Request request);

        void onFailure(Request request, int status, Throwable tr);

        void onComplete(Request request);
    }

    public static void init(Context context, boolean debugMode, RequestProvider requestProvider) {
        AdManager.init(context, debugMode, requestProvider);
    }

    public static void registerCallback(FetchCallback callback) {
        AdManager.addListener(callback);
    }

    public static void initPlatform(AdUnitConfig adUnitConfig, String appId, String apiKey) {
        AdManager.initPlatform(adUnitConfig, appId, apiKey);
    }

    /**
     * Builds an own-server ad request from the RequestProvider passed to init.
     */
    public static Request buildOwnAdRequest(String adUnitId, AdUnitConfig adUnitConfig) {
        return AdManager.buildOwnAdRequest(adUnitId, adUnitConfig);
    }

    public static Context getContext() {
        return AdManager.getContext();
    }

    /**
     * Returns the units for the given id grouped as a list of lists, exactly as AdManager returns
     * them.
     */
    public static List<List<AdUnitConfig>> getAdUnitGroups(String adUnitId) {
        return AdManager.getAdUnits(adUnitId);
    }
}
