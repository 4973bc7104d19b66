/*
 * Stand-in for JACOB's com.jacob.com.Dispatch (COM automation, Windows only). A handle
 * (m_pDispatch) names a live object of a stand-in COM server (see ComObject); get, put, call and
 * invoke reach its member by name, as IDispatch does. A ProgID creates the server's object:
 * Word.Application gives the plain-text Word of Word.java, SelmevioBauDocuware.DmsFunctions the DMS
 * component of DmsFunctions.java.
 */
package com.jacob.com;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Dispatch {

    public static final int Method = 1;
    public static final int Get = 2;
    public static final int Put = 4;

    private static final Map<Integer, ComObject> objects = new ConcurrentHashMap<Integer, ComObject>();
    private static final AtomicInteger lastHandle = new AtomicInteger();

    public int m_pDispatch;

    public Dispatch() {
    }

    public Dispatch(String requestedProgramId) {
        this(create(requestedProgramId));
    }

    Dispatch(ComObject target) {
        m_pDispatch = lastHandle.incrementAndGet();
        objects.put(m_pDispatch, target);
    }

    private static ComObject create(String progId) {
        if ("Word.Application".equals(progId))
            return new Word.Application();
        if ("SelmevioBauDocuware.DmsFunctions".equals(progId))
            return new DmsFunctions();
        throw new ComFailException("Can't get object clsid from progid " + progId);
    }

    public static Variant invoke(Dispatch dispatchTarget, String name, int wFlags, Object[] oArg, int[] uArgErr) {
        ComObject target = objects.get(dispatchTarget.m_pDispatch);
        if (target == null)
            throw new ComFailException("Object is not connected to server");
        Variant[] args = new Variant[oArg.length];
        for (int i = 0; i < oArg.length; i++)
            args[i] = oArg[i] instanceof Variant ? (Variant) oArg[i] : new Variant(oArg[i]);
        Object result = target.invoke(name, wFlags, args);
        return new Variant(result instanceof ComObject ? new Dispatch((ComObject) result) : result);
    }

    public static Variant get(Dispatch dispatchTarget, String name) {
        return invoke(dispatchTarget, name, Get, new Object[0], new int[0]);
    }

    public static void put(Dispatch dispatchTarget, String name, Object val) {
        invoke(dispatchTarget, name, Put, new Object[] { val }, new int[1]);
    }

    public static Variant call(Dispatch dispatchTarget, String name, Object... attributes) {
        return invoke(dispatchTarget, name, Method, attributes, new int[attributes.length]);
    }

    /** Releases the handle, as JACOB releases the COM reference. */
    public void safeRelease() {
        objects.remove(m_pDispatch);
        m_pDispatch = 0;
    }

    @Override
    protected void finalize() {
        safeRelease();
    }
}
