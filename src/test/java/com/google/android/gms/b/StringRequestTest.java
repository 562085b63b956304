/*
 * Checks that StringRequest decodes a response body with the charset named in its Content-Type
 * header, and with ISO-8859-1 when the header names none or is missing. Each body goes through
 * parseNetworkResponse and then deliverResponse, and the test reads the result back from the
 * listener's list.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StringRequestTest {
    private final List<String> delivered = new ArrayList<>();
    /**
     * The success listener appends each delivered string to delivered, and no error listener is
     * given.
     */
    private final StringRequest request = new StringRequest(0, "http://127.0.0.1/", delivered::add, null);

    /** Parses the body as the request queue would, then delivers the result. */
    private String parseAndDeliver(String body, java.nio.charset.Charset charset, Map<String, String> headers) {
        Response<String> response = request.parseNetworkResponse(new NetworkResponse(body.getBytes(charset), headers));
        request.deliverResponse(response.result);
        // Reads the newest entry, so a test that calls this twice checks each result on its own.
        return delivered.get(delivered.size() - 1);
    }

    @Test
    public void decodesTheBodyInTheDeclaredCharsetAndDeliversIt() {
        assertEquals("Żółw ☕", parseAndDeliver("Żółw ☕", StandardCharsets.UTF_8,
                Collections.singletonMap("Content-Type", "text/html; charset=UTF-8")));
    }

    @Test
    public void decodesAsIso88591WhenNoCharsetIsDeclared() {
        assertEquals("café", parseAndDeliver("café", StandardCharsets.ISO_8859_1,
                Collections.singletonMap("Content-Type", "text/plain")));
        // With no headers at all, the same ISO-8859-1 bytes must still decode to café.
        assertEquals("café", parseAndDeliver("café", StandardCharsets.ISO_8859_1, Collections.emptyMap()));
    }
}
