package com.zenteria.service.aamva.parser;

import com.google.common.base.Strings;
import com.zenteria.service.aamva.AamvaFormatException;
import com.zenteria.service.aamva.parser.version.VersionEightFieldParser;
import com.zenteria.service.aamva.parser.version.VersionFiveFieldParser;
import com.zenteria.service.aamva.parser.version.VersionFourFieldParser;
import com.zenteria.service.aamva.parser.version.VersionOneFieldParser;
import com.zenteria.service.aamva.parser.version.VersionParser;
import com.zenteria.service.aamva.parser.version.VersionSevenFieldParser;
import com.zenteria.service.aamva.parser.version.VersionSixFieldParser;
import com.zenteria.service.aamva.parser.version.VersionThreeFieldParser;
import com.zenteria.service.aamva.parser.version.VersionTwoFieldParser;
import com.zenteria.service.aamva.parser.version.VersionTwoMagneticStripeFieldParser;

/**
 * Picks the {@link FieldParser} for scanned licence text: the magnetic stripe parser for text
 * starting with '%', otherwise the parser of the AAMVA version in the PDF417 header.
 */
public class LicenseParser {

    /**
     * Parsers are lenient: an issuer missing from the known IIN codes is still read, and the
     * server judges the document.
     */
    private static final boolean STRICT_MODE = false;

    /**
     * @param data the raw barcode or stripe text
     * @return the parser for the data's format and version
     * @throws AamvaFormatException for empty data, a PDF417 text that does not start with '@',
     *                              a header without a version, a version other than 01 to 08, or
     *                              any other failure while reading the data
     */
    public FieldParser parse(String data) throws AamvaFormatException {
        if (Strings.isNullOrEmpty(data)) {
            throw new AamvaFormatException("No licence data");
        }

        try {
            if (data.charAt(0) == '%') {
                return new VersionTwoMagneticStripeFieldParser(data, STRICT_MODE);
            }

            // Every AAMVA PDF417 header starts with the '@' compliance indicator.
            if (data.charAt(0) != '@') {
                throw new AamvaFormatException("Not an AAMVA licence header");
            }

            String version = VersionParser.parseVersion(data);

            if (version == null) {
                throw new AamvaFormatException("No AAMVA version in the licence header");
            }

            switch (version) {
                case "01":
                    return new VersionOneFieldParser(data, STRICT_MODE);
                case "02":
                    return new VersionTwoFieldParser(data, STRICT_MODE);
                case "03":
                    return new VersionThreeFieldParser(data, STRICT_MODE);
                case "04":
                    return new VersionFourFieldParser(data, STRICT_MODE);
                case "05":
                    return new VersionFiveFieldParser(data, STRICT_MODE);
                case "06":
                    return new VersionSixFieldParser(data, STRICT_MODE);
                case "07":
                    return new VersionSevenFieldParser(data, STRICT_MODE);
                case "08":
                    return new VersionEightFieldParser(data, STRICT_MODE);
                default:
                    throw new AamvaFormatException("Unsupported AAMVA version " + version);
            }
        } catch (RuntimeException e) {
            throw new AamvaFormatException("Unreadable licence data", e);
        }
    }
}
