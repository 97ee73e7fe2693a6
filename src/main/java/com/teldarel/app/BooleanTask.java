/*
 * Wraps a Callable yielding a Boolean so it can be passed around as one value.
 */
package com.teldarel.app;

import java.util.concurrent.Callable;

public final class BooleanTask {

	public final Callable<Boolean> callable;
	
	public BooleanTask(Callable<Boolean> callable) {
		this.callable = callable;
	}
	
}
