package com.zenteria.service.aamva.parser;

import com.google.common.base.Strings;
import com.zenteria.service.aamva.AamvaFormatException;
import com.zenteria.service.aamva.parser.attribute.EyeColor;
import com.zenteria.service.aamva.parser.attribute.Gender;
import com.zenteria.service.aamva.parser.attribute.HairColor;
import com.zenteria.service.aamva.parser.attribute.IssuingCountry;
import com.zenteria.service.aamva.parser.attribute.NameSuffix;
import com.zenteria.service.aamva.parser.attribute.Truncation;
import com.zenteria.service.aamva.parser.mapper.FieldMapper;
import com.zenteria.service.aamva.parser.mapper.FieldMapping;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Base of the version parsers. Every field is read through {@link #parseString(String)}, which
 * looks the name up in the {@link FieldMapping} and returns the text of that element in the DL
 * subfile. A subclass without a mapper, such as the magnetic stripe parser, overrides
 * parseString and the parsers whose data it holds elsewhere.
 * <p>
 * The constructors call {@link #init()} before returning, so a subclass must not rely on its own
 * field initializers in init.
 */
public abstract class FieldParser {

    /**
     * 1 / 2.54, for heights given in centimetres.
     */
    protected static final double INCHES_PER_CENTIMETER = 1 / 2.54;

    private static final String US_DATE_FORMAT = "MMddyyyy";
    private static final String CANADA_DATE_FORMAT = "yyyyMMdd";

    private static final Set<String> DATE_FORMATS =
            Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(US_DATE_FORMAT, CANADA_DATE_FORMAT)));

    /**
     * DCT separates the given names with a comma or a space; the first is the first name and the
     * rest is the middle name.
     */
    private static final String GIVEN_NAME_SEPARATOR = "\\s*,\\s*|\\s+";

    /**
     * DAA is last, first and middle name separated by commas.
     */
    private static final String FULL_NAME_SEPARATOR = "\\s*,\\s*";

    /**
     * The "@", LF, RS, CR compliance indicator and "ANSI " file type, followed by the IIN.
     */
    private static final Pattern HEADER_PATTERN = Pattern.compile("^@\n\u001e\rANSI (\\d{6})");

    /**
     * Issuer identification numbers of the AAMVA member jurisdictions.
     */
    private static final Set<String> IIN_CODES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "636000", // Virginia
            "636001", // New York
            "636002", // Massachusetts
            "636003", // Maryland
            "636004", // North Carolina
            "636005", // South Carolina
            "636006", // Connecticut
            "636007", // Louisiana
            "636008", // Montana
            "636009", // New Mexico
            "636010", // Florida
            "636011", // Delaware
            "636012", // Ontario
            "636013", // Nova Scotia
            "636014", // California
            "636015", // Texas
            "636016", // Newfoundland and Labrador
            "636017", // New Brunswick
            "636018", // Iowa
            "636019", // Guam
            "636020", // Colorado
            "636021", // Arkansas
            "636022", // Kansas
            "636023", // Ohio
            "636024", // Vermont
            "636025", // Pennsylvania
            "636026", // Arizona
            "636028", // British Columbia
            "636029", // Oregon
            "636030", // Missouri
            "636031", // Wisconsin
            "636032", // Michigan
            "636033", // Alabama
            "636034", // North Dakota
            "636035", // Illinois
            "636036", // New Jersey
            "636037", // Indiana
            "636038", // Minnesota
            "636039", // New Hampshire
            "636040", // Utah
            "636041", // Maine
            "636042", // South Dakota
            "636043", // District of Columbia
            "636044", // Saskatchewan
            "636045", // Washington
            "636046", // Kentucky
            "636047", // Hawaii
            "636048", // Manitoba
            "636049", // Nevada
            "636050", // Idaho
            "636051", // Mississippi
            "636052", // Rhode Island
            "636053", // Tennessee
            "636054", // Nebraska
            "636055", // Georgia
            "636056", // Coahuila
            "636057", // Hidalgo
            "636058", // Oklahoma
            "636059", // Alaska
            "636060", // Wyoming
            "636061", // West Virginia
            "636062", // US Virgin Islands
            "604426", // Prince Edward Island
            "604427", // American Samoa
            "604428", // Quebec
            "604429", // Yukon
            "604430", // Northern Mariana Islands
            "604431", // Puerto Rico
            "604432", // Alberta
            "604433", // Nunavut
            "604434"  // Northwest Territories
    )));

    private final String data;
    private final FieldMapper fieldMapper;

    /**
     * @param data        the barcode text
     * @param fieldMapper the element ids of this version
     * @param strictMode  when true, data that is not compliant (see isCompliantAamvaFormat) is
     *                    rejected
     * @throws AamvaFormatException for null data, or non-compliant data in strict mode
     */
    protected FieldParser(String data, FieldMapper fieldMapper, boolean strictMode) throws AamvaFormatException {
        if (data == null) {
            throw new AamvaFormatException("No licence data");
        }

        this.data = data;
        this.fieldMapper = fieldMapper;

        init();

        // Checked after init, as a subclass may read the issuer there.
        if (strictMode && !isCompliantAamvaFormat()) {
            throw new AamvaFormatException("Licence data is not in a compliant AAMVA format");
        }
    }

    /**
     * For parsers that read their data by position and have no mapper.
     */
    protected FieldParser(String data, boolean strict) throws AamvaFormatException {
        this(data, null, strict);
    }

    /**
     * Called once by the constructors, after the data and mapper are set.
     */
    protected abstract void init();

    public String getData() {
        return data;
    }

    public FieldMapping getFieldMapper() {
        return fieldMapper;
    }

    /**
     * The formats a version offers for its dates. The issuing country picks among them: MMddyyyy
     * for the United States and yyyyMMdd for Canada. When the country is unknown, or its format
     * is not offered, each one is tried in turn.
     *
     * @deprecated the issuing country decides the date format; override only to narrow the formats
     * a version offers.
     */
    @Deprecated
    public Set<String> getDateFormats() {
        return DATE_FORMATS;
    }

    /**
     * Returns the trimmed text of the element mapped to fieldName, up to the next line feed,
     * carriage return or record separator. Null when there is no mapper, the name is not mapped,
     * or the element is absent or empty.
     */
    public String parseString(String fieldName) {
        FieldMapping mapping = getFieldMapper();
        String elementId = mapping == null ? null : mapping.fieldFor(fieldName);

        if (elementId == null) {
            return null;
        }

        // An element starts a line, or follows the subfile type of the first element of a subfile.
        Matcher matcher = Pattern.compile("(?:^|[\n\r\u001e]|DL|ID)" + Pattern.quote(elementId) + "([^\n\r\u001e]*)")
                .matcher(data);

        return matcher.find() ? Strings.emptyToNull(matcher.group(1).trim()) : null;
    }

    /**
     * From the DCG element: USA or CAN. Anything else, or no DCG as in version 1, is UNKNOWN.
     */
    public IssuingCountry parseCountry() {
        String country = parseString("country");

        if ("USA".equalsIgnoreCase(country)) {
            return IssuingCountry.UNITED_STATES;
        } else if ("CAN".equalsIgnoreCase(country)) {
            return IssuingCountry.CANADA;
        }

        return IssuingCountry.UNKNOWN;
    }

    public Date parseDateOfBirth() {
        return parseDate("dateOfBirth");
    }

    public Date parseExpirationDate() {
        return parseDate("expirationDate");
    }

    public Date parseIssueDate() {
        return parseDate("issueDate");
    }

    /**
     * @param fieldName the name of a truncation element, such as lastNameTruncation
     */
    public Truncation parseTruncationStatus(String fieldName) {
        String truncation = parseString(fieldName);

        if ("T".equalsIgnoreCase(truncation)) {
            return Truncation.TRUNCATED;
        } else if ("N".equalsIgnoreCase(truncation)) {
            return Truncation.NONE;
        }

        return Truncation.UNKNOWN;
    }

    public Gender parseGender() {
        return parseGender(parseString("gender"));
    }

    /**
     * 1 or M is male and 2 or F is female; 9 (not specified) and X are OTHER.
     */
    public Gender parseGender(String gender) {
        if (gender == null) {
            return Gender.UNKNOWN;
        }

        switch (gender.trim().toUpperCase(Locale.US)) {
            case "1":
            case "M":
                return Gender.MALE;
            case "2":
            case "F":
                return Gender.FEMALE;
            case "9":
            case "X":
                return Gender.OTHER;
        }

        return Gender.UNKNOWN;
    }

    public EyeColor parseEyeColor() {
        return parseEyeColor(parseString("eyeColor"));
    }

    /**
     * Reads the three-letter ANSI D-20 eye color codes.
     */
    public EyeColor parseEyeColor(String eyeColor) {
        if (eyeColor == null) {
            return EyeColor.UNKNOWN;
        }

        switch (eyeColor.trim().toUpperCase(Locale.US)) {
            case "BLK":
                return EyeColor.BLACK;
            case "BLU":
                return EyeColor.BLUE;
            case "BRO":
                return EyeColor.BROWN;
            case "GRY":
                return EyeColor.GRAY;
            case "GRN":
                return EyeColor.GREEN;
            case "HAZ":
                return EyeColor.HAZEL;
            case "MAR":
                return EyeColor.MAROON;
            case "PNK":
                return EyeColor.PINK;
            case "DIC":
                return EyeColor.DICHROMATIC;
        }

        return EyeColor.UNKNOWN;
    }

    public HairColor parseHairColor() {
        return parseHairColor(parseString("hairColor"));
    }

    /**
     * Reads the three-letter ANSI D-20 hair color codes.
     */
    public HairColor parseHairColor(String hairColor) {
        if (hairColor == null) {
            return HairColor.UNKNOWN;
        }

        switch (hairColor.trim().toUpperCase(Locale.US)) {
            case "BAL":
                return HairColor.BALD;
            case "BLK":
                return HairColor.BLACK;
            case "BLN":
                return HairColor.BLOND;
            case "BRO":
                return HairColor.BROWN;
            case "GRY":
                return HairColor.GREY;
            case "RED":
                return HairColor.RED;
            case "SDY":
                return HairColor.SANDY;
            case "WHI":
                return HairColor.WHITE;
        }

        return HairColor.UNKNOWN;
    }

    public NameSuffix parseNameSuffix() {
        return parseNameSuffix(parseString("nameSuffix"));
    }

    /**
     * Reads JR and SR, and generations as 1ST to 9TH or I to IX. Periods and spaces are ignored.
     */
    public NameSuffix parseNameSuffix(String suffix) {
        if (suffix == null) {
            return NameSuffix.UNKNOWN;
        }

        switch (suffix.replaceAll("[.\\s]", "").toUpperCase(Locale.US)) {
            case "JR":
                return NameSuffix.JUNIOR;
            case "SR":
                return NameSuffix.SENIOR;
            case "1ST":
            case "I":
                return NameSuffix.FIRST;
            case "2ND":
            case "II":
                return NameSuffix.SECOND;
            case "3RD":
            case "III":
                return NameSuffix.THIRD;
            case "4TH":
            case "IV":
                return NameSuffix.FOURTH;
            case "5TH":
            case "V":
                return NameSuffix.FIFTH;
            case "6TH":
            case "VI":
                return NameSuffix.SIXTH;
            case "7TH":
            case "VII":
                return NameSuffix.SEVENTH;
            case "8TH":
            case "VIII":
                return NameSuffix.EIGHTH;
            case "9TH":
            case "IX":
                return NameSuffix.NINTH;
        }

        return NameSuffix.UNKNOWN;
    }

    /**
     * Height in inches. The element holds a number followed by "in" or "cm", as in "069 in" or
     * "175 cm"; centimetres are converted and rounded to a whole inch.
     */
    public Double parseHeight() {
        String height = parseString("height");

        if (Strings.isNullOrEmpty(height)) {
            return null;
        }

        Matcher matcher = Pattern.compile("([0-9]+)").matcher(height);

        if (!matcher.find()) {
            return null;
        }

        Double total = Double.parseDouble(matcher.group(1));

        if (height.toLowerCase(Locale.US).contains("cm")) {
            total = (double) Math.round(total * INCHES_PER_CENTIMETER);
        }

        return total;
    }

    /**
     * DAC, else the first of the DCT given names, else the second part of the DAA full name.
     */
    public String parseFirstName() {
        String firstName = parseString("firstName");

        if (firstName == null) {
            firstName = token(parseString("givenName"), GIVEN_NAME_SEPARATOR, 2, 0);
        }

        if (firstName == null) {
            firstName = token(parseString("fullName"), FULL_NAME_SEPARATOR, 3, 1);
        }

        return firstName;
    }

    /**
     * DAD, else the DCT given names after the first, else the third part of the DAA full name.
     */
    public String parseMiddleName() {
        String middleName = parseString("middleName");

        if (middleName == null) {
            middleName = token(parseString("givenName"), GIVEN_NAME_SEPARATOR, 2, 1);
        }

        if (middleName == null) {
            middleName = token(parseString("fullName"), FULL_NAME_SEPARATOR, 3, 2);
        }

        return middleName;
    }

    /**
     * The mapped last name, else the first part of the DAA full name.
     */
    public String parseLastName() {
        String lastName = parseString("lastName");

        if (lastName == null) {
            lastName = token(parseString("fullName"), FULL_NAME_SEPARATOR, 3, 0);
        }

        return lastName;
    }

    /**
     * True when the data starts with the standard header and its IIN is a known jurisdiction's.
     */
    public boolean isCompliantAamvaFormat() {
        Matcher matcher = HEADER_PATTERN.matcher(data);

        return matcher.find() && getIINCodes().contains(matcher.group(1));
    }

    protected Set<String> getIINCodes() {
        return IIN_CODES;
    }

    /**
     * Splits target into at most parts parts, so the last part keeps any further separators.
     * Null when target is null or the part at index is missing or empty.
     */
    private static String token(String target, String splitPattern, int parts, int index) {
        if (target == null) {
            return null;
        }

        String[] tokens = target.split(splitPattern, parts);

        return tokens.length > index ? Strings.emptyToNull(tokens[index].trim()) : null;
    }

    /**
     * The country's format if the version offers it, otherwise each offered format in turn. The
     * whole value must match a real date.
     */
    @SuppressWarnings("deprecation")
    private Date parseDate(String fieldName) {
        String date = parseString(fieldName);

        if (date == null) {
            return null;
        }

        IssuingCountry country = parseCountry();
        String countryFormat = country == IssuingCountry.CANADA ? CANADA_DATE_FORMAT
                : country == IssuingCountry.UNITED_STATES ? US_DATE_FORMAT : null;

        List<String> formats = getDateFormats().contains(countryFormat)
                ? Collections.singletonList(countryFormat) : new ArrayList<>(getDateFormats());

        for (String format : formats) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
            simpleDateFormat.setLenient(false);

            ParsePosition position = new ParsePosition(0);
            Date parsed = simpleDateFormat.parse(date, position);

            if (parsed != null && position.getIndex() == date.length()) {
                return parsed;
            }
        }

        return null;
    }
}
