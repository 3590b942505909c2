package com.example.pantaukerja.feature.absensi;

public final class R {
  private R() {
  }
}
