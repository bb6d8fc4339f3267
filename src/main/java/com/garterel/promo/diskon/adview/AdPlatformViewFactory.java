/*
 * Creates an AdPlatformView for each Flutter request of the registered view type. The creation
 * arguments arrive decoded by StandardMessageCodec. They are cast to a map and handed to the view
 * along with the messenger and the view id.
 */
package com.garterel.promo.diskon.adview;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

class AdPlatformViewFactory extends PlatformViewFactory {
    private BinaryMessenger messenger;

    public AdPlatformViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        // This unchecked cast succeeds only when the Flutter side sends a map as the creation
        // params.
        Map<Object, Object> params = (Map<Object, Object>)args;
        return new AdPlatformView(context, messenger, id, params);
    }

}
