package com.esri.sde.sdk.pe.engine;

/**
 * Geographic coordinate horizon routines.
 */
final class PeHorizonGCSrtns
{
    /**
     * Closed ring of the points at spherical distance dist (rad) from (flon, lat), the azimuth
     * stepped by nseg degrees. alat and falat are not used.
     */
    static PeHorizon[] circleSetup(
        double alat,
        double falat,
        double flon,
        double lat,
        double dist,
        double nseg)
    {
        int n = (int)(360.0 / nseg + 0.5);
        PeHorizon[] hbase = new PeHorizon[1];
        hbase[0] = new PeHorizon();
        hbase[0].nump = 1;
        hbase[0].kind = 1;
        hbase[0].inclusive = 1;
        hbase[0].replicate = 0;
        hbase[0].size = n + 1;
        hbase[0].coord = new double[n + 1][2];

        double sinlat = Math.sin(lat), coslat = Math.cos(lat);
        double sind = Math.sin(dist), cosd = Math.cos(dist);
        for (int i = 0; i < n; i++)
        {
            double az = i * nseg * (Math.PI / 180.0);
            double sinphi = sinlat * cosd + coslat * sind * Math.cos(az);
            double phi = Math.asin(PeMacros.PE_ABS(sinphi) <= 1.0 ? sinphi : PeMacros.PE_SGN(1.0, sinphi));
            hbase[0].coord[i][0] = flon + Math.atan2(Math.sin(az) * sind * coslat,
                                                     cosd - sinlat * sinphi);
            hbase[0].coord[i][1] = phi;
        }
        hbase[0].coord[n][0] = hbase[0].coord[0][0];
        hbase[0].coord[n][1] = hbase[0].coord[0][1];
        return (hbase);
    }
}
