package com.example.pantaukerja.core.data;

public final class R {
  private R() {
  }
}
