/*
 * Builds AttendanceRepositoryImpl by passing a FirebaseFirestore and an AuthContract from two
 * providers into the repository constructor.
 */
package com.example.pantaukerja.core.data;

import com.example.pantaukerja.core.contracts.AuthContract;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttendanceRepositoryImpl_Factory implements Factory<AttendanceRepositoryImpl> {
  private final Provider<FirebaseFirestore> firestoreProvider;

  private final Provider<AuthContract> authRepositoryProvider;

  public AttendanceRepositoryImpl_Factory(Provider<FirebaseFirestore> firestoreProvider,
      Provider<AuthContract> authRepositoryProvider) {
    this.firestoreProvider = firestoreProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  /**
   * Reads both providers and builds a fresh repository on each call. Whether the Firestore or
   * AuthContract instance is shared depends on that binding's scope, not on this class.
   */
  @Override
  public AttendanceRepositoryImpl get() {
    return newInstance(firestoreProvider.get(), authRepositoryProvider.get());
  }

  public static AttendanceRepositoryImpl_Factory create(
      Provider<FirebaseFirestore> firestoreProvider,
      Provider<AuthContract> authRepositoryProvider) {
    return new AttendanceRepositoryImpl_Factory(firestoreProvider, authRepositoryProvider);
  }

  /**
   * Takes firestore first, then authRepository, the same order the constructor expects.
   */
  public static AttendanceRepositoryImpl newInstance(FirebaseFirestore firestore,
      AuthContract authRepository) {
    return new AttendanceRepositoryImpl(firestore, authRepository);
  }
}
