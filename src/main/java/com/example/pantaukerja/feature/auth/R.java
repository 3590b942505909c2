package com.example.pantaukerja.feature.auth;

public final class R {
  private R() {
  }
}
