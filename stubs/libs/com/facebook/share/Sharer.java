// Stand-in for the Facebook SDK (not served by any registry here): the outcome of a share.
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
