/*
 * Jackson type token for reading saved auth extras back as a String-keyed map.
 */
package com.teldarel.app;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

class ExtrasTypeReference extends TypeReference<Map<String, Object>> {
	
}
