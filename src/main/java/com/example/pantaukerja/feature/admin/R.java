package com.example.pantaukerja.feature.admin;

public final class R {
  private R() {
  }
}
