package com.rennelio.master.newmodel;

import java.awt.Image;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Caches the visitor calls made by NardocBody.acceptVisitor, keyed by the body's HTML and
 * the images and macro values its suppliers hold, so they can be reused instead of visiting
 * the body again. Each caller gets its own copies of the calls, to change as it replays them.
 */

public class MethodInvocationCache {

    /**
     * Cache with soft references.
     */
    private static final Map<List<Object>, SoftReference<List<MethodInvocation>>> CACHE =
            new HashMap<List<Object>, SoftReference<List<MethodInvocation>>>();

    private MethodInvocationCache() {

    }

    /**
     * Get method invocations.
     *
     * @param nardocBody
     * @return
     */
    public static synchronized List<MethodInvocation> getMethodInvocations(NardocBody nardocBody) {
        ImageSupplier images = nardocBody.getImageSupplier();
        MacroValueSupplier macroValues = nardocBody.getMacroValueSupplier();
        List<Object> key = Arrays.<Object>asList(nardocBody.toHTML(),
                images == null ? null : new HashMap<URL, Image>(images.asMap()),
                macroValues == null ? null : new HashMap<Macro, MacroValue>(macroValues.asMap()));
        SoftReference<List<MethodInvocation>> reference = CACHE.get(key);
        List<MethodInvocation> list;
        if (reference == null || null == reference.get()) {
            list = new LinkedList<MethodInvocation>();
            reference = new SoftReference<List<MethodInvocation>>(list);
            NardocBodyVisitor visitor = NardocBodyVisitorProxy.createProxy(list);
            nardocBody.acceptVisitor(visitor);
            for (Iterator<SoftReference<List<MethodInvocation>>> it = CACHE.values().iterator(); it.hasNext();) {
                if (it.next().get() == null) {
                    it.remove();
                }
            }
            CACHE.put(key, reference);
        } else {
            list = reference.get();
        }

        List<MethodInvocation> copies = new ArrayList<MethodInvocation>(list.size());
        for (MethodInvocation invocation : list) {
            Object[] parameters = invocation.getParameters();
            copies.add(new MethodInvocation(invocation.getMethod(), parameters == null ? null : parameters.clone()));
        }
        return copies;
    }
}
