/*
 * Pairs a fragment with whether showing it should add a back-stack entry; the one-argument
 * constructor defaults that flag to true.
 */
package com.teldarel.app;

import android.support.v4.app.Fragment;

public final class FragmentRequest {

	public final Fragment fragment;
	public final boolean addToBackStack;
	
	public FragmentRequest(Fragment fragment) {
		this(fragment, true);
	}
	
	public FragmentRequest(Fragment fragment, boolean addToBackStack) {
		this.fragment = fragment;
		this.addToBackStack = addToBackStack;
	}
	
}
