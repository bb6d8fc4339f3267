// Stand-in for Flutter's v1 embedding (not served by any registry here): no engine runs; a created
// view only keeps its route and the channels the app registers on it.
package io.flutter.facade;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import io.flutter.view.FlutterView;

public final class Flutter {
    private Flutter() {
    }

    public static FlutterView createView(Activity activity, Lifecycle lifecycle, String initialRoute) {
        // The lifecycle is ignored and no Dart runs, unlike Flutter.
        return new FlutterView(activity, initialRoute);
    }
}
