/*
 * Builds a dynamic proxy for a listener interface that forwards each call to every registered
 * listener. Callers add listeners and invoke methods on proxy. The handler copies the set under
 * its lock and calls the same method with the same arguments on each listener.
 */
package geometry;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class CallbackMulticaster<T> {

    /**
     * A HashSet, so duplicate listeners are ignored and the call order is not defined.
     */
    public final HashSet<T> listeners = new HashSet<>();
    public final T proxy;

    public CallbackMulticaster(Class<T> cls) {
        this.proxy = (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new MulticastHandler());
    }

    public final void add(T t) {
        synchronized (this.listeners) {
            this.listeners.add(t);
        }
    }

    public final class MulticastHandler implements InvocationHandler {

        public MulticastHandler() {
        }

        @Override
        public final Object invoke(Object obj, Method method, Object[] objArr) throws Throwable {
            if (method == null) {
                return null;
            }
            ArrayList arrayListForInvoke;
            synchronized (CallbackMulticaster.this.listeners) {
                // Copying under the lock lets listeners be added during dispatch. An exception
                // from one listener stops the loop, and every call returns null.
                arrayListForInvoke = new ArrayList(CallbackMulticaster.this.listeners);
            }
            if (!arrayListForInvoke.isEmpty()) {
                Iterator it = arrayListForInvoke.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (next != null) {
                        method.invoke(next, objArr);
                    }
                }
            }
            return null;
        }
    }
}
