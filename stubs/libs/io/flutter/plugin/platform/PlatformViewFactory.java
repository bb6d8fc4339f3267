// Stand-in for Flutter's v1 embedding (not served by any registry here): makes a platform view when the Dart side asks for one.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;

public abstract class PlatformViewFactory {
    /** Creation arguments reach create() as plain objects, so the codec is not used here. */
    public PlatformViewFactory(StandardMessageCodec createArgsCodec) {
    }


    public abstract PlatformView create(Context context, int viewId, Object args);
}
