package com.esri.sde.sdk.pe.engine;

/**
 * The projections this engine carries; the order gives PeProjList's indexes.
 */
final class PeProjListTable {
    static PeProjListEntry[] mList = {
        PePrjGaussKruger.vector,
        PePrjWinkelII.vector,
        PePrjWinkelTripel.vector,
    };
}
