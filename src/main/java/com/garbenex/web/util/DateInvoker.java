/*
 * Writes a Date as a string: with no pattern on the factory it uses toLocaleString, otherwise a
 * new SimpleDateFormat on each call.
 */
package com.garbenex.web.util;

import java.text.SimpleDateFormat;
import java.util.Date;

class DateInvoker extends BaseInvoker {

    public DateInvoker(Object param, JsonFactory jsonFactory) {
        super(param, jsonFactory);
    }

    public String getJson() {
        Date date = (Date) super.getValue();
        return super.format(jsonFactory.dateFmt == null ? date.toLocaleString() : new SimpleDateFormat(jsonFactory.dateFmt).format(date));
    }
}
