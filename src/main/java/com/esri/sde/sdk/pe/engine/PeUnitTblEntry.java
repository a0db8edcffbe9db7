package com.esri.sde.sdk.pe.engine;

/**
 * One row of unit data: code, name and factor to radians or metres.
 */
final class PeUnitTblEntry
{
    int    code;
    String name;
    double value;

    PeUnitTblEntry(int c, String n, double v)
    {
        code = c;
        name = n;
        value = v;
    }
}
