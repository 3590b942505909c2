/*
 * Creates ArkanantaServerClient objects through the no-argument constructor. create returns one
 * shared, stateless factory from a lazily initialized holder, while each get or newInstance call
 * builds a fresh client.
 */
package com.example.pantaukerja.core.data.remote;

import dagger.internal.Factory;

public final class ArkanantaServerClient_Factory implements Factory<ArkanantaServerClient> {
  @Override
  public ArkanantaServerClient get() {
    return newInstance();
  }

  public static ArkanantaServerClient_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ArkanantaServerClient newInstance() {
    return new ArkanantaServerClient();
  }

  private static final class InstanceHolder {
    private static final ArkanantaServerClient_Factory INSTANCE = new ArkanantaServerClient_Factory();
  }
}
