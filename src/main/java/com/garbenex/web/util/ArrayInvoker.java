/*
 * Writes an object array, or an array of arrays, as a JSON array, rendering each element through
 * the factory's toJson.
 */
package com.garbenex.web.util;

class ArrayInvoker extends BaseInvoker {

    public ArrayInvoker(Object param, JsonFactory jsonFactory) {
        super(param, jsonFactory);
    }

    public String getJson() {
        Object[] target = (Object[]) super.getValue();
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (Object obj : target) {
            // Only the bare opening bracket has length 1, so a comma precedes every element after
            // the first.
            if (builder.length() > 1)
                builder.append(",");
            String json = jsonFactory.toJson(obj);
            builder.append(json);
        }
        builder.append("]");
        return builder.toString();
    }


}
