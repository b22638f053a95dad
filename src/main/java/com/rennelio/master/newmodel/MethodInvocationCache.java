package com.rennelio.master.newmodel;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Caches the visitor calls made by NardocBody.acceptVisitor, keyed by the body's HTML,
 * so they can be reused instead of visiting the body again.
 */

public class MethodInvocationCache {

    /**
     * Cache with soft references.
     */
    private static final Map<String, SoftReference<List<MethodInvocation>>> CACHE =
            new HashMap<String, SoftReference<List<MethodInvocation>>>();

    /**
     * Not instantiable; only the static lookup is used.
     */
    private MethodInvocationCache() {

    }

    /**
     * Get method invocations.
     *
     * @param nardocBody
     * @return
     */
    public static synchronized List<MethodInvocation> getMethodInvocations(NardocBody nardocBody) {
        SoftReference<List<MethodInvocation>> reference = CACHE.get(nardocBody.toHTML());
        List<MethodInvocation> list;
        // A list the collector has cleared counts as a miss, so the body is visited again.
        if (reference == null || null == reference.get()) {
            list = new LinkedList<MethodInvocation>();
            reference = new SoftReference<List<MethodInvocation>>(list);
            NardocBodyVisitor visitor = NardocBodyVisitorProxy.createProxy(list);
            nardocBody.acceptVisitor(visitor);
            // Entries whose lists were collected are dropped on each miss, so their HTML keys
            // don't pile up.
            for (Iterator<SoftReference<List<MethodInvocation>>> it = CACHE.values().iterator(); it.hasNext();) {
                if (it.next().get() == null) {
                    it.remove();
                }
            }
            CACHE.put(nardocBody.toHTML(), reference);
        } else {
            list = reference.get();
        }

        // Callers get a copy, so changing it never alters the cached list.
        return new ArrayList<MethodInvocation>(list);
    }
}
