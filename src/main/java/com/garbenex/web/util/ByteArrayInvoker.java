/*
 * Decodes the bytes with the platform default charset and writes the text as one string, not as a
 * number array.
 */
package com.garbenex.web.util;

class ByteArrayInvoker extends BaseInvoker {

    public ByteArrayInvoker(Object param, JsonFactory jsonFactory) {
        super(param, jsonFactory);
    }

    public String getJson() {
        byte[] obj = (byte[]) super.getValue();
        return format(new String(obj, 0, obj.length));
    }
}
