/*
 * Event that carries a URL matching the LinkedIn callback, posted by LinkedInWebViewClient.
 */
package com.teldarel.app.fragments;

public final class LinkedInUrlEvent {

  public final String url;

  public LinkedInUrlEvent(String url) {
    this.url = url;
  }

}
