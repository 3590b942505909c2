package com.example.pantaukerja.core.common;

public final class R {
  private R() {
  }
}
