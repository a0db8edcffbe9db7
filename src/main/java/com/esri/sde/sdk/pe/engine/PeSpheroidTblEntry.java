/*
 * One spheroid table row: an integer code, a name, an axis and a flat value.
 */
package com.esri.sde.sdk.pe.engine;

final class PeSpheroidTblEntry
{
    int    code;
    String name;
    double axis;
    double flat;

    PeSpheroidTblEntry(int c, String n, double a, double f)
    {
        code = c;
        name = n;
        axis = a;
        flat = f;
    }
}
