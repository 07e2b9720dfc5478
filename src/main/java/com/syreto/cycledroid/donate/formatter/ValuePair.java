/*
 * Holds a formatted value text and its unit abbreviation, which is empty for figures shown without
 * a unit.
 */
package com.syreto.cycledroid.donate.formatter;

/**
 * A formatted value with the abbreviation of its unit; the unit is empty when it has none.
 */
public class ValuePair {
    private final String value;
    private final String unit;

    public ValuePair(String value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
