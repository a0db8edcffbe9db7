package com.esri.sde.sdk.pe.engine;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Number to text and text to number conversions used in WKT strings and messages.
 */
final class PeConvert
{
    /**
     * Shortest text that reads back to the same double, with no trailing ".0" on whole numbers.
     */
    static String dtoa(double d)
    {
        if (Double.isNaN(d) || Double.isInfinite(d))
        {
            return (Double.toString(d));
        }
        BigDecimal exact = new BigDecimal(d);
        for (int digits = 1; digits < 17; digits++)
        {
            BigDecimal shortest = exact.round(new MathContext(digits));
            if (shortest.doubleValue() == d)
            {
                return (shortest.stripTrailingZeros().toPlainString());
            }
        }
        return (exact.round(new MathContext(17)).stripTrailingZeros().toPlainString());
    }

    static String itoa(int i)
    {
        return (Integer.toString(i));
    }

    /**
     * The number in the text, or 0.0 where the text is no number.
     */
    static double atod(String s)
    {
        try
        {
            return (Double.parseDouble(s.trim()));
        }
        catch (RuntimeException e)
        {
            return (0.0);
        }
    }
}
