/*
 * Writes a short[] as a JSON array; each value is boxed to Short and routed by toJson to
 * NumberInvoker.
 */
package com.garbenex.web.util;

class ShortArrayInvoker extends BaseInvoker {
    public ShortArrayInvoker(Object param, JsonFactory jsonFactory) {
        super(param, jsonFactory);
    }

    public String getJson() {
        short[] target = (short[]) super.getValue();
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (short obj : target) {
            // Comma before every element but the first, as only the bare bracket has length 1.
            if (builder.length() > 1)
                builder.append(",");
            String json = jsonFactory.toJson(obj);
            builder.append(json);
        }
        builder.append("]");
        return builder.toString();
    }
}
