// Stand-in for Flutter's v1 embedding (not served by any registry here): the default codec; messages
// are not encoded in this stand-in, so it only names the choice.
package io.flutter.plugin.common;

public final class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    private StandardMessageCodec() {
    }
}
