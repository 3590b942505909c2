package com.example.pantaukerja.core.ui;

public final class R {
  private R() {
  }
}
