/*
 * Writes a double[] as a JSON array; each value is boxed to Double and routed by toJson to
 * NumberInvoker, which uses Double's text form.
 */
package com.garbenex.web.util;

class DoubleArrayInvoker extends BaseInvoker {

    public DoubleArrayInvoker(Object param, JsonFactory jsonFactory) {
        super(param, jsonFactory);
    }

    public String getJson() {
        double[] target = (double[]) super.getValue();
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (double obj : target) {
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
