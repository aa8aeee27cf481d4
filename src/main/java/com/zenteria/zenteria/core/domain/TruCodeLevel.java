/*
 * Four levels numbered 1 to 4, which toString prints as that number.
 */
package com.zenteria.zenteria.core.domain;

public enum TruCodeLevel {

    ENTRY(1), ESSENTIAL(2), EXECUTIVE(3), ELITE(4);

    private final int id;

    TruCodeLevel(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }

    /**
     * Picks the constant by array position, so valueOf(3) returns values()[2], which is EXECUTIVE;
     * any number outside 1 to 4 throws IllegalArgumentException. This only works while the
     * constants stay declared in id order.
     */
    public static TruCodeLevel valueOf(int id) {
        if (id < 1 || id > 4) {
            throw new IllegalArgumentException("must be one of {1,2,3,4}");
        }

        return TruCodeLevel.values()[id - 1];
    }

    public int toInt() {
        return id;
    }
}
