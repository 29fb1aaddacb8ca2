package com.garbenex.web.util;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

class BeanInvoker extends BaseInvoker {

    public BeanInvoker(Object param, JsonFactory jsonFactory) {
        super(param, jsonFactory);
    }

    public String getJson() {
        Object target = getValue();
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        try {
            for (PropertyDescriptor property : Introspector.getBeanInfo(target.getClass(), Object.class).getPropertyDescriptors()) {
                Method getter = property.getReadMethod();
                if (getter == null)
                    continue;
                if (builder.length() > 1)
                    builder.append(",");
                builder.append("\"" + property.getName() + "\":" + this.jsonFactory.toJson(getter.invoke(target)));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        builder.append("}");
        return builder.toString();
    }

}
