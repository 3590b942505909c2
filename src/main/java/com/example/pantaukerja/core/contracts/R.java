package com.example.pantaukerja.core.contracts;

public final class R {
  private R() {
  }
}
