/*
 * Checks that LicenseParser picks the field parser for each AAMVA version and for magnetic stripe
 * text. It also checks that each parser reads names, dates, sex, colours, height and country as
 * its format lays them out. Licences are built by pdf417, which computes the subfile designator's
 * offset and length, so each test lists only the elements. Dates are compared as yyyy-MM-dd text,
 * which drops any time part.
 */
package com.zenteria.service.aamva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenteria.service.aamva.parser.FieldParser;
import com.zenteria.service.aamva.parser.LicenseParser;
import com.zenteria.service.aamva.parser.attribute.EyeColor;
import com.zenteria.service.aamva.parser.attribute.Gender;
import com.zenteria.service.aamva.parser.attribute.HairColor;
import com.zenteria.service.aamva.parser.attribute.IssuingCountry;
import com.zenteria.service.aamva.parser.attribute.NameSuffix;
import com.zenteria.service.aamva.parser.version.VersionEightFieldParser;
import com.zenteria.service.aamva.parser.version.VersionOneFieldParser;
import com.zenteria.service.aamva.parser.version.VersionThreeFieldParser;
import com.zenteria.service.aamva.parser.version.VersionTwoMagneticStripeFieldParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/**
 * Licence texts are written here from the AAMVA layout: "@", LF, RS, CR, "ANSI ", the IIN, the
 * version, one subfile designator and a DL subfile of LF-separated elements ending in CR.
 */
public class LicenseParserTest {

    private final LicenseParser licenseParser = new LicenseParser();

