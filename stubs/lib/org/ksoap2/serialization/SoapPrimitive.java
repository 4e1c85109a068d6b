// Small working replacement for ksoap2-android (not served by any registry here).
// A text-only element of a reply; toString gives its text.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
