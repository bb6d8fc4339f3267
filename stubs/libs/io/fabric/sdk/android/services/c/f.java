// Stand-in for Fabric (not served by any registry here), under its shrunk name: sends a batch of event files.
package io.fabric.sdk.android.services.c;

import java.io.File;
import java.util.List;

public interface f {
    /** True when the files were sent and may be deleted. */
    boolean a(List<File> files);
}
