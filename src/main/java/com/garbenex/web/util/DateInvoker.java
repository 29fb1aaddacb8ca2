package com.garbenex.web.util;

import java.text.SimpleDateFormat;
import java.util.Date;

class DateInvoker extends BaseInvoker {

    public DateInvoker(Object param, JsonFactory invoker) {
        super(param, invoker);
    }

    public String getJson() {
        Date date = (Date) super.getValue();
        return super.format(jsonFactory.dateFmt == null ? date.toLocaleString() : new SimpleDateFormat(jsonFactory.dateFmt).format(date));
    }
}
