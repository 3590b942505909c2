package com.example.pantaukerja;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int ic_launcher_background=0x7f07007a;

    public static int ic_launcher_foreground=0x7f07007b;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f0c0000;

    public static int ic_launcher_round=0x7f0c0001;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name=0x7f0e0020;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_PantauKerja=0x7f0f010e;

    private style() {
    }
  }

  public static final class xml {
    public static int backup_rules=0x7f110000;

    public static int data_extraction_rules=0x7f110001;

    public static int network_security_config=0x7f110003;

    private xml() {
    }
  }
}
