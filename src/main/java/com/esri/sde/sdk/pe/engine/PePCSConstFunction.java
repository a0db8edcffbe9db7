package com.esri.sde.sdk.pe.engine;

/**
 * Computes the constants a projection uses for a given earth and parameter set.
 */
interface PePCSConstFunction {
    PeConstants func(double[] earth, double[] parms);
}
