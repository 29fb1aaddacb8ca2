/*
 * Writes a boolean[] as a JSON array; each element is boxed and sent back through toJson, which
 * hands it to BooleanInvoker.
 */
package com.garbenex.web.util;

class BooleanArrayInvoker extends BaseInvoker {

    public BooleanArrayInvoker(Object param, JsonFactory jsonFactory) {
        super(param, jsonFactory);
    }

    public String getJson() {
        boolean[] target = (boolean[]) super.getValue();
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (boolean obj : target) {
            // Length above 1 means an element already follows the bracket, so a comma is needed.
            if (builder.length() > 1)
                builder.append(",");
            String json = jsonFactory.toJson(obj);
            builder.append(json);
        }
        builder.append("]");
        return builder.toString();
    }

}
