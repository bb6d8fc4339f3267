// Stand-in for Flutter's v1 embedding (not served by any registry here): an Android view shown inside a Flutter page.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
