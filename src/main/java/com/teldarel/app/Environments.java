/*
 * Selects which ApiEnvironment constant the app talks to; here, production.
 */
package com.teldarel.app;

public interface Environments {

	static final ApiEnvironment environment = ApiEnvironment.PRODUCTION;
	
}
