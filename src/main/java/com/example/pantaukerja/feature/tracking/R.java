package com.example.pantaukerja.feature.tracking;

public final class R {
  private R() {
  }
}
