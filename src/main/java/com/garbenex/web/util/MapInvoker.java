/*
 * Writes a Map as a JSON object in keySet order; each key goes through the base format helper, as
 * text values do, and each value, fetched with get, through toJson.
 */
package com.garbenex.web.util;

import java.util.Iterator;
import java.util.Map;

class MapInvoker extends BaseInvoker {

    public MapInvoker(Object param, JsonFactory jsonFactory) {
        super(param, jsonFactory);
    }

    public String getJson() {
        Map target = (Map) getValue();
        Iterator iterator = target.keySet().iterator();
        int count = 0;
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        while (iterator.hasNext()) {
            // The counter, not the builder length, places commas, so an empty map gives {}.
            if (count > 0)
                builder.append(",");
            Object key = iterator.next();
            String json = format(key) + ":" + this.jsonFactory.toJson(target.get(key));
            builder.append(json);
            count++;
        }
        builder.append("}");
        return builder.toString();
    }

}
