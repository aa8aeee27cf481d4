package com.zenteria.service.aamva.parser.version;

import com.zenteria.service.aamva.AamvaFormatException;
import com.zenteria.service.aamva.parser.FieldParser;
import com.zenteria.service.aamva.parser.mapper.FieldMapper;

/**
 * Uses the base FieldMapper fields unchanged, so init has nothing extra to prepare.
 */
public class VersionThreeFieldParser extends FieldParser {

    public VersionThreeFieldParser(String data, boolean strictMode) throws AamvaFormatException {
        super(data, new VersionThreeFieldMapper(), strictMode);
    }

    @Override
    protected void init() {
    }

    private static class VersionThreeFieldMapper extends FieldMapper {
    }
}
