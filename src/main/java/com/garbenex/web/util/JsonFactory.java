/*
 * Turns any Java value into JSON text by choosing a serializer for the value's kind and calling
 * its getJson. Serializers for collections, maps and arrays call toJson again for each element, so
 * nesting recurses through this method. A factory carries only the optional date pattern.
 */
package com.garbenex.web.util;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class JsonFactory {
    /**
     * Pattern for SimpleDateFormat, read directly by DateInvoker; null means toLocaleString.
     */
    String dateFmt;

    private JsonFactory() {
    }

    public static JsonFactory newInstance() {
        return new JsonFactory();
    }

    public static JsonFactory newInstance(String dateFmt) {
        JsonFactory factory = new JsonFactory();
        factory.dateFmt = dateFmt;
        return factory;
    }

    public String toJson(Object param) {
        if (param == null) {
            // Null is rendered the way the string serializer renders an empty string.
            return new StringInvoker("", this).getJson();
        }
        BaseInvoker invoker = null;
        String className = param.getClass().getName();
        // Checks run top to bottom and the first match wins, so a value that is both a Collection
        // and a Map is written as an array.
        if (param instanceof Number) {
            invoker = new NumberInvoker(param, this);
        } else if (param instanceof CharSequence) {
            invoker = new StringInvoker(param, this);
        } else if (param instanceof Collection<?>) {
            invoker = new CollectionInvoker(param, this);
        } else if (param instanceof Map<?, ?>) {
            invoker = new MapInvoker(param, this);
        } else if (param instanceof Date) {
            invoker = new DateInvoker(param, this);
        } else if (param instanceof Boolean) {
            invoker = new BooleanInvoker(param, this);
        } else if (className.equals("[I")) {
            invoker = new IntegerArrayInvoker(param, this);
        } else if (className.equals("[Z")) {
            invoker = new BooleanArrayInvoker(param, this);
        } else if (className.equals("[S")) {
            invoker = new ShortArrayInvoker(param, this);
        } else if (className.equals("[J")) {
            invoker = new LongArrayInvoker(param, this);
        } else if (className.equals("[D")) {
            invoker = new DoubleArrayInvoker(param, this);
        } else if (className.equals("[F")) {
            invoker = new FloatArrayInvoker(param, this);
        } else if (className.equals("[B")) {
            invoker = new ByteArrayInvoker(param, this);
        } else if (className.equals("[C")) {
            invoker = new StringInvoker(new String((char[]) param), this);
        } else if (className.startsWith("[L") || className.startsWith("[[")) {
            invoker = new ArrayInvoker(param, this);
        } else {
            invoker = new BeanInvoker(param, this);
        }
        return invoker.getJson();
    }
}
