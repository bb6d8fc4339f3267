// Stand-in for MoPub SDK native ads (not served by any registry here): why a native request failed.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NATIVE_RENDERER_CONFIGURATION_ERROR
}
