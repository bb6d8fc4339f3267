package com.garterel.promo.diskon.data;

import com.garterel.promo.diskon.model.TabNames;
import com.garterel.promo.diskon.network.ApiClient;
import com.garterel.promo.diskon.network.response_data.BaseResponse;
import com.garterel.promo.diskon.network.response_expression.SloganExpression;
import com.garterel.promo.diskon.util.ThreadUtil;
import com.garterel.promo.diskon.util.Lazy;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Lazily created singleton that fetches tab slogans only while at least one listener is
 * registered, and posts the outcome to every listener through ThreadUtil.post. On success the
 * response becomes TabNames and is passed with code 0. A non-zero error number or a missing body
 * passes code -3 with null names. An IOException is only printed, so listeners are not told
 * anything in that case.
 */
public class SloganManager {
    private static final Lazy<SloganManager> INSTANCE = new Lazy<>(SloganManager::new);
    /**
     * LinkedHashSet keeps listeners in registration order and ignores duplicates.
     */
    private Set<SloganListener> listeners = new LinkedHashSet<>();

    public void addListener(SloganListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SloganListener listener) {
        listeners.remove(listener);
    }

    public static SloganManager getInstance() {
        return INSTANCE.get();
    }

    private SloganManager() {
    }

    public void refreshSlogans() {
        // With no listeners no request is made, since nobody would receive the result.
        if (listeners.isEmpty()) return;
        ThreadUtil.submitNetworkRethrowing(() -> fetchSlogans());
    }

    private void fetchSlogans() {
        try {
            BaseResponse<SloganExpression> response = ApiClient.getMiscService().getSlogan().execute().body();
            if (response != null && response.getErrorNo() == 0) {
                final TabNames names = TabNames.fromExpression(response.getData());
                // The loop over listeners runs in the posted task, not on the network thread.
                ThreadUtil.post(() -> notifySlogans(names));
            } else {
                ThreadUtil.post(() -> notifyError());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void notifySlogans(TabNames names) {
        for (SloganListener listener : listeners) {
            if (listener != null) {
                listener.onResult(0, names);
            }
        }
    }

    private void notifyError() {
            for (SloganListener listener : listeners) {
                if (listener != null) {
                    listener.onResult(-3, null);
                }
            }
    }

    public interface SloganListener {
        void onResult(int code, TabNames tabNames);
    }
}
