package com.gardaria.protocols;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
  private R() {}

  public static final class drawable {
    public static int border_maker=0x7f0800a5;
    private drawable() {}

  }
  public static final class string {
    public static int app_name=0x7f1402c9;
    private string() {}

  }
}
