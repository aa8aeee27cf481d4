/*
 * Lookup contract: fieldFor resolves one key, and getFields returns the whole string map.
 */
package com.zenteria.service.aamva.parser.mapper;

import java.util.Map;

public interface FieldMapping {

    String fieldFor(String key);

    Map<String, String> getFields();
}
