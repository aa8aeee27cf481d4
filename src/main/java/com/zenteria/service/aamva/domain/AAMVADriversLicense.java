/*
 * Captures one parsed licence as a flat, serializable snapshot whose Gson field names form the
 * JSON sent to the server. The constructor pulls each value through the parser's public parse
 * methods, so a version parser that overrides one of them changes what lands here. The three dates
 * are turned into ISO text through toDateText. With the base parser, a value the scan lacks stays
 * null, or UNKNOWN for the enum attributes, and Gson's default settings leave the nulls out of the
 * body.
 */
package com.zenteria.service.aamva.domain;

import com.google.gson.annotations.SerializedName;
import com.zenteria.service.aamva.parser.FieldParser;
import com.zenteria.service.aamva.parser.attribute.EyeColor;
import com.zenteria.service.aamva.parser.attribute.Gender;
import com.zenteria.service.aamva.parser.attribute.HairColor;
import com.zenteria.service.aamva.parser.attribute.IssuingCountry;
import com.zenteria.service.aamva.parser.attribute.NameSuffix;
import com.zenteria.service.aamva.parser.attribute.Truncation;

import java.io.Serializable;
import java.util.Date;

import org.joda.time.LocalDate;

/**
 * <p>
 * A driver's licence as read by a {@link FieldParser}, and the body of POST
 * api/v2/identity_documents.
 * <p>
 * Every value is copied from the parser on construction, so the parser is not kept. Dates are
 * held as yyyy-MM-dd text, which Gson writes without a date adapter; height is in inches.
 */
public class AAMVADriversLicense implements Serializable {

    /**
     * Changing this makes instances serialized before the change unreadable.
     */
    private static final long serialVersionUID = 6250712289930311847L;

    /**
     * The raw scanned text.
     */
    @SerializedName("pdf417")
    private String pdf417;

    @SerializedName("document_id")
    private String documentId;

    @SerializedName("customer_id")
    private String customerId;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("middle_name")
    private String middleName;

    @SerializedName("last_name")
    private String lastName;

    /**
     * With the base parser this is UNKNOWN, not null, when no suffix is given or it is not one the
     * parser reads.
     */
    @SerializedName("name_suffix")
    private NameSuffix nameSuffix;

    @SerializedName("first_name_truncation")
    private Truncation firstNameTruncation;

    @SerializedName("middle_name_truncation")
    private Truncation middleNameTruncation;

    @SerializedName("last_name_truncation")
    private Truncation lastNameTruncation;

    @SerializedName("date_of_birth")
    private String dateOfBirth;

    @SerializedName("issue_date")
    private String issueDate;

    @SerializedName("expiration_date")
    private String expirationDate;

    @SerializedName("gender")
    private Gender gender;

    @SerializedName("eye_color")
    private EyeColor eyeColor;

    @SerializedName("hair_color")
    private HairColor hairColor;

    /**
     * Inches: a "175 cm" element becomes Math.round(175 / 2.54) = Math.round(68.9) = 69.0, and
     * "069 in" stays 69.0.
     */
    @SerializedName("height")
    private Double height;

    /**
     * Kept as the element's text, with no unit parsing.
     */
    @SerializedName("weight")
    private String weight;

    @SerializedName("street_address")
    private String streetAddress;

    @SerializedName("street_address_supplement")
    private String streetAddressSupplement;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    @SerializedName("postal_code")
    private String postalCode;

    /**
     * UNKNOWN when the country element is neither USA nor CAN; the same value decides which date
     * format the dates were read with.
     */
    @SerializedName("issuing_country")
    private IssuingCountry issuingCountry;

    public AAMVADriversLicense(FieldParser fieldParser) {
        this.pdf417 = fieldParser.getData();

        this.documentId = fieldParser.parseString("documentId");
        this.customerId = fieldParser.parseString("customerId");

        this.firstName = fieldParser.parseFirstName();
        this.middleName = fieldParser.parseMiddleName();
        this.lastName = fieldParser.parseLastName();
        this.nameSuffix = fieldParser.parseNameSuffix();
        this.firstNameTruncation = fieldParser.parseTruncationStatus("firstNameTruncation");
        this.middleNameTruncation = fieldParser.parseTruncationStatus("middleNameTruncation");
        this.lastNameTruncation = fieldParser.parseTruncationStatus("lastNameTruncation");

        // A US licence whose birth date element reads 01021990 is read as MMddyyyy and stored as
        // 1990-01-02; text that matches no offered format gives null.
        this.dateOfBirth = toDateText(fieldParser.parseDateOfBirth());
        this.issueDate = toDateText(fieldParser.parseIssueDate());
        this.expirationDate = toDateText(fieldParser.parseExpirationDate());

        this.gender = fieldParser.parseGender();
        this.eyeColor = fieldParser.parseEyeColor();
        this.hairColor = fieldParser.parseHairColor();
        this.height = fieldParser.parseHeight();
        this.weight = fieldParser.parseString("weight");

        this.streetAddress = fieldParser.parseString("streetAddress");
        this.streetAddressSupplement = fieldParser.parseString("streetAddressSupplement");
        this.city = fieldParser.parseString("city");
        this.state = fieldParser.parseString("state");
        this.postalCode = fieldParser.parseString("postalCode");
        this.issuingCountry = fieldParser.parseCountry();
    }

    /**
     * The parsers build dates at midnight in the default time zone, so the local date is the day
     * written on the licence.
     */
    private static String toDateText(Date date) {
        // For example, a Date at local midnight on 2 January 1990 becomes "1990-01-02".
        return date == null ? null : LocalDate.fromDateFields(date).toString();
    }

    /**
     * This may come from the first name element or from a split of the given or full name; it is
     * null when none of them yields a name.
     */
    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * The text the parser was given, including its header and separators.
     */
    public String getPdf417() {
        return pdf417;
    }
}
