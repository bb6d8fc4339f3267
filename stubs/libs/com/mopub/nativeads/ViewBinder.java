// Stand-in for MoPub SDK native ads (not served by any registry here): the view binder of the static renderer.
package com.mopub.nativeads;

public final class ViewBinder {
}
