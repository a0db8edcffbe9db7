/*
 * Fixed entries, each a code, a name and a factor.
 */
package com.esri.sde.sdk.pe.engine;

/**
 * Known linear units, factors in metres.
 */
final class PeLinunitTbl
{
    /**
     * Foot_US is 1200/3937 m, about 0.3048006096.
     */
    static PeUnitTblEntry[] list = {
        new PeUnitTblEntry(9001, "Meter", 1.0),
        new PeUnitTblEntry(9002, "Foot", 0.3048),
        new PeUnitTblEntry(9003, "Foot_US", 1200.0 / 3937.0),
        new PeUnitTblEntry(9036, "Kilometer", 1000.0),
    };
}