    /**
     * Version 1 has no jurisdiction version in its header.
     */
    private static String pdf417(String version, String... elements) {
        String jurisdictionVersion = "01".equals(version) ? "" : "00";
        String header = "@\n\u001e\rANSI 636014" + version + jurisdictionVersion + "01";
        String subfile = "DL" + String.join("\n", elements) + "\r";
        // The designator is 10 characters long, "DL" plus two four-digit numbers, so the subfile
        // starts right after it. For version 08 the header is 21 characters, which gives offset
        // 31; for version 01 it is 19, which gives 29.
        int offset = header.length() + 10;

        // The length counts the leading DL and the trailing CR: pdf417("01", "DABSMITH", "DAU175
        // cm") has a subfile of 2 + 8 + 1 + 9 + 1 = 21 characters, so the designator reads
        // DL00290021.
        return header + String.format("DL%04d%04d", offset, subfile.length()) + subfile;
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    @Test
    public void versionOneReadsLastNameFromDabAndYearFirstDates() throws AamvaFormatException {
        FieldParser parser = licenseParser.parse(pdf417("01",
                "DAQD1234567", "DABSMITH", "DACJOHN", "DADQUINCY", "DBB19900115", "DBA20300115",
                "DBCM", "DAU510", "DAJCA"));

        // Version 01 in the header selects VersionOneFieldParser; its dates are year first, as in
        // DBB19900115.
        assertTrue(parser instanceof VersionOneFieldParser);
        assertEquals("SMITH", parser.parseLastName());
        assertEquals("JOHN", parser.parseFirstName());
        assertEquals("QUINCY", parser.parseMiddleName());
        assertEquals("1990-01-15", day(parser.parseDateOfBirth()));
        assertEquals("2030-01-15", day(parser.parseExpirationDate()));
        assertEquals(Gender.MALE, parser.parseGender());
        // DAU510 reads as 5 feet 10 inches: 5 × 12 + 10 = 70.
        assertEquals(70.0, parser.parseHeight(), 0.0);
    }

    @Test
    public void versionOneConvertsWholeCentimetresToInches() throws AamvaFormatException {
        FieldParser parser = licenseParser.parse(pdf417("01", "DABSMITH", "DAU175 cm"));

        // 175 cm is about 68.9 inches; the parser gives whole inches, 69.
        assertEquals(69.0, parser.parseHeight(), 0.0);
    }

    @Test
    public void versionThreeSplitsGivenNamesFromDct() throws AamvaFormatException {
        FieldParser parser = licenseParser.parse(pdf417("03",
                "DAQD1234567", "DCSSMITH", "DCTJOHN,QUINCY", "DBB01151990", "DBD01152020",
                "DBC2", "DAYHAZ", "DAZBLN", "DAU069 in", "DCGUSA"));

        assertTrue(parser instanceof VersionThreeFieldParser);
        assertEquals("SMITH", parser.parseLastName());
        assertEquals("JOHN", parser.parseFirstName());
        assertEquals("QUINCY", parser.parseMiddleName());
        assertEquals("1990-01-15", day(parser.parseDateOfBirth()));
        assertEquals("2020-01-15", day(parser.parseIssueDate()));
        // Version three codes sex as a digit: 2 here is female, and 1 in the version eight test is
        // male.
        assertEquals(Gender.FEMALE, parser.parseGender());
        assertEquals(EyeColor.HAZEL, parser.parseEyeColor());
        assertEquals(HairColor.BLOND, parser.parseHairColor());
        // A height already in inches, "069 in", is read as 69.
        assertEquals(69.0, parser.parseHeight(), 0.0);
    }

    @Test
    public void versionEightReadsSeparateNamesAndUnitedStatesDates() throws AamvaFormatException {
        FieldParser parser = licenseParser.parse(pdf417("08",
                "DCAC", "DCSSMITH", "DACJOHN", "DADQUINCY", "DCUJR", "DBA01152030", "DBB01151990",
                "DBC1", "DAYBLU", "DAZBRO", "DAU072 in", "DAQD1234567", "DCGUSA"));

        assertTrue(parser instanceof VersionEightFieldParser);
        assertEquals("SMITH", parser.parseLastName());
        assertEquals("JOHN", parser.parseFirstName());
        assertEquals("QUINCY", parser.parseMiddleName());
        assertEquals(NameSuffix.JUNIOR, parser.parseNameSuffix());
        assertEquals("2030-01-15", day(parser.parseExpirationDate()));
        assertEquals(Gender.MALE, parser.parseGender());
        assertEquals(EyeColor.BLUE, parser.parseEyeColor());
        assertEquals(HairColor.BROWN, parser.parseHairColor());
        assertEquals(72.0, parser.parseHeight(), 0.0);
        assertEquals(IssuingCountry.UNITED_STATES, parser.parseCountry());
    }

    @Test
    public void canadianLicenceHasYearFirstDatesAndCentimetreHeight() throws AamvaFormatException {
        // Version 05 with DCG CAN: the country, not the version, sets the date order and the
        // height unit checked below.
        FieldParser parser = licenseParser.parse(pdf417("05",
                "DCSTREMBLAY", "DACMARIE", "DBB19900115", "DBA01152030", "DAU175 cm", "DCGCAN"));

        assertEquals(IssuingCountry.CANADA, parser.parseCountry());
        assertEquals("1990-01-15", day(parser.parseDateOfBirth()));
        // A United States date is not taken for a Canadian one.
        assertNull(parser.parseExpirationDate());
        // Canadian centimetres convert as they do in version one, 175 cm to 69 inches.
        assertEquals(69.0, parser.parseHeight(), 0.0);
    }

    @Test
    public void magneticStripeIsReadByPosition() throws AamvaFormatException {
        // Track 3 starts after the track 2 end sentinel, its own start sentinel and three version
        // characters, then runs postal code, class, restrictions, endorsements, sex, height,
        // weight, hair, eyes and id.
        String stripe = "%CALOS ANGELES^SMITH$JOHN Q^123 MAIN ST^?"
                + ";636014D1234567=251219900115=?"
                + "%010" + "90210      " + "C " + "          " + "    " + "1" + "510" + "180" + "BRO" + "BLU"
                + "A123456789?";

        // The same parse call picks the magnetic stripe parser for this text.
        FieldParser parser = licenseParser.parse(stripe);

        assertTrue(parser instanceof VersionTwoMagneticStripeFieldParser);
        assertEquals("SMITH", parser.parseLastName());
        assertEquals("JOHN", parser.parseFirstName());
        assertEquals("Q", parser.parseMiddleName());
        assertEquals("1990-01-15", day(parser.parseDateOfBirth()));
        // Track 2's "=2512" gives expiry year 25 and month 12, read as the first of December 2025;
        // the birth date 19900115 follows it.
        assertEquals("2025-12-01", day(parser.parseExpirationDate()));
        assertEquals(Gender.MALE, parser.parseGender());
        assertEquals(HairColor.BROWN, parser.parseHairColor());
        assertEquals(EyeColor.BLUE, parser.parseEyeColor());
        // The stripe gives no country, and the parser reports UNKNOWN.
        assertEquals(IssuingCountry.UNKNOWN, parser.parseCountry());

        // Month 88: the licence runs to the end of the birth month in the year after the one given.
        FieldParser renewal = licenseParser.parse(stripe.replace("=2512", "=2588"));
        // Year 25 plus one gives 2026, and the birth month, January, ends on the 31st.
        assertEquals("2026-01-31", day(renewal.parseExpirationDate()));
    }

    @Test(expected = AamvaFormatException.class)
    public void malformedHeaderIsAFormatError() throws AamvaFormatException {
        // The IIN is cut short, and the version, jurisdiction version and entry count are missing,
        // so parsing throws.
        licenseParser.parse("@\n\u001e\rANSI 6360DLDAQD1234567\nDCSSMITH\r");
    }
}
