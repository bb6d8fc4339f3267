/*
 * Groups a MoPub view binder and media view binder as public mutable fields, with a nested holder
 * whose name-to-id map starts empty.
 */
package com.fenreto.bali.baliadssdk.lib.nativead.ad;

import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.ViewBinder;

import java.util.HashMap;
import java.util.Map;

// 统一视图绑定
public final class AdViewBinders {
    // mopub 的一个绑定
    public ViewBinder viewBinder;
    // mopub 媒体视图的绑定
    public MediaViewBinder mediaViewBinder;

    // 按名称存放视图 id 的映射
    public static final class ViewIdMap {
        private final Map<String, Integer> ids;

        public ViewIdMap() {
            ids = new HashMap<>();
        }
    }

}
