package com.garbenex.web.util;

class StringInvoker extends BaseInvoker {

    public StringInvoker(Object param, JsonFactory invoker) {
        super(param, invoker);
    }

    public String getJson() {
        return super.format(super.getValue());
    }

}
