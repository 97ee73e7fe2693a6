/*
 * Immutable pair of an activity result code and the data Intent returned with it.
 */
package com.teldarel.app;

import android.content.Intent;

public final class IntentResult {

	public final Intent data;
	public final int resultCode;
	
	public IntentResult(int resultCode, Intent data) {
		this.data = data;
		this.resultCode = resultCode;
	}
	
}
