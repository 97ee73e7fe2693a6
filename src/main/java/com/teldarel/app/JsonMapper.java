/*
 * Wraps one shared Jackson ObjectMapper that configure() must create before any read or write;
 * until then, each method throws NullPointerException.
 */
package com.teldarel.app;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

public class JsonMapper {

	private static ObjectMapper mapper;
	
	
	/**
	 * Dates are written as text rather than numeric timestamps. Unknown JSON properties are
	 * ignored instead of failing the read. An empty string is read as null for object-typed
	 * values.
	 */
	public static void configure() {
		mapper = new ObjectMapper();
		mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
		mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		mapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
	}

	public static <T> T fromJson(String str, Class<T> cls) throws IOException {
		return mapper.readValue(str, cls);
	}
	
	public static <T> T fromJsonType(String str, TypeReference<T> type) throws IOException {
		return mapper.readValue(str, type);
	}
	
	public static String toJson(Object object) throws JsonProcessingException {
		return mapper.writeValueAsString(object);
	}
	
}
