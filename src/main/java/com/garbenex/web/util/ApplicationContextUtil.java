/*
 * Reaches the current Spring web application context through reflection, with no compile-time
 * dependency on Spring, and looks beans up by name. The first call to getInstance caches the
 * context and its getBean, isSingleton and getType methods in static fields. Each lookup method
 * calls getInstance first, so those cached methods are set before use. Every failure is rethrown
 * as ConfigException.
 */
package com.garbenex.web.util;

import com.garbenex.web.ConfigException;
import com.garbenex.web.XAction;

import java.lang.reflect.Method;

public class ApplicationContextUtil {
    private static Object appContext;
    private static Method beanMethod;
    private static Method singletonMethod;
    private static Method typeMethod;

    /**
     * Synchronized so the lookup and caching run once. If ContextLoader is missing or no context
     * is current, appContext stays null, the cause gives way to a fixed message, and the next call
     * tries again.
     */
    public static synchronized Object getInstance() throws ConfigException {
        if (appContext == null) {
            try {
                Class cls = Class.forName("org.springframework.web.context.ContextLoader");
                // The method is static, so the receiver passed to invoke is ignored.
                appContext = cls.getMethod("getCurrentWebApplicationContext").invoke(cls);
                beanMethod = appContext.getClass().getMethod("getBean", new Class[]{String.class});
                singletonMethod = appContext.getClass().getMethod("isSingleton", new Class[]{String.class});
                typeMethod = appContext.getClass().getMethod("getType", new Class[]{String.class});
            } catch (Exception e) {
                throw new ConfigException("spring library for web context is not find.");
            }
        }
        return appContext;
    }

    public static boolean isSingleton(String instanceName) throws ConfigException {
        Object appContext = getInstance();
        boolean flag = false;
        try {
            flag = (Boolean) singletonMethod.invoke(appContext, new Object[]{instanceName});
        } catch (Exception e) {
            throw new ConfigException(e.getMessage());
        }
        return flag;
    }

    public static <T> T getBean(String instanceName) throws ConfigException {
        Object appContext = getInstance();
        T result = null;
        try {
            Object res = beanMethod.invoke(appContext, new Object[]{instanceName});
            // The cast to T is unchecked, so a bean of the wrong type fails only where the caller
            // uses it.
            result = (T) res;
        } catch (Exception e) {
            throw new ConfigException(e.getMessage());
        }
        return result;
    }

    public static Class<? extends XAction> getType(String instanceName) throws ConfigException {
        Object appContext = getInstance();
        Class<? extends XAction> result = null;
        try {
            Class<?> res = (Class) typeMethod.invoke(appContext, new Object[]{instanceName});
            // asSubclass throws when the type does not extend XAction; that, like a null type,
            // ends as ConfigException.
            result = res.asSubclass(XAction.class);
        } catch (Exception e) {
            throw new ConfigException(e.getMessage());
        }
        return result;
    }

}
