package com.garbenex.web.util;

class NumberInvoker extends BaseInvoker {

    public NumberInvoker(Object param, JsonFactory invoker) {
        super(param, invoker);
    }

    public String getJson() {
        return super.getValue() + "";
    }
}
