package app.inject;

import com.google.firebase.components.ComponentRegistrar;

import app.provider.Provider;

/** A simple, single instance provider for a registrar. */
public final class RegistrarProvider implements Provider {
  public final ComponentRegistrar registrar;

  public RegistrarProvider(ComponentRegistrar registrar) {
    this.registrar = registrar;
  }

  /**
   * Returns the same registrar on every call. No new instance is created.
   */
  @Override
  public final Object get() {
    return registrar;
  }
}
