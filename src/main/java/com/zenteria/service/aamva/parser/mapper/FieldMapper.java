package com.zenteria.service.aamva.parser.mapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Base mapping of the names a FieldParser asks for to the AAMVA element ids of the DL subfile.
 * Each version has a nested subclass; one whose ids differ copies getFields and overrides it, as
 * the returned map is read-only.
 */
public abstract class FieldMapper implements FieldMapping {

    private final Map<String, String> fields;

    protected FieldMapper() {
        Map<String, String> map = new HashMap<>();

        // Document and customer numbers.
        map.put("documentId", "DAQ");
        map.put("customerId", "DCF");

        // Names. DCT holds the given names of versions 2 and 3, which have no DAC or DAD, and DAA
        // the full name of version 1.
        map.put("lastName", "DCS");
        map.put("firstName", "DAC");
        map.put("middleName", "DAD");
        map.put("givenName", "DCT");
        map.put("fullName", "DAA");
        map.put("nameSuffix", "DCU");
        map.put("suffixAlias", "DBS");

        // T, N or U for each name part.
        map.put("lastNameTruncation", "DDE");
        map.put("firstNameTruncation", "DDF");
        map.put("middleNameTruncation", "DDG");

        // Dates, written in the issuing country's format.
        map.put("dateOfBirth", "DBB");
        map.put("expirationDate", "DBA");
        map.put("issueDate", "DBD");

        // Physical description.
        map.put("gender", "DBC");
        map.put("eyeColor", "DAY");
        map.put("hairColor", "DAZ");
        map.put("height", "DAU");
        map.put("weight", "DAW");

        // Address and issuer.
        map.put("streetAddress", "DAG");
        map.put("streetAddressSupplement", "DAH");
        map.put("city", "DAI");
        map.put("state", "DAJ");
        map.put("postalCode", "DAK");
        map.put("country", "DCG");

        this.fields = Collections.unmodifiableMap(map);
    }

    /**
     * Goes through getFields so that a subclass that overrides it is honoured.
     */
    @Override
    public String fieldFor(String key) {
        return getFields().get(key);
    }

    @Override
    public Map<String, String> getFields() {
        return fields;
    }
}
