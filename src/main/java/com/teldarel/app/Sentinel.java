package com.teldarel.app;

/**
 * Final class with no members.
 */
public final class Sentinel {
	
}
