/*
 * Empty final class with no fields or methods, used only as a marker type.
 */
package com.example.pantaukerja;

public final class PantauKerjaApp_ComponentTreeDeps {
}
