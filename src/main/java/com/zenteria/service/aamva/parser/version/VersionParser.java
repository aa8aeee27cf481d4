/*
 * Static helper that finds the first run of six digits, two digits and a word character, and
 * returns those two digits. For example, "AB1234567890X" gives "78"; null data or no match gives
 * null.
 */
package com.zenteria.service.aamva.parser.version;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionParser {

    private VersionParser() {

    }

    public static String parseVersion(String data) {
        String version = null;
        if (data != null) {
            Pattern versionPattern = Pattern.compile("\\d{6}(\\d{2})\\w+");
            Matcher matcher = versionPattern.matcher(data);

            if (matcher.find()) {
                version = matcher.group(1);
            }
        }

        return version;
    }
}
