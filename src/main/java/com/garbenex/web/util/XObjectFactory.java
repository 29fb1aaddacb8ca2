/*
 * Reads and writes members of objects of one class through reflection: methods by exact signature,
 * fields by name, and bean properties through is, get and set accessors. Each lookup walks from
 * the given class up through its superclasses, stopping before Object, and uses the first match.
 * Members of the class itself are opened with setAccessible when not public, while superclass
 * members of one access level are passed over. Each operation has an overload taking an explicit
 * target and one using the held instance, which exists only if the constructor created it. Unfound
 * members end in a plain Exception.
 */
package com.garbenex.web.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class XObjectFactory {
    /**
     * Created by the constructor when isInit is true; otherwise null for the factory's whole life,
     * as nothing else assigns it.
     */
    private Object instance;
    private Class<?> type;
    private boolean isInit;

    public XObjectFactory(Class<?> cls, boolean isInit) throws Exception {
        this.type = cls;
        this.isInit = isInit;
        if (this.isInit) {
            this.instance = this.type.newInstance();
        }
    }

    public Object invoke(Object instance, String methodName, Class<?>[] types, Object[] args) throws Exception {
        boolean flag = false;
        Object res = null;
        Class cls = type;
        // Lookup stops before Object, so methods declared only by Object, such as an unoverridden
        // toString, are never found and end in the not-found exception.
        while (cls != Object.class) {
            try {
                // getDeclaredMethod needs the exact parameter types, so Integer.class does not
                // match a method taking int.
                Method method = cls.getDeclaredMethod(methodName, types);
                int mode = method.getModifiers();
                if (cls == type) {
                    if (!Modifier.isPublic(mode)) {
                        method.setAccessible(true);
                    }
                } else if (Modifier.isPrivate(mode)) {
                    // A private method of a superclass is passed over and the search goes on
                    // upward.
                    cls = cls.getSuperclass();
                    continue;
                }
                // Exceptions thrown by the target method itself are not caught here; only
                // NoSuchMethodException moves the search to the superclass.
                res = method.invoke(instance, args);
                flag = true;
                break;
            } catch (NoSuchMethodException e) {
                cls = cls.getSuperclass();
            }

        }
        if (!flag) {
            throw new Exception("Method [" + methodName + "] not found in class [" + type.getName() + "]");
        }
        return res;
    }

    public boolean isInited() {
        return this.isInit;
    }

    public Object getInstance() {
        return this.instance;
    }

    public Object getNewInstance() throws Exception {
        return this.type.newInstance();
    }

    public Object invoke(String methodName, Class<?>[] types, Object[] args) throws Exception {
        // Without a held instance each call runs on a new object that is discarded afterwards, so
        // its effects on that object's state are not kept.
        return invoke(this.instance == null ? this.type.newInstance() : this.instance, methodName, types, args);
    }

    public void set(Object instance, String fieldName, Object value) throws Exception {
        boolean flag = false;
        Class cls = this.type;
        while (cls != Object.class) {
            try {
                // Fields match by name only; the first declaring class on the way up wins, so a
                // field of type hides a same-named superclass field.
                Field field = cls.getDeclaredField(fieldName);
                int mode = field.getModifiers();
                if (cls == type) {
                    if (!Modifier.isPublic(mode))
                        field.setAccessible(true);
                } else if (Modifier.isPrivate(mode)) {
                    cls = cls.getSuperclass();
                    continue;
                }
                // Field.set unboxes a wrapper for a primitive field and throws
                // IllegalArgumentException when the value's type does not fit.
                field.set(instance, value);
                flag = true;
                break;
            } catch (NoSuchFieldException e) {
                cls = cls.getSuperclass();
            }
        }
        if (!flag) {
            throw new Exception("Field " + fieldName + "] not found in class [" + type.getName() + "]");
        }
    }

    /**
     * As with invoke, with no held instance the value lands on a new object that is not kept.
     */
    public void set(String fieldName, Object value) throws Exception {
        set(this.instance == null ? this.type.newInstance() : this.instance, fieldName, value);
    }

    public Object get(Object instance, String fieldName) throws Exception {
        Object res = null;
        boolean flag = false;
        Class cls = this.type;
        while (cls != Object.class) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                int mode = field.getModifiers();
                if (cls == type) {
                    if (!Modifier.isPublic(mode))
                        field.setAccessible(true);
                } else if (Modifier.isPrivate(mode)) {
                    cls = cls.getSuperclass();
                    continue;
                }
                res = field.get(instance);
                flag = true;
                break;
            } catch (NoSuchFieldException e) {
                cls = cls.getSuperclass();
            }
        }
        if (!flag) {
            throw new Exception("Field " + fieldName + "] not found in class [" + type.getName() + "]");
        }
        return res;
    }

    public Object get(String fieldName) throws Exception {
        // With no held instance the value is read from a newly constructed object, so it is that
        // object's initial value.
        return get(this.instance == null ? this.type.newInstance() : this.instance, fieldName);
    }

    public Object getProperty(Object instance, String property) throws Exception {
        // Null, empty or blank names are refused; the name is trimmed first, so " name " maps to
        // isName and getName.
        if (property != null && property.trim().length() >= 1) {
            property = property.trim();
            String isMethodName = null;
            String getMethodName = null;
            // The first letter is upper-cased: name gives isName and getName, and the one-letter x
            // gives isX and getX.
            if (property.length() > 1) {
                String subStr = property.substring(0, 1).toUpperCase() + property.substring(1);
                isMethodName = "is" + subStr;
                getMethodName = "get" + subStr;
            } else {
                String subStr = property.toUpperCase();
                isMethodName = "is" + subStr;
                getMethodName = "get" + subStr;
            }
            Object res = null;
            boolean flag = false;
            Class cls = this.type;
            while (cls != Object.class) {
                boolean isInSelf = false;
                // At each class level the is form is tried before the get form, and only
                // no-argument methods count; a match lower in the hierarchy beats any accessor
                // higher up.
                for (String mName : new String[]{isMethodName, getMethodName}) {
                    try {
                        Method method = cls.getDeclaredMethod(mName, new Class[]{});
                        int mode = method.getModifiers();
                        if (cls == type) {
                            if (!Modifier.isPublic(mode))
                                method.setAccessible(true);
                        } else if (Modifier.isProtected(mode)) {
                            // In a superclass a protected accessor is skipped and the next name
                            // form at the same level is tried; private ones are not skipped there.
                            continue;
                        }
                        res = method.invoke(instance, new Object[]{});
                        isInSelf = true;
                        break;
                    } catch (NoSuchMethodException e) {
                    }
                }
                if (isInSelf) {
                    flag = true;
                    break;
                }
                cls = cls.getSuperclass();
            }
            if (!flag) {
                throw new Exception("property [" + property + "] not found in class [" + type.getName() + "]");
            }
            return res;
        } else {
            throw new Exception("property must be set!");
        }
    }

    public Object getProperty(String property) throws Exception {
        // Unlike invoke, set and get, the property methods never create a fresh object and need
        // the held instance.
        if (this.instance == null) {
            throw new Exception("Current instance is not initialized.");
        }
        return getProperty(this.instance, property);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setProperty(Object instance, String property, Object value, Class<?> valueType) throws Exception {
        if (property != null && property.trim().length() >= 1) {
            property = property.trim();
            String mName = null;
            if (property.length() > 1) {
                String subStr = property.substring(0, 1).toUpperCase() + property.substring(1);
                mName = "set" + subStr;
            } else {
                String subStr = property.toUpperCase();
                mName = "set" + subStr;
            }
            boolean flag = false;
            Class cls = this.type;
            while (cls != Object.class) {
                try {
                    // The setter must declare exactly valueType, so setAge(int) needs int.class,
                    // not Integer.class, even though the value itself is passed boxed.
                    Method method = cls.getDeclaredMethod(mName, new Class[]{valueType});
                    int mode = method.getModifiers();
                    if (cls == type) {
                        if (!Modifier.isPublic(mode))
                            method.setAccessible(true);
                    } else if (Modifier.isProtected(mode)) {
                        cls = cls.getSuperclass();
                        continue;
                    }
                    method.invoke(instance, new Object[]{value});
                    flag = true;
                    break;
                } catch (NoSuchMethodException e) {
                    cls = cls.getSuperclass();
                }
            }
            if (!flag) {
                throw new Exception("property [" + property + "] not found in class [" + type.getName() + "]");
            }
        } else {
            throw new Exception("property must be set!");
        }
    }

    public void setProperty(String property, Object value, Class<?> valueType) throws Exception {
        // Refuses to run without the held instance, as getProperty does, instead of writing to a
        // discarded new object.
        if (this.instance == null) {
            throw new Exception("Current instance is not initialized.");
        }
        setProperty(this.instance, property, value, valueType);
    }
}
