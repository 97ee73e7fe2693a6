/*
 * Empty event posted on the EventBus to signal that the user should be logged out.
 */
package com.teldarel.app;

public final class LogoutEvent {

}
