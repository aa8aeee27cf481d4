/*
 * The init method copies the raw text into a character queue and cuts it into fields in one fixed
 * order, keeping each in a string field. The parse methods then answer from those fields rather
 * than from a field mapping. Names and addresses hold '$'-separated parts that splitForIndex pulls
 * out, and the given name splits further on whitespace. Dates are built with SimpleDateFormat or
 * Joda LocalDate, and a parse failure turns into null instead of an exception.
 */
package com.zenteria.service.aamva.parser.version;

import com.zenteria.service.aamva.AamvaFormatException;
import com.zenteria.service.aamva.parser.FieldParser;
import com.zenteria.service.aamva.parser.attribute.EyeColor;
import com.zenteria.service.aamva.parser.attribute.Gender;
import com.zenteria.service.aamva.parser.attribute.HairColor;
import com.zenteria.service.aamva.parser.attribute.IssuingCountry;
import com.zenteria.service.aamva.parser.attribute.NameSuffix;
import com.zenteria.service.aamva.parser.attribute.Truncation;
import com.zenteria.service.aamva.parser.mapper.FieldMapping;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

/**
 * <p>
 * A {@link FieldParser} for magnetic stripe data.
 * <p>
 * Fields are read sequentially from the data; each field ends after its maximum
 * length or at the first '^' or '=' separator, whichever comes first.
 */
public class VersionTwoMagneticStripeFieldParser extends FieldParser {

    /**
     * Consumed from the front by extractor, so the order of the extractor calls in init decides
     * which characters land in which field.
     */
    private LinkedList<Character> dataCharacters;
    /**
     * Scratch buffer cleared by every extractor call; toString copies it, so earlier fields
     * survive reuse.
     */
    private StringBuilder builder;

    /**
     * extractor never returns null, so after init these hold possibly empty text; lastName and
     * givenName come from splitForIndex and can be null.
     */
    private String expiration;
    private String dob;
    private String gender;
    private String height;
    private String weight;
    private String province;
    private String hairColor;
    private String eyeColor;
    private String iinCode;
    private String dlNumber;
    private String dlOverflow;
    private String postalCode;
    private String idNumber;
    private String fullName;
    private String lastName;
    private String givenName;
    private String city;
    private String address;

    public VersionTwoMagneticStripeFieldParser(String data, boolean strict) throws AamvaFormatException {
        super(data, strict);
    }

    @Override
    protected void init() {
        this.dataCharacters = new LinkedList<>();
        this.builder = new StringBuilder();

        // Read the data.
        char[] characters = getData().toCharArray();
        for (Character character : characters) {
            this.dataCharacters.add(character);
        }

        // Skip the leading character.
        extractor(1);

        // Each width is a maximum, and a separator that ends a field early is consumed with it.
        this.province = extractor(2);
        this.city = extractor(13);
        this.fullName = extractor(35);
        // fullName parts are split on '$': index 0 is the last name, index 1 the given names, and
        // index 2 the suffix, so "DOE$JANE A" gives "DOE" and "JANE A".
        this.lastName = splitForIndex(this.fullName, "\\$", 0);
        this.givenName = splitForIndex(this.fullName, "\\$", 1);

        // The address takes whatever the city and name left of the shared space.
        int gap = 77 - Math.min(this.city.length() + 1, 13) - Math.min(this.fullName.length() + 1, 35);
        // Each term adds one for the separator consumed after a short field, capped at that
        // field's width. A city of 11 characters and a name of 20 leave 77 - 12 - 21 = 44.
        this.address = extractor(gap);

        // Each call drops one character; a separator is consumed the same way and yields empty
        // text.
        extractor(1);
        extractor(1);

        // Checked against getIINCodes in isCompliantAamvaFormat.
        this.iinCode = extractor(6); // IIN.

        this.dlNumber = extractor(13);
        // parseExpirationDate reads the first two characters as the year and the last two as the
        // month; dob is read as yyyyMMdd.
        this.expiration = extractor(4);
        this.dob = extractor(8);
        this.dlOverflow = extractor(7);

        extractor(1);
        extractor(1);
        extractor(1);
        extractor(1);
        extractor(1);

        this.postalCode = extractor(11);

        extractor(2); // Ignored.
        extractor(10);
        extractor(4);
        this.gender = extractor(1);
        // Height is later parsed as a plain number, with no feet-and-inches conversion.
        this.height = extractor(3);
        this.weight = extractor(3);
        this.hairColor = extractor(3); // Hair color.
        this.eyeColor = extractor(3); // Eye color.

        this.idNumber = extractor(10);
    }

    /**
     * Pulls at most expectedLength characters, stopping early at a separator or at the end of the
     * data. A zero length returns empty text and consumes nothing. With "AB=CD" remaining,
     * extractor(5) returns "AB", drops the '=', and leaves "CD". Stopping on the count instead
     * leaves the next character in the queue.
     */
    private String extractor(int expectedLength) {
        this.builder.setLength(0);

        while (expectedLength > 0) {
            Character current = this.dataCharacters.poll();
            if (current == null || current == '^' || current == '=') {
                break;
            }

            this.builder.append(current);

            expectedLength--;
        }

        return this.builder.toString();
    }

    @Override
    public FieldMapping getFieldMapper() {
        // No mapping: parseString answers each known field name directly from the values cut in
        // init.
        return null;
    }

