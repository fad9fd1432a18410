package com.cyvonex.app.eventbus;

public final class R {

  private R() {
  }

}
