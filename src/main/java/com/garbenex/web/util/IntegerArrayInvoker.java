/*
 * Writes an int[] as a JSON array; each value is boxed to Integer and routed by toJson to
 * NumberInvoker.
 */
package com.garbenex.web.util;

class IntegerArrayInvoker extends BaseInvoker {

    public IntegerArrayInvoker(Object param, JsonFactory jsonFactory) {
        super(param, jsonFactory);
    }

    public String getJson() {
        int[] target = (int[]) super.getValue();
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int obj : target) {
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
