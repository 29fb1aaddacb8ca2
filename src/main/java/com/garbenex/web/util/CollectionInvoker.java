/*
 * Writes any Collection as a JSON array in its iterator's order, each element rendered through
 * toJson, so nested containers recurse.
 */
package com.garbenex.web.util;

import java.util.Collection;
import java.util.Iterator;

class CollectionInvoker extends BaseInvoker {

    public CollectionInvoker(Object param, JsonFactory jsonFactory) {
        super(param, jsonFactory);
    }

    public String getJson() {
        Collection target = (Collection) getValue();
        Iterator iterator = target.iterator();
        int count = 0;
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        while (iterator.hasNext()) {
            // A counter, not the builder length, places the commas; an empty collection gives [].
            if (count > 0)
                builder.append(",");
            Object obj = iterator.next();
            String json = this.jsonFactory.toJson(obj);
            builder.append(json);
            count++;
        }
        builder.append("]");
        return builder.toString();
    }

}
