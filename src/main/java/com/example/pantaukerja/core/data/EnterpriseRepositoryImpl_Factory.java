/*
 * Builds EnterpriseRepositoryImpl from a FirebaseFirestore provider and an AuthContract provider,
 * resolving both only when get is called.
 */
package com.example.pantaukerja.core.data;

import com.example.pantaukerja.core.contracts.AuthContract;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnterpriseRepositoryImpl_Factory implements Factory<EnterpriseRepositoryImpl> {
  private final Provider<FirebaseFirestore> firestoreProvider;

  private final Provider<AuthContract> authRepositoryProvider;

  public EnterpriseRepositoryImpl_Factory(Provider<FirebaseFirestore> firestoreProvider,
      Provider<AuthContract> authRepositoryProvider) {
    this.firestoreProvider = firestoreProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  /**
   * Each call constructs a new EnterpriseRepositoryImpl, and the dependency instances it receives
   * come straight from the providers.
   */
  @Override
  public EnterpriseRepositoryImpl get() {
    return newInstance(firestoreProvider.get(), authRepositoryProvider.get());
  }

  /**
   * Only forwards to the public constructor, so both ways produce the same factory.
   */
  public static EnterpriseRepositoryImpl_Factory create(
      Provider<FirebaseFirestore> firestoreProvider, Provider<AuthContract> authRepositoryProvider) {
    return new EnterpriseRepositoryImpl_Factory(firestoreProvider, authRepositoryProvider);
  }

  public static EnterpriseRepositoryImpl newInstance(FirebaseFirestore firestore,
      AuthContract authRepository) {
    return new EnterpriseRepositoryImpl(firestore, authRepository);
  }
}
