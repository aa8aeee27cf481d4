/*
 * Converts java.util.Date to and from ISO-8601 UTC strings for Gson. Two shared FastDateFormat
 * instances sit in a static list, with milliseconds first and without second. parse tries them in
 * that order and read delegates to it, while write always emits the millisecond form.
 */
package com.zenteria.android.resources.client.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class ISO8601Adapter extends TypeAdapter<Date> {

    private final static String WITH_MILLIS_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private final static String WITHOUT_MILLIS_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private final static Locale DEFAULT_LOCALE = new Locale("en", "US");
    /**
     * The quoted 'Z' in both patterns is a literal, not a zone field, so this fixed zone alone
     * decides how the date and time fields map to an instant.
     */
    private final static TimeZone UTC = TimeZone.getTimeZone("Z");
    /**
     * Order matters: index 0 is the millisecond pattern, which write uses and parse tries first.
     */
    private final static List<FastDateFormat> ISO8601_FORMATS = initISO8601Formats();

    private static List<FastDateFormat> initISO8601Formats() {
        FastDateFormat withMillis = FastDateFormat.getInstance(WITH_MILLIS_PATTERN, UTC, DEFAULT_LOCALE);
        FastDateFormat withoutMillis = FastDateFormat.getInstance(WITHOUT_MILLIS_PATTERN, UTC, DEFAULT_LOCALE);

        return Arrays.asList(withMillis, withoutMillis);
    }

    public static Date parse(String dateString) throws IOException {
        // Null or blank input becomes null here and is returned as null rather than raising an
        // error; e.g. " 2020-01-02T03:04:05Z " is trimmed, fails the millisecond pattern at the
        // missing dot, then parses with the second.
        dateString = StringUtils.trimToNull(dateString);
        Date date = null;

        if (null != dateString) {
            for (FastDateFormat format : ISO8601_FORMATS) {
                try {
                    date = format.parse(dateString);
                }
                catch (ParseException ignored) {
                }

                if (null != date) {
                    break;
                }
            }

            if (null != date) {
                return date;
            }
            else {
                // Reached only when every pattern threw ParseException.
                throw new IOException(String.format("Failed to parse: '%s'", dateString));
            }
        }
        else {
            return date;
        }
    }

    @Override
    public Date read(JsonReader reader) throws IOException {
        return parse(reader.nextString());
    }

    @Override
    public void write(JsonWriter writer, Date date) throws IOException {
        writer.value(ISO8601_FORMATS.get(0).format(date));
    }

}
