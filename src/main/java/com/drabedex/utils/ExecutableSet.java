/*
 * Sends each interface call to a set of listeners through a dynamic proxy. Listeners are
 * registered with add. Each method called on the object that execute returns is replayed on every
 * non-null listener, in HashSet order, which is unspecified. The set is guarded by its own monitor
 * and copied before dispatch, so it can change while a call is running. Listener return values are
 * dropped and the proxy returns null.
 */
package com.drabedex.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;

public class ExecutableSet<T> {
  public final HashSet<T> listeners = new HashSet<T>();
  /**
   * When true, each listener is dropped after it receives one call.
   */
  public boolean removeAfterExecute = false;
  public final T proxyObject;

  @SuppressWarnings("unchecked")
  public ExecutableSet(Class<T> tClass)
  {
    proxyObject = (T)Proxy.newProxyInstance(tClass.getClassLoader(), new Class[]{
        tClass
    }, new ProxyInvocationHandler());
  }

  public void add(T t)
  {
    synchronized (listeners)
    {
      listeners.add(t);
      return;
    }
  }

  public void clear()
  {
    synchronized (listeners)
    {
      listeners.clear();
      return;
    }
  }

  public T execute()
  {
    return proxyObject;
  }

  public void remove(Object obj)
  {
    synchronized (listeners)
    {
      listeners.remove(obj);
      return;
    }
  }

  // Forwards every call made on the proxy to all registered listeners.
  public class ProxyInvocationHandler implements InvocationHandler
  {

    private ProxyInvocationHandler()
    {
    }

    @Override
    public Object invoke(Object obj, Method method, Object aobj[])
        throws Throwable
    {
      if (method == null)
        return null;
      ArrayList<T> arraylist;
      synchronized (listeners)
      {
        // Copying under the lock lets listener code run without holding it.
        arraylist = new ArrayList<T>(listeners);
      }
      if (!arraylist.isEmpty())
      {
        for (T t : arraylist)
        {
          if (t == null)
            continue;
          method.invoke(t, aobj);
          if (removeAfterExecute)
            listeners.remove(t);
        }
      }
      return null;
    }
  }
}
