package com.example.pantaukerja.core.location;

public final class R {
  private R() {
  }
}
