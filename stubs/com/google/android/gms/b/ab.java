package com.google.android.gms.b;

import java.util.Map;

/**
 * Stand-in for a network library's cache entry, under an obfuscated name: the body, its ETag and
 * headers, and until when it is fresh.
 */
public class ab {
    public byte[] a;
    public String b;
    public Map<String, String> c;
    public long d;
}
