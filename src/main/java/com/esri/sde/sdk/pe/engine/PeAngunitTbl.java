package com.esri.sde.sdk.pe.engine;

/**
 * Known angular units, factors in radians.
 */
final class PeAngunitTbl
{
    static PeUnitTblEntry[] list = {
        new PeUnitTblEntry(9101, "Radian", 1.0),
        new PeUnitTblEntry(9102, "Degree", Math.PI / 180.0),
        new PeUnitTblEntry(9105, "Grad", Math.PI / 200.0),
    };
}
