package com.garbenex.web.util;

class ByteArrayInvoker extends BaseInvoker {

    public ByteArrayInvoker(Object param, JsonFactory invoker) {
        super(param, invoker);
    }

    public String getJson() {
        byte[] obj = (byte[]) super.getValue();
        return format(new String(obj, 0, obj.length));
    }
}
