/*
 * Jackson type token, so error bodies deserialize as a String-keyed map.
 */
package com.teldarel.app;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

class ErrorBodyTypeReference extends TypeReference<Map<String, Object>> {
}
