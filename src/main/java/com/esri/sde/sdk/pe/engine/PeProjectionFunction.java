package com.esri.sde.sdk.pe.engine;

/**
 * Forward or inverse projection: earth = {a, e2}; parms in radians, indexed 0 false easting,
 * 1 false northing, 2 central meridian, 3 and 4 standard parallels, 5 scale factor, 6 latitude of
 * origin; coords transformed in place. Returns the count of points converted.
 */
interface PeProjectionFunction {
    int func(double[] earth, double[] parms, int pcount, double[][] coords, int[] ivals, double[] dvals);
}
