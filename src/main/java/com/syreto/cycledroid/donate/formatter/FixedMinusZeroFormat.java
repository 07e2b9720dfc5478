/*
 * Formats doubles with a DecimalFormat pattern but first turns any value that would print as a
 * negative zero into a true zero.
 */
package com.syreto.cycledroid.donate.formatter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.FieldPosition;

/**
 * A decimal format that never shows a negative zero: a small negative value that rounds to zero,
 * such as -0.01 with "0.0", gives "0.0" and not "-0.0".
 */
class FixedMinusZeroFormat extends DecimalFormat {

    public FixedMinusZeroFormat(String pattern) {
        super(pattern);
    }

    /**
     * The value is rounded exactly as the format would round it, with the same fraction digits and
     * rounding mode. With "0.0", -0.04 gives 0.0 with signum 0 and prints "0.0", while -0.06
     * rounds to -0.1 and keeps its sign. Values at or below -1 can never round to zero, so they
     * skip the check; NaN fails both comparisons and passes through.
     */
    @Override
    public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
        // A value that rounds to zero, -0.0 included, is formatted as a plain zero.
        if (number <= 0 && number > -1
                && new BigDecimal(number).setScale(getMaximumFractionDigits(), getRoundingMode()).signum() == 0) {
            number = 0.0;
        }
        return super.format(number, result, fieldPosition);
    }
}
