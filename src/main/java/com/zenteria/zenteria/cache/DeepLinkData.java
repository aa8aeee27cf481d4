/*
 * Holds a deep link's integer type and its string payload in the shared cache under the key
 * "DeepLinkData". Each setter stores the object again, and getInstance returns the cached copy or
 * a fresh one whose type is 0 and whose payload is null.
 */
package com.zenteria.zenteria.cache;

public class DeepLinkData extends CachingObject {
    private static final String KEY = "DeepLinkData";

    public static DeepLinkData getInstance() {
        return (DeepLinkData) CachingObject.getInstance(DeepLinkData.class, KEY);
    }

    private int deepLinkType;
    private String payload;

    public int getDeepLinkType() {
        return deepLinkType;
    }

    public void setDeepLinkType(int deepLinkType) {
        this.deepLinkType = deepLinkType;
        cache();
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
        cache();
    }

    DeepLinkData() {
    }

    @Override
    String getKey() {
        return KEY;
    }
}
