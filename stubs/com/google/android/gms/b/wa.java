package com.google.android.gms.b;

import java.util.Map;

/**
 * Stand-in for a network library's header parser, under its obfuscated name.
 */
public class wa {

    /** The charset of the Content-Type header; ISO-8859-1 when none is given. */
    public static String a(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return "ISO-8859-1";
    }

    /** The cache entry of a response: fresh for the Cache-Control max-age, if any. */
    public static ab a(mi response) {
        ab entry = new ab();
        entry.a = response.b;
        entry.b = response.c.get("ETag");
        entry.c = response.c;
        entry.d = System.currentTimeMillis();
        String cacheControl = response.c.get("Cache-Control");
        if (cacheControl != null) {
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.startsWith("max-age=")) {
                    try {
                        entry.d += Long.parseLong(token.substring(8)) * 1000;
                    } catch (NumberFormatException e) {
                        // Not fresh.
                    }
                }
            }
        }
        return entry;
    }
}
