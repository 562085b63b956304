package com.google.android.gms.b;

import java.util.Map;

/**
 * Stand-in for a network library's network response, under its obfuscated name: the body and the
 * headers.
 */
public class mi {
    public final byte[] b;
    public final Map<String, String> c;

    public mi(byte[] body, Map<String, String> headers) {
        b = body;
        c = headers;
    }
}
