/*
 * Callback taking a parameter array and returning an int result.
 */
package com.esri.sde.sdk.pe.engine;

interface PeVTDefaultsFunction {
    int func(PeParameter[] parms);
}
