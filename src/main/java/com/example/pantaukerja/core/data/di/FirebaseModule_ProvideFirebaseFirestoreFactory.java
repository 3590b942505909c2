/*
 * Supplies the FirebaseFirestore instance to Dagger by calling the provide method on
 * FirebaseModule's INSTANCE. The factory holds no state, so create hands out one shared factory
 * object.
 */
package com.example.pantaukerja.core.data.di;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseModule_ProvideFirebaseFirestoreFactory implements Factory<FirebaseFirestore> {
  @Override
  public FirebaseFirestore get() {
    return provideFirebaseFirestore();
  }

  public static FirebaseModule_ProvideFirebaseFirestoreFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseFirestore provideFirebaseFirestore() {
    // checkNotNullFromProvides throws if the module method returns null, so no consumer ever
    // receives a null Firestore from this factory.
    return Preconditions.checkNotNullFromProvides(FirebaseModule.INSTANCE.provideFirebaseFirestore());
  }

  private static final class InstanceHolder {
    /**
     * The JVM initializes this holder class once, on the first create call, which gives a lazily
     * built singleton without explicit locking.
     */
    private static final FirebaseModule_ProvideFirebaseFirestoreFactory INSTANCE = new FirebaseModule_ProvideFirebaseFirestoreFactory();
  }
}
