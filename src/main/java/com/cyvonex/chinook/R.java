package com.cyvonex.chinook;

public final class R {

  private R() {
  }

  public static final class string {
    // Resource type: string
    public static final int app_name = 2131820713;

    private string() {
    }
  }
}
