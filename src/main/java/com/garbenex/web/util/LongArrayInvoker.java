/*
 * Writes a long[] as a JSON array; each value is boxed to Long and routed by toJson to
 * NumberInvoker.
 */
package com.garbenex.web.util;

class LongArrayInvoker extends BaseInvoker {

    public LongArrayInvoker(Object param, JsonFactory jsonFactory) {
        super(param, jsonFactory);
    }

    public String getJson() {
        long[] target = (long[]) super.getValue();
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (long obj : target) {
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
