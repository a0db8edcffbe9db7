package com.esri.sde.sdk.pe.engine;

/**
 * Builds the horizon of a projection for a given earth and parameter set.
 */
interface PeHorizonFunction {
    PeHorizon[] func(double[] earth, double[] parms);
}
