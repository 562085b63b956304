package com.google.android.gms.b;

import java.io.UnsupportedEncodingException;

public class z extends ok {
    private final qm.b_2<String> a;

    public z(int i, String str, qm.b_2<String> listener, qm.a_2 errorListener) {
        super(i, str, errorListener);
        this.a = listener;
    }

    @Override
    protected qm<String> a(mi response) {
        String str;
        try {
            str = new String(response.b, wa.a(response.c));
        } catch (UnsupportedEncodingException e) {
            str = new String(response.b);
        }
        return qm.a(str, wa.a(response));
    }

    @Override
    protected void a(Object obj) {
        a((String) obj);
    }

    protected void a(String str) {
        this.a.a(str);
    }
}
