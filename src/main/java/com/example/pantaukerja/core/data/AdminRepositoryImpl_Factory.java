/*
 * Builds an AdminRepositoryImpl from a Context and a FirebaseFirestore, taking both from the
 * providers held in its fields.
 */
package com.example.pantaukerja.core.data;

import android.content.Context;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdminRepositoryImpl_Factory implements Factory<AdminRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<FirebaseFirestore> firestoreProvider;

  public AdminRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<FirebaseFirestore> firestoreProvider) {
    this.contextProvider = contextProvider;
    this.firestoreProvider = firestoreProvider;
  }

  /**
   * Reads each provider once per call and constructs a new repository. The factory keeps no
   * instance, so any sharing comes from how the binding is scoped.
   */
  @Override
  public AdminRepositoryImpl get() {
    return newInstance(contextProvider.get(), firestoreProvider.get());
  }

  public static AdminRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<FirebaseFirestore> firestoreProvider) {
    return new AdminRepositoryImpl_Factory(contextProvider, firestoreProvider);
  }

  /**
   * Calls the constructor directly, with no providers involved.
   */
  public static AdminRepositoryImpl newInstance(Context context, FirebaseFirestore firestore) {
    return new AdminRepositoryImpl(context, firestore);
  }
}