    @Override
    public String parseString(String fieldName) {
        // Unknown names fall through to null; a null fieldName throws NullPointerException from
        // the string switch.
        switch (fieldName) {
            case "customerId":
                return this.idNumber;
            case "suffixAlias":
                return this.splitForIndex(this.fullName, "\\$", 2);
            case "state":
                return this.province;
            case "weight":
                return weight;
            case "streetAddress":
                // '$'-separated address: index 0 is the street and index 1 the supplement, null
                // when absent.
                return this.splitForIndex(this.address, "\\$", 0);
            case "streetAddressSupplement":
                return this.splitForIndex(this.address, "\\$", 1);
            case "city":
                return this.city;
            case "postalCode":
                return this.postalCode;
            case "documentId":
                // dlOverflow is empty text when unused, so "D123" plus "" gives "D123".
                return this.dlNumber + (this.dlOverflow == null ? "" : this.dlOverflow);
        }

        return null;
    }

    @Override
    public IssuingCountry parseCountry() {
        return IssuingCountry.UNKNOWN;
    }

    @Override
    public Date parseDateOfBirth() {
        // A new formatter is made per call and is lenient by default, so out-of-range parts roll
        // over; unparsable text such as an empty dob gives null.
        Date dateOfBirth = null;

        if (this.dob != null) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                dateOfBirth = simpleDateFormat.parse(this.dob);
            } catch (ParseException e) {
                // Swallow and fall back to null.
            }
        }

        return dateOfBirth;
    }

    @Override
    public Date parseExpirationDate() {
        if (this.expiration == null) {
            return null;
        }

        // Suffixes are tested in the order 77, 88, 99, then the plain year-month reading; the 88
        // and 99 branches also need a dob.
        if (this.expiration.endsWith("77")) {
            // A fixed Date 36500 days after the epoch, whatever the first two characters are.
            return new Date(TimeUnit.DAYS.toMillis(36500));
        } else if (this.dob != null && this.expiration.endsWith("88")) {
            try {
                // The year is "20" plus the first two expiration characters, plus one, and the day
                // is the last of the dob month. Expiration 2488 with dob 19850315 gives 2025-03-31.
                // A short or non-numeric dob throws and yields null.
                Integer year = toIntegerOrNull("20" + this.expiration.substring(0, 2)) + 1;
                // withMaximumValue picks the month's last day, so expiration 2388 with dob
                // 20000210 gives 2024-02-29.
                Integer month = toIntegerOrNull(this.dob.substring(4, 6));
                LocalDate localDate = new LocalDate(year, month, 1);
                return localDate.dayOfMonth().withMaximumValue().toDate();
            } catch (Exception e) {
                return null;
            }
        } else if (this.dob != null && this.expiration.endsWith("99")) {
            try {
                // Year comes from the expiration, month and day from dob: 3099 with 19900704 gives
                // 2030-07-04. Expiration 2599 with dob 20000229 names a nonexistent day, so
                // LocalDate throws and the result is null.
                Integer year = toIntegerOrNull("20" + this.expiration.substring(0, 2));
                Integer month = toIntegerOrNull(this.dob.substring(4, 6));
                Integer day = toIntegerOrNull(this.dob.substring(6));
                return new LocalDate(year, month, day).toDate();
            } catch (Exception e) {
                return null;
            }
        } else {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                // "2712" becomes "20271201", which is 2027-12-01; leniency turns month 13 into
                // January of the next year.
                return simpleDateFormat.parse("20" + this.expiration + "01");
            } catch (ParseException e) {
                return null;
            }
        }
    }

    @Override
    public Date parseIssueDate() {
        return null;
    }

    @Override
    public Truncation parseTruncationStatus(String fieldName) {
        return Truncation.UNKNOWN;
    }

    @Override
    public Gender parseGender() {
        return parseGender(this.gender);
    }

    @Override
    public Double parseHeight() {
        // Trimmed and parsed as a number; non-numeric text gives null.
        return toDoubleOrNull(this.height);
    }

    @Override
    public EyeColor parseEyeColor() {
        return parseEyeColor(this.eyeColor);
    }

    @Override
    public HairColor parseHairColor() {
        return parseHairColor(this.hairColor);
    }

    @Override
    public NameSuffix parseNameSuffix() {
        // The suffix is the third '$' part of fullName, null when the name has fewer parts.
        return parseNameSuffix(this.splitForIndex(this.fullName, "\\$", 2));
    }

    @Override
    public String parseFirstName() {
        // Given names split on whitespace: "JANE ANN MARIE" gives first name JANE and middle name
        // ANN, and later tokens are not returned.
        return this.splitForIndex(this.givenName, "\\s", 0);
    }

    @Override
    public String parseLastName() {
        // Every comma and '$' is stripped, so "DOE," becomes "DOE".
        return this.lastName == null ? null : this.lastName.replaceAll(",", "").replaceAll("\\$", "");
    }

    @Override
    public String parseMiddleName() {
        return this.splitForIndex(this.givenName, "\\s", 1);
    }

    @Override
    public boolean isCompliantAamvaFormat() {
        // Compliance rests only on the IIN read in init being in getIINCodes.
        return getIINCodes().contains(this.iinCode);
    }

    private Double toDoubleOrNull(String data) {
        if (data != null) {
            try {
                return Double.valueOf(data.trim());
            } catch (NumberFormatException e) {
                // Fall back to null.
            }
        }

        return null;
    }

    private Integer toIntegerOrNull(String data) {
        if (data != null) {
            try {
                return Integer.valueOf(data.trim());
            } catch (NumberFormatException e) {
                // Fall back to null.
            }
        }

        return null;
    }

    /**
     * Returns the token at index, or null when target is null or has too few tokens. split drops
     * trailing empty strings, so "DOE$JANE$" at index 2 gives null.
     */
    private String splitForIndex(String target, String splitPattern, int index) {
        try {
            String[] tokens = target.split(splitPattern);
            return tokens[index];
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            return null;
        }
    }
}
