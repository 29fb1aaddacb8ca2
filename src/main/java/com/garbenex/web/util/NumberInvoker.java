/*
 * Writes a Number using its toString, so a Double 2.5 becomes 2.5.
 */
package com.garbenex.web.util;

class NumberInvoker extends BaseInvoker {

    public NumberInvoker(Object param, JsonFactory jsonFactory) {
        super(param, jsonFactory);
    }

    public String getJson() {
        return super.getValue() + "";
    }
}
