package com.esri.sde.sdk.pe.engine;

/**
 * Angle and radius helpers of the projection engine.
 */
final class PeMath
{
    /**
     * Normalises an angle to [-pi, pi]; values already inside are returned unchanged.
     */
    static double delta(double angle)
    {
        if (PeMacros.PE_ABS(angle) <= Math.PI)
        {
            return (angle);
        }
        return (angle - 2.0 * Math.PI * Math.floor((angle + Math.PI) / (2.0 * Math.PI)));
    }

    /**
     * Remainder of a / b with the sign of a, as C fmod.
     */
    static double fmod(double a, double b)
    {
        return (a % b);
    }

    static double w(double x, double phi)
    {
        double s = Math.sin(phi);
        return (Math.sqrt(1.0 - x * s * s));
    }

    /**
     * Radius of curvature in the prime vertical.
     */
    static double n(double a, double e2, double phi)
    {
        return (a / w(e2, phi));
    }

    /**
     * Radius of the rectifying sphere: the meridian quadrant divided by pi/2.
     */
    static double rect_r(double a, double e2)
    {
        double n = third_flattening(e2);
        double n2 = n * n;
        return (a / (1.0 + n) * (1.0 + n2 / 4.0 + n2 * n2 / 64.0));
    }

    static double third_flattening(double e2)
    {
        double b = Math.sqrt(1.0 - e2);
        return ((1.0 - b) / (1.0 + b));
    }

    /**
     * True when (xs, ys) lies inside the triangle (x0, y0), (x1, y1), (x2, y2) or on its edge.
     */
    static boolean intriangle(double x0, double y0, double x1, double y1,
                              double x2, double y2, double xs, double ys)
    {
        double d0 = (x1 - x0) * (ys - y0) - (y1 - y0) * (xs - x0);
        double d1 = (x2 - x1) * (ys - y1) - (y2 - y1) * (xs - x1);
        double d2 = (x0 - x2) * (ys - y2) - (y0 - y2) * (xs - x2);
        boolean neg = d0 < 0.0 || d1 < 0.0 || d2 < 0.0;
        boolean pos = d0 > 0.0 || d1 > 0.0 || d2 > 0.0;
        return (!(neg && pos));
    }
}
