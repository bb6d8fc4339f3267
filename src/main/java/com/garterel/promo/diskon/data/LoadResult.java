/*
 * Outcome of a page load or request: a code, plus the exception when the load threw.
 */
package com.garterel.promo.diskon.data;

public class LoadResult {
    public static final LoadResult SUCCESS = new LoadResult(0);
    public static final LoadResult FAILURE = new LoadResult(-1);
    public static final LoadResult EMPTY = new LoadResult(1);

    private final int code;
    private final Throwable error;

    public LoadResult(Throwable error) {
        this(-2, error);
    }

    public LoadResult(int code) {
        this(code, null);
    }

    public LoadResult(int code, Throwable error) {
        this.code = code;
        this.error = error;
    }

    /**
     * EMPTY also counts as success; FAILURE (-1) and thrown errors (-2) do not.
     */
    public boolean isSuccess() {
        return code == SUCCESS.code || code == EMPTY.code;
    }

    public boolean isEmpty() {
        return code == EMPTY.code;
    }
}
