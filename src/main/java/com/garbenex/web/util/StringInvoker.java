/*
 * Writes text through the base format helper; JsonFactory uses it for CharSequence values, char
 * arrays and null.
 */
package com.garbenex.web.util;

class StringInvoker extends BaseInvoker {

    public StringInvoker(Object param, JsonFactory jsonFactory) {
        super(param, jsonFactory);
    }

    public String getJson() {
        return super.format(super.getValue());
    }

}
