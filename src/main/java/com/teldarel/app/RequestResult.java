/*
 * Immutable holder for the three values an activity result carries: request code, result code and
 * data Intent.
 */
package com.teldarel.app;

import android.content.Intent;

public final class RequestResult {
	
	public final int requestCode;
	public final int resultCode;
	public final Intent data;
	
	public RequestResult(int requestCode, int resultCode, Intent data) {
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}
	
}
