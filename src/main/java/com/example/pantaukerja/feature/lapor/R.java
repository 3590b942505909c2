package com.example.pantaukerja.feature.lapor;

public final class R {
  private R() {
  }
}
