package com.esri.sde.sdk.pe.engine;

/**
 * Per-projection hook given the parameter array; reached through PeProjList.getDefaultsFunc.
 */
interface PePCSDefaultsFunction {
    int func(PeParameter[] parms);
}
