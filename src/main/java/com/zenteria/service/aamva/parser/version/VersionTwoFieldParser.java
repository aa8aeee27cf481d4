package com.zenteria.service.aamva.parser.version;

import com.zenteria.service.aamva.AamvaFormatException;
import com.zenteria.service.aamva.parser.FieldParser;
import com.zenteria.service.aamva.parser.mapper.FieldMapper;

/**
 * Uses the base FieldMapper fields unchanged, so init has nothing extra to prepare.
 */
public class VersionTwoFieldParser extends FieldParser {

    public VersionTwoFieldParser(String data, boolean strictMode) throws AamvaFormatException {
        super(data, new VersionTwoFieldMapper(), strictMode);
    }

    @Override
    protected void init() {
    }

    private static class VersionTwoFieldMapper extends FieldMapper {
    }
}
