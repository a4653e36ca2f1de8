/*
 * A string-to-string map with chainable put helpers; putInt stores the decimal text, so 5 becomes
 * "5".
 */
package com.mb.cl.util;

import java.util.HashMap;

public class ParamMap extends HashMap<String, String> {
    public static ParamMap create() {
        return new ParamMap();
    }

    public ParamMap putInt(String key, int value) {
        put(key, value + "");
        return this;
    }

    public ParamMap putString(String key, String value) {
        put(key, value);
        return this;
    }
}
