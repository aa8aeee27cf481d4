/*
 * Specializes FieldParser with its own field mapping, a single date format and its own height
 * reading. The nested mapper copies the base FieldMapper map and overrides the customerId and
 * lastName entries. parseHeight turns a digit string into total inches, or converts a centimeter
 * value.
 */
package com.zenteria.service.aamva.parser.version;

import com.google.common.base.Strings;
import com.zenteria.service.aamva.AamvaFormatException;
import com.zenteria.service.aamva.parser.FieldParser;
import com.zenteria.service.aamva.parser.mapper.FieldMapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionOneFieldParser extends FieldParser {

    /**
     * Holds one pattern only; this static set is returned as is, so every instance and caller
     * shares it.
     */
    private static final Set<String> DATE_FORMATS = new HashSet<>(Collections.singletonList("yyyyMMdd"));

    public VersionOneFieldParser(String data, boolean strictMode) throws AamvaFormatException {
        super(data, new VersionOneFieldMapper(), strictMode);
    }

    @Deprecated
    @Override
    public Set<String> getDateFormats() {
        return DATE_FORMATS;
    }

    @Override
    public Double parseHeight() {
        // The raw text comes from parseString; null or empty returns null before any matching.
        String height = this.parseString("height");

        if (Strings.isNullOrEmpty(height)) {
            return null;
        }

        // The first digit is feet, the two digits after it are inches.
        Matcher footMatcher = Pattern.compile("([0-9]{1})").matcher(height);
        // This match needs three digits in a row, so "5'10" fails here and returns null, while
        // "510" gives 5 feet and 10 inches.
        Matcher inchesMatcher = Pattern.compile("[0-9]{1}([0-9]{2})").matcher(height);

        if (footMatcher.find() && inchesMatcher.find()) {
            String feet = footMatcher.group(1);
            String inches = inchesMatcher.group(1);

            if (Strings.isNullOrEmpty(feet) || Strings.isNullOrEmpty(inches)) {
                return null;
            }

            // For "510": 5 * 12 + 10 = 70.0.
            Double total = Double.parseDouble(feet) * 12.0 + Double.parseDouble(inches);

            // Values marked cm are not feet and inches: the three digits are read whole, scaled by
            // INCHES_PER_CENTIMETER and rounded to a whole number, so 175 cm gives 69.
            if (height.contains("cm")) {
                // group() is all three digits, and it replaces the feet-and-inches total computed
                // above.
                total = (double) Math.round(Double.parseDouble(inchesMatcher.group()) * INCHES_PER_CENTIMETER);
            }

            return total;
        }

        return null;
    }

    @Override
    protected void init() {

    }

    private static class VersionOneFieldMapper extends FieldMapper {
        private final Map<String, String> fields;

        private VersionOneFieldMapper() {
            // Works on a copy, so the two puts below replace those entries without touching the
            // base map.
            this.fields = new HashMap<>(super.getFields());
            this.fields.put("customerId", "DBJ");
            this.fields.put("lastName", "DAB");
        }

        @Override
        public Map<String, String> getFields() {
            return fields;
        }
    }
}
