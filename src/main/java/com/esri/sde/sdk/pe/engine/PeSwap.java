/*
 * Reverses byte order for 4-byte and 8-byte integers, floats and doubles. Each comes in a
 * single-value form and an in-place form over the first npts elements of an array. Floats and
 * doubles are converted to their raw bit patterns and passed through pe_flip4 or pe_flip8. min is
 * a standalone helper.
 */
package com.esri.sde.sdk.pe.engine;

final class PeSwap
{

    /**
     * When the values are equal or a is NaN, b is returned.
     */
    static double min(double a, double b)
    {
        return (a < b ? a : b);
    }

    /*
     * Reverse the byte order of a four byte value.
     */
    static int pe_flip4(int jj)
    {
        // Masking after each shift removes the sign bits that >> copies in. For example,
        // 0x11223344 becomes 0x44332211, and 0x80000000 becomes 0x00000080.
        return ((jj >> 0 & 0xFF) << 24 |
             (jj >> 8 & 0xFF) << 16 |
         (jj >> 16 & 0xFF) << 8 |
         (jj >> 24 & 0xFF) << 0);
    }

    /*
     * Reverse the byte order of an eight byte value.
     */
    static long pe_flip8(long jj)
    {
        // For example, 0x0102030405060708L becomes 0x0807060504030201L.
        return ((jj >> 0 & 0xffL) << 56 |
                    (jj >> 8 & 0xffL) << 48 |
                (jj >> 16 & 0xffL) << 40 |
            (jj >> 24 & 0xffL) << 32 |
        (jj >> 32 & 0xffL) << 24 |
            (jj >> 40 & 0xffL) << 16 |
        (jj >> 48 & 0xffL) << 8 |
            (jj >> 56 & 0xffL) << 0);
    }

    static int pe_swap4_int(int jj)
    {
        return (PeSwap.pe_flip4(jj));
    }

    /**
     * Changes the array in place. An npts larger than the array length throws
     * ArrayIndexOutOfBoundsException.
     */
    static void pe_swap4_int(int val[], int npts)
    {
        for (int ii = 0; ii < npts; ii++)
            val[ii] = PeSwap.pe_flip4(val[ii]);
    }

    static float pe_swap4_flt(float jj)
    {
        // floatToIntBits maps every NaN to one canonical bit pattern before the bytes are
        // reversed. doubleToLongBits in the 8-byte version does the same.
        return (Float.intBitsToFloat(pe_flip4(Float.floatToIntBits(jj))));
    }

    static void pe_swap4_flt(float val[], int npts)
    {
        for (int ii = 0; ii < npts; ii++)
            val[ii] = Float.intBitsToFloat(pe_flip4(Float.floatToIntBits(val[ii])));
    }

    static double pe_swap8_dbl(double jj)
    {
        return (Double.longBitsToDouble(pe_flip8(Double.doubleToLongBits(jj))));
    }

    static void pe_swap8_dbl(double val[], int npts)
    {
        for (int ii = 0; ii < npts; ii++)
            val[ii] = Double.longBitsToDouble(pe_flip8(Double.doubleToLongBits(val[ii])));
    }

}
