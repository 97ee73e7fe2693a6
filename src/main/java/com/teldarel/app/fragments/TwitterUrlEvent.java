/*
 * Event that carries a URL matching the Twitter callback, posted by TwitterWebViewClient.
 */
package com.teldarel.app.fragments;

public final class TwitterUrlEvent {

  public final String url;

  public TwitterUrlEvent(String url) {
    this.url = url;
  }

}
