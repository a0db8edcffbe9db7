/*
 * Static helpers for absolute value, sign transfer, maximum and tolerance tests; the plain
 * equality and zero tests use PE_EPS, and PE_SPHERE treats a squared eccentricity that close to 0
 * as a sphere.
 */
package com.esri.sde.sdk.pe.engine;

/**
 * Small numeric macros used throughout the engine.
 */
final class PeMacros
{
    /**
     * Equals 2^-48, sixteen times the double machine epsilon.
     */
    static final double PE_EPS = 3.552713678800501e-15;

    static double PE_ABS(double a)
    {
        return (a < 0.0 ? -a : a);
    }

    static int PE_ABS(int a)
    {
        return (a < 0 ? -a : a);
    }

    /**
     * |a| with the sign of b (b >= 0 gives +|a|).
     */
    static double PE_SGN(double a, double b)
    {
        return (b >= 0.0 ? PE_ABS(a) : -PE_ABS(a));
    }

    static int PE_SGN(int a, double b)
    {
        return (b >= 0.0 ? PE_ABS(a) : -PE_ABS(a));
    }

    static double PE_MAX(double a, double b)
    {
        return (a > b ? a : b);
    }

    static boolean PE_EQ_EPS(double a, double b, double eps)
    {
        // The tolerance grows with the mean magnitude: at a = 1000, eps 3.55e-15 allows a gap up
        // to about 3.56e-12.
        return (a == b || PE_ABS(a - b) <= eps * (1.0 + (PE_ABS(a) + PE_ABS(b)) / 2.0));
    }

    static boolean PE_EQ(double a, double b)
    {
        return (PE_EQ_EPS(a, b, PE_EPS));
    }

    static boolean PE_ZERO_EPS(double a, double eps)
    {
        return (PE_ABS(a) <= eps);
    }

    static boolean PE_ZERO(double a)
    {
        return (PE_ZERO_EPS(a, PE_EPS));
    }

    static boolean PE_SPHERE(double e2)
    {
        return (PE_ZERO(e2));
    }
}
