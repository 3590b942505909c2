/*
 * Fills the authContract and firestore fields of a TrackingService that already exists, instead of
 * constructing one. injectMembers resolves both providers and hands the results to the two static
 * setters. Other code can call those setters directly with objects it already holds. The fields
 * are written directly, so they must stay visible from this package.
 */
package com.example.pantaukerja.feature.tracking;

import com.example.pantaukerja.core.contracts.AuthContract;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackingService_MembersInjector implements MembersInjector<TrackingService> {
  private final Provider<AuthContract> authContractProvider;

  private final Provider<FirebaseFirestore> firestoreProvider;

  public TrackingService_MembersInjector(Provider<AuthContract> authContractProvider,
      Provider<FirebaseFirestore> firestoreProvider) {
    this.authContractProvider = authContractProvider;
    this.firestoreProvider = firestoreProvider;
  }

  public static MembersInjector<TrackingService> create(
      Provider<AuthContract> authContractProvider, Provider<FirebaseFirestore> firestoreProvider) {
    return new TrackingService_MembersInjector(authContractProvider, firestoreProvider);
  }

  @Override
  public void injectMembers(TrackingService instance) {
    // The auth contract is set first, then Firestore. Both providers are queried again on every
    // injection, so any sharing of instances comes from the providers themselves.
    injectAuthContract(instance, authContractProvider.get());
    injectFirestore(instance, firestoreProvider.get());
  }

  public static void injectAuthContract(TrackingService instance, AuthContract authContract) {
    instance.authContract = authContract;
  }

  public static void injectFirestore(TrackingService instance, FirebaseFirestore firestore) {
    instance.firestore = firestore;
  }
}
