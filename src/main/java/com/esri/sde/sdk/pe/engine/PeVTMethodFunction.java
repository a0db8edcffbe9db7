package com.esri.sde.sdk.pe.engine;

/**
 * Forward or inverse hook of a vertical method, converting n coordinates in place.
 */
interface PeVTMethodFunction {
    int func(double[] parms, int n, double[][] coords);
}
