/*
 * Builds WorkOutputRepositoryImpl from a FirebaseFirestore provider and an AuthContract provider
 * held in its fields.
 */
package com.example.pantaukerja.core.data;

import com.example.pantaukerja.core.contracts.AuthContract;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkOutputRepositoryImpl_Factory implements Factory<WorkOutputRepositoryImpl> {
  private final Provider<FirebaseFirestore> firestoreProvider;

  private final Provider<AuthContract> authRepositoryProvider;

  public WorkOutputRepositoryImpl_Factory(Provider<FirebaseFirestore> firestoreProvider,
      Provider<AuthContract> authRepositoryProvider) {
    this.firestoreProvider = firestoreProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  /**
   * Resolves both providers at call time and constructs a new repository each time. The factory
   * holds no created instance of its own.
   */
  @Override
  public WorkOutputRepositoryImpl get() {
    return newInstance(firestoreProvider.get(), authRepositoryProvider.get());
  }

  public static WorkOutputRepositoryImpl_Factory create(
      Provider<FirebaseFirestore> firestoreProvider,
      Provider<AuthContract> authRepositoryProvider) {
    return new WorkOutputRepositoryImpl_Factory(firestoreProvider, authRepositoryProvider);
  }

  /**
   * Calls the constructor directly with firestore then authRepository, bypassing the providers
   * entirely.
   */
  public static WorkOutputRepositoryImpl newInstance(FirebaseFirestore firestore,
      AuthContract authRepository) {
    return new WorkOutputRepositoryImpl(firestore, authRepository);
  }
}
