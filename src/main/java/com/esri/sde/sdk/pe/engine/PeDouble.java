package com.esri.sde.sdk.pe.engine;

/**
 * A double passed by reference, and the special values NaN and infinity.
 */
final class PeDouble
{
    public double val;

    PeDouble()
    {
        val = 0.0;
    }

    PeDouble(double v)
    {
        val = v;
    }

    static double NaN()
    {
        return (Double.NaN);
    }

    static double Infinity(int sign)
    {
        return (sign >= 0 ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY);
    }

    static boolean isInfinity(double d)
    {
        return (Double.isInfinite(d));
    }
}
