/*
 * Builds ReportRepositoryImpl from a FirebaseFirestore provider and an AuthContract provider,
 * which are resolved on each get.
 */
package com.example.pantaukerja.core.data;

import com.example.pantaukerja.core.contracts.AuthContract;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportRepositoryImpl_Factory implements Factory<ReportRepositoryImpl> {
  private final Provider<FirebaseFirestore> firestoreProvider;

  private final Provider<AuthContract> authRepositoryProvider;

  public ReportRepositoryImpl_Factory(Provider<FirebaseFirestore> firestoreProvider,
      Provider<AuthContract> authRepositoryProvider) {
    this.firestoreProvider = firestoreProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  /**
   * Returns a new ReportRepositoryImpl per call. Repeated calls share dependencies only if their
   * bindings are scoped.
   */
  @Override
  public ReportRepositoryImpl get() {
    return newInstance(firestoreProvider.get(), authRepositoryProvider.get());
  }

  public static ReportRepositoryImpl_Factory create(
      Provider<FirebaseFirestore> firestoreProvider,
      Provider<AuthContract> authRepositoryProvider) {
    return new ReportRepositoryImpl_Factory(firestoreProvider, authRepositoryProvider);
  }

  /**
   * Passes firestore first, then authRepository, the order the constructor takes.
   */
  public static ReportRepositoryImpl newInstance(FirebaseFirestore firestore,
      AuthContract authRepository) {
    return new ReportRepositoryImpl(firestore, authRepository);
  }
}
