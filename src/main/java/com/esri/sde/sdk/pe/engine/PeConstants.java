package com.esri.sde.sdk.pe.engine;

/**
 * Integer and double constants worked out once for a projection.
 */
final class PeConstants
{
    int[]    ivals;
    double[] dvals;

    int[] getIvals()
    {
        return (ivals);
    }

    double[] getDvals()
    {
        return (dvals);
    }
}
