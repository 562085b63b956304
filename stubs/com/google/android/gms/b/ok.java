package com.google.android.gms.b;

/**
 * Stand-in for a network library's request base, under its obfuscated name: its method, URL and
 * error listener; a subclass parses the network response and delivers the result.
 */
public abstract class ok {
    private final int method;
    private final String url;
    private final qm.a_2 errorListener;

    public ok(int method, String url, qm.a_2 errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    /** Parses the network response. */
    protected abstract qm<?> a(mi response);

    /** Delivers the parsed result. */
    protected abstract void a(Object result);
}
