/*
 * Part of the com.jacob stand-in (no JACOB class): an object of a stand-in COM server. A member
 * is a public method named as in the server's type library, taking the call's arguments
 * (Variant[]; a property put passes the new value as the last one). Plain properties without
 * behaviour live in props, set up with their defaults by the object.
 */
package com.jacob.com;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class ComObject {

    protected final Map<String, Object> props = new HashMap<String, Object>();

    Object invoke(String name, int wFlags, Variant[] args) {
        for (Method m : getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == 1
                    && m.getParameterTypes()[0] == Variant[].class) {
                try {
                    return m.invoke(this, (Object) args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof ComFailException ? (ComFailException) e.getCause()
                            : new ComFailException(name + ": " + e.getCause());
                } catch (IllegalAccessException e) {
                    throw new ComFailException(name + ": " + e);
                }
            }
        }
        if (!props.containsKey(name))
            throw new ComFailException("Unknown name: " + name);
        if (wFlags == Dispatch.Put)
            props.put(name, args[args.length - 1].toJavaObject());
        return props.get(name);
    }

    /** Argument i, or dflt where the caller left the optional argument out. */
    protected static Variant arg(Variant[] args, int i, Object dflt) {
        return i < args.length && args[i].toJavaObject() != null ? args[i] : new Variant(dflt);
    }
}
