/*
 * Holds a fixed static table of reference ellipsoids, each row giving a numeric code, a name, a
 * semimajor axis in metres and a flattening.
 */
package com.esri.sde.sdk.pe.engine;

/**
 * Known spheroids: code, name, semimajor axis and flattening.
 */
final class PeSpheroidTbl
{
    /**
     * Flattening is written as one over the inverse flattening. The Sphere row uses zero
     * flattening, so its eccentricity squared, 2f − f², is also zero.
     */
    static PeSpheroidTblEntry[] list = {
        new PeSpheroidTblEntry(7030, "WGS_1984", 6378137.0, 1.0 / 298.257223563),
        new PeSpheroidTblEntry(7019, "GRS_1980", 6378137.0, 1.0 / 298.257222101),
        new PeSpheroidTblEntry(7022, "International_1924", 6378388.0, 1.0 / 297.0),
        new PeSpheroidTblEntry(7004, "Bessel_1841", 6377397.155, 1.0 / 299.1528128),
        new PeSpheroidTblEntry(7024, "Krasovsky_1940", 6378245.0, 1.0 / 298.3),
        new PeSpheroidTblEntry(7035, "Sphere", 6371000.0, 0.0),
    };
}
