/*
 * Gathers fixed string values in one final class so callers refer to them by name instead of
 * repeating the literals.
 */
package com.zenteria.zenteria.ui;

public final class Constants {

    public static final String DEEP_LINK_KEY = "deep_link_key";

    public static final String DEEP_LINK_ERROR = "deep_link_error";

    public static final String PAYLOAD_PARAMETER = "payload";

    public static final String PAYLOAD_KEY = "payload_key";

    public static final String RETURNING_FROM_REGISTRATION_KEY = "returning";

    public static final String RELYING_PARTY = "relying_party";

    public static final String REGION_KEY = "region_key";

    /**
     * These last three values are the short strings id, nonce and region, kept apart from the
     * longer key names above.
     */
    public static final String BRANCH_IO_MAGIC_REGISTRATION_ID_KEY = "id";

    public static final String BRANCH_IO_MAGIC_REGISTRATION_NONCE_KEY = "nonce";

    public static final String BRANCH_IO_ACCOUNT_REGION_KEY = "region";
}
