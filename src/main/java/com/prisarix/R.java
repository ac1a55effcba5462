package com.prisarix;

public final class R {
  private R() {}

  public static final class color {
    public static final int black = 0x7f050021;

    public static final int purple_200 = 0x7f0500ce;

    public static final int purple_500 = 0x7f0500cf;

    public static final int purple_700 = 0x7f0500d0;

    public static final int teal_200 = 0x7f0500de;

    public static final int teal_700 = 0x7f0500df;

    public static final int white = 0x7f0500e4;

    private color() {}
  }

  public static final class drawable {
    public static final int ic_launcher_background = 0x7f07007e;

    public static final int ic_launcher_foreground = 0x7f07007f;

    private drawable() {}
  }

  public static final class id {
    public static final int menu_settings = 0x7f0800eb;

    public static final int webview = 0x7f0801ad;

    private id() {}
  }

  public static final class layout {
    public static final int activity_interstital = 0x7f0b001d;

    private layout() {}
  }

  public static final class menu {
    public static final int activity_main = 0x7f0c0000;

    private menu() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0d0000;

    public static final int ic_launcher_round = 0x7f0d0002;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 0x7f10001c;

    private string() {}
  }

  public static final class style {
    public static final int Theme_MyApplication = 0x7f1101d3;

    private style() {}
  }
}
