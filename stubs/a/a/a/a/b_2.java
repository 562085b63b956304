package a.a.a.a;

/**
 * Stand-in for a runtime-permission library's callback, under its obfuscated name.
 */
public interface b_2 {
    /** All the permissions were granted. */
    void a();

    /** A permission was denied. */
    void b();

    /** A permission was denied with "don't ask again". */
    void c();
}
