// Stand-in for Crashlytics Answers (not served by any registry here), under its shrunk name: the store
// that sends a batch of event files.
package com.crashlytics.android.a;

import java.io.File;
import java.util.List;

interface aa {
    /** True when the files were sent. */
    boolean a(List<File> files);
}
