/*
 * Turns visitor calls into data: createProxy returns a dynamic proxy whose NardocBodyVisitor calls
 * are appended, in call order, as MethodInvocation entries to the list the caller passed in. The
 * caller keeps that list and reads it after the body has been visited.
 */
package com.rennelio.master.newmodel;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Proxies methods from a NardocBodyVisitor implementation into a list of method invocations.
 */
public class NardocBodyVisitorProxy {
    /**
     * Only the static factory is meant to be used; no instances are made.
     */
    private NardocBodyVisitorProxy() {
    }

    public static NardocBodyVisitor createProxy(List<MethodInvocation> result) {
        return (NardocBodyVisitor) Proxy.newProxyInstance(
                NardocBodyVisitor.class.getClassLoader(),
                new Class[]{NardocBodyVisitor.class},
                new InvocationHandler(result));
    }

    private static class InvocationHandler implements java.lang.reflect.InvocationHandler {
        private List<MethodInvocation> invocations;

        private InvocationHandler(List<MethodInvocation> result) {
            invocations = result;
        }

        public Object invoke(final Object proxy, final Method method, final Object[] args)
                throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                // equals, hashCode and toString go to the backing list, so proxy.toString() prints
                // that list.
                return method.invoke(invocations, args);
            } else if (method.getDeclaringClass().equals(NardocBodyVisitor.class)) {
                invocations.add(new MethodInvocation(method, args));
                // Every visitor method returns void, so null is the only result needed.
                return null;
            } else if (method.getReturnType().isPrimitive()) {
                throw new RuntimeException("Can't handle a method that returns a primitive.");
            }

            return null;
        }
    }
}
