/*
 * Writes a float[] as a JSON array; each value is boxed to Float and routed by toJson to
 * NumberInvoker, which uses Float's text form.
 */
package com.garbenex.web.util;

class FloatArrayInvoker extends BaseInvoker {

    public FloatArrayInvoker(Object param, JsonFactory jsonFactory) {
        super(param, jsonFactory);
    }

    public String getJson() {
        float[] target = (float[]) super.getValue();
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (float obj : target) {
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
