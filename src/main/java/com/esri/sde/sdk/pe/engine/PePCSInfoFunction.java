package com.esri.sde.sdk.pe.engine;

/**
 * Computes the extent of a projected coordinate system; false where there is none.
 */
interface PePCSInfoFunction {
    boolean func(PeProjcs pcs, double[] pcsmin, double[] pcsmax);
}
