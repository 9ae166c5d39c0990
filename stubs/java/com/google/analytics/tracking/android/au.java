// Stand-in for Google Analytics v3's MapBuilder (au is the ProGuard name the callers use): builds an
// event hit.
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class au {
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    // createEvent
    public static au a(String category, String action, String label, Long value) {
        au builder = new au();
        builder.fields.put("type", "event");
        builder.fields.put("category", category);
        builder.fields.put("action", action);
        builder.fields.put("label", label);
        if (value != null) builder.fields.put("value", value.toString());
        return builder;
    }

    // build
    public Map<String, String> a() {
        return new LinkedHashMap<String, String>(fields);
    }
}
