/*
 * Declares the one method through which PantauKerjaApp receives its dependencies.
 */
package com.example.pantaukerja;

public interface PantauKerjaApp_GeneratedInjector {
  void injectPantauKerjaApp(PantauKerjaApp pantauKerjaApp);
}
