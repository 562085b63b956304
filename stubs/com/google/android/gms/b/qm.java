package com.google.android.gms.b;

/**
 * Stand-in for a network library's parsed response, under its obfuscated name: the result and its
 * cache entry.
 */
public class qm<T> {
    public final T a;
    public final ab b;

    private qm(T result, ab cacheEntry) {
        a = result;
        b = cacheEntry;
    }

    /** A successful response. */
    public static <T> qm<T> a(T result, ab cacheEntry) {
        return new qm<>(result, cacheEntry);
    }

    /** Listener of results. */
    public interface b_2<T> {
        void a(T response);
    }

    /** Listener of errors. */
    public interface a_2 {
        void a(Exception error);
    }
}
