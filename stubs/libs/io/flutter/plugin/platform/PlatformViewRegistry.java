// Stand-in for Flutter's v1 embedding (not served by any registry here): platform view factories by view type.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    /** False when a factory is already registered for viewTypeId; that one stays. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
