/*
 * Builds a component on each get call by handing a fresh ComponentRequest for its holder and
 * runtime to the holder's factory; with a ConstantFactory every call returns one value.
 */
package app.inject;

import app.provider.Provider;

/** Provides an instance of some declared component interface. */
public final class ComponentProvider implements Provider {
  public final ComponentRuntime container;
  public final ComponentHolder holder;

  public ComponentProvider(ComponentRuntime container, ComponentHolder holder) {
    this.container = container;
    this.holder = holder;
  }

  @Override
  public final Object get() {
    return holder.factory.create(new ComponentRequest(holder, container));
  }
}
