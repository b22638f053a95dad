/*
 * Builds one proxy that implements both a caller-chosen interface and WatcherController, so that a
 * call made on the interface is passed on to each registered watcher. The handler keeps the live
 * watcher list and a reference back to its own proxy, which getController returns.
 */
package com.rennelio.utilities;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Creates a generic Notifying class.
 * <p>
 * This class is used to create a WatcherController that implements a
 * particular interface.
 * 
 * <ul>
 * <li><code>T</code> - the interface for which a WatcherController is to be created</li>
 * </ul>
 * 
 * @see WatcherController
 * 
 */
public class WatcherControllerFactory {

	@SuppressWarnings("unchecked")
	public static <T> WatcherController<T> newController(final Class<T> theClass) {
		NotifyingInvocationHandler<T> handler = new NotifyingInvocationHandler<T>();
		Object proxy = Proxy.newProxyInstance(theClass.getClassLoader(), 
				new Class[] {theClass, WatcherController.class},
				handler);
		// Must follow proxy creation; until this runs, getController returns null.
		handler.setProxy(proxy);
		return (WatcherController<T>) proxy;
	}
	
	private static class NotifyingInvocationHandler<T> implements InvocationHandler, WatcherController { 
		
		/**
		 * Copy-on-write lets watchers be added or removed while a broadcast iterates its snapshot.
		 */
		private final List<T> watchers = new CopyOnWriteArrayList<T>();
		
		private volatile Object proxyObject;

		public Collection<T> getWatchers() {
			return watchers;
		}

		public void setProxy(Object proxyObject) {
			this.proxyObject = proxyObject;
		}
		
		public T getController() {
			return (T) proxyObject;
		}
		
		public Object invoke(Object proxy , Method method, Object[] args) throws Throwable {
			if( method.getDeclaringClass() == WatcherController.class ) {
				return method.invoke(this, args);
			}
			if( method.getDeclaringClass() == Object.class ) {
				if( method.getName().equals("equals") ) {
					// Equality and hashing use proxy identity, so two distinct controllers are
					// never equal.
					return proxy == args[0];
				}
				if( method.getName().equals("hashCode") ) {
					return System.identityHashCode(proxy);
				}
				if( method.getName().equals("toString") ) {
					return proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
				}
			}
			for( Object watcher : getWatchers()) {
				// Watcher return values are discarded, and an exception from one watcher skips the
				// watchers after it.
				method.invoke(watcher, args);
			}
			Class<?> type = method.getReturnType();
			if( type.isPrimitive() && type != void.class ) {
				// A new one-element primitive array holds that type's default, so an int method
				// returns 0 rather than a null that would fail unboxing.
				return Array.get(Array.newInstance(type, 1), 0);
			}
			return null;
		}
	}	
}
