/*
 * Builds horizons, the outlines in radians of the region a projected coordinate system can show,
 * and uses them to find xy extents. Each builder allocates a one-element PeHorizon array, sets
 * nump, kind and inclusive, and fills a closed or two-corner coord ring. Null is returned when no
 * horizon is built. circleSetup handles pole and equator centres directly and otherwise turns the
 * geographic circle from PeHorizonGCSrtns into a ring with a chosen orientation. The world and
 * conic builders lay out edge, pole and parallel runs. The min/max routines either walk the
 * projcs's generated horizon or project a few geographic edge points through a clone of the
 * projcs.
 */
package com.esri.sde.sdk.pe.engine;

/**
* Projected coordinate horizon routines.
*/
final class PeHorizonPCSrtns {
    
    /**
    * Circle horizon for projected coordinate systems.
    *
    * @param   alat      passed on to the geographic circle setup
    * @param   falat     not used
    * @param   flon      lon of circle center (rad)
    * @param   lat       lat of circle center (rad)
    * @param   dist      distance from point to circle (rad)
    * @param   nseg      arc segment length (deg)
    *
    * @return            horizon
    */
    
    static PeHorizon[] circleSetup(
        double alat,
        double falat,
        double flon,
        double lat,
        double dist,
        double nseg) {

        double                  dlat, dlon;
        int                     i, j, n, half;
        PeHorizon []            hp = null;
        PeHorizon []            hbase = null;
        // Segment length in radians, used only by the equator branch. For example, nseg = 2 gives
        // about 0.0349.
        double                  nsegrad = (Math.PI / 180.) * nseg;
        
        // A centre on a pole makes the circle a single parallel, so it is laid out directly with
        // no geographic circle.
        if(   PeMacros.PE_EQ(PeMacros.PE_ABS(lat),Math.PI / 2) )
        {
            /* point is on a pole, make a circle */
            
            hbase = new PeHorizon[1];
            
            if (hbase != null)
            {
                hbase[0] = new PeHorizon();
                // Segment count rounded to the nearest integer. nseg = 1 gives 360; nseg = 7 gives
                // int(51.43 + 0.5) = 51.
                n = (int)(360.0 / nseg + 0.5);
                // dist is measured from the pole, so the ring's latitude is pi/2 - dist, put on
                // the centre's side by PE_SGN. A north-pole centre with dist = pi/6 gives pi/3.
                dlat = (Math.PI / 2 - dist) * 
                    PeMacros.PE_SGN(1., lat);
                
                hbase[0].nump = 1;
                hbase[0].kind = 1;
                hbase[0].inclusive = 1;
                hbase[0].replicate = 0;
                // One slot more than the segment count, so the last point can repeat the first and
                // close the ring.
                hbase[0].size = n + 1;
                hbase[0].coord = new double[hbase[0].size][2];
                
                if(hbase[0].coord != null)
                {
                    // The ring starts at the +/-180 meridian on the centre's side of PE_SGN, and
                    // the step sign is chosen the same way.
                    dlon = PeMacros.PE_SGN(Math.PI, lat);
                    
                    /* walk the longitudes away from the +/-180 start */
                    nseg = -PeMacros.PE_SGN(nseg,lat);
                    for (i = 0; i < n; i++)
                    {
                        hbase[0].coord[i][0] = dlon;
                        hbase[0].coord[i][1] = dlat;
                        // nseg now holds the signed step in degrees. Overwriting it changes only
                        // this call's copy of the parameter.
                        dlon += nseg * (Math.PI / 180);
                    }
                    // After the loop i equals n, the extra slot, which closes the ring on the
                    // starting point.
                    hbase[0].coord[i][0] = hbase[0].coord[0][0];
                    hbase[0].coord[i][1] = hbase[0].coord[0][1];
                }
                else  /* out of memory */
                {
                    hbase = null;
                }
            }
        }
        else if( PeMacros.PE_EQ(dist,Math.PI / 2) &&
                PeMacros.PE_ZERO(lat) )
        {
            /* center point is on the equator, 1/4 world away,
                so the circle runs through both poles
            */
            
            n = (int)(360.0 / nseg + 0.5);
            
            // Runs the circle through both poles: down one meridian a quarter turn east of flon,
            // and back up the meridian a quarter turn west.
            hbase = new PeHorizon[1];
            
            if (hbase != null)
            {
                hbase[0] = new PeHorizon();
                
                hbase[0].nump = 1;
                hbase[0].kind = 1;
                hbase[0].inclusive = 1;
                hbase[0].replicate = 0;
                hbase[0].size = n + 1;
                hbase[0].coord = new double[hbase[0].size][2];
                
                if(hbase[0].coord != null)
                {
                    /* need to put in three pole points */
                    hbase[0].coord[0][0] = flon;
                    hbase[0].coord[0][1] = Math.PI / 2;
                    
                    // Index of the south-pole point. With nseg = 1, n = 360 and half = 180; an odd
                    // n puts it at the lower middle index.
                    half = n / 2;
                    for (i = 1; i < half; i++)
                    {
                        hbase[0].coord[i][0] = flon + (Math.PI / 2);
                        // Descends from the north pole one segment at a time. With nseg = 1, i =
                        // 179 gives -89 degrees.
                        hbase[0].coord[i][1] = Math.PI/2 - i * nsegrad;
                    }
                    // The south pole sits on flon, between the two side meridians.
                    hbase[0].coord[half][0] = flon;
                    hbase[0].coord[half][1] = -(Math.PI / 2);
                    for (i = half + 1; i < n; i++)
                    {
                        hbase[0].coord[i][0] = flon - (Math.PI / 2);
                        // Climbs back from the south pole. With nseg = 1, i = 181 gives -89
                        // degrees and i = 359 gives +89.
                        hbase[0].coord[i][1] = -(Math.PI / 2) +
                            (i - half) * nsegrad;
                    }
                    // Closes the ring on the north-pole point at index 0.
                    hbase[0].coord[n][0] = flon;
                    hbase[0].coord[n][1] = Math.PI / 2;
                }
                else  /* out of memory */
                {
                    hbase = null;
                }
            }
        }
        else
        {
            /* build the circle in geographic coordinates, then copy it
                into the projected horizon, reversing it when the
                geographic circle is not inclusive
            */
            hp = PeHorizonGCSrtns.circleSetup( alat, 0.0, flon,
                lat, dist, nseg );
            
            hbase = new PeHorizon[1];
            hbase[0] = new PeHorizon();
            // If the geographic circle could not be built, hbase becomes null and the method
            // returns null.
            if( hbase[0] == null ||
                hp == null )
            {
                if( hbase != null ) 
                {
                    hbase = null;
                }
            }
            else
            {
                // Every projected case below yields one inclusive ring, whatever the orientation
                // of the geographic source.
                hbase[0].nump = 1;
                hbase[0].kind = 1;
                hbase[0].inclusive = 1;
                hbase[0].replicate = 0;
                
                // dist is reused as |pi/2 - dist|, the latitude the circle reaches a pole at. For
                // dist = 60 degrees it becomes 30, so a centre at latitude 30 touches a pole and
                // one at 20 does not.
                dist = (Math.PI / 2) - dist;
                dist = PeMacros.PE_ABS(dist);
                
                // The three tests compare the centre latitude to that value: equal, below or
                // above. Each sizes the ring differently.
                if( PeMacros.PE_EQ( PeMacros.PE_ABS(lat), dist ) )
                {
                    /* the circle touches a pole */
                    n = hp[0].size - 1;
                    // One slot fewer than the geographic ring: two of its points are dropped and
                    // one closing point is added.
                    hbase[0].size = n;
                    hbase[0].coord = new double[hbase[0].size][2];
                    if( hbase[0].coord == null ) 
                    {
                        hbase = null;
                    }
                    else
                    {
                        if( hp[0].inclusive != 0 )
                        {
                            /* copy the horizon -- its inclusive */
                            for (i = 0; i < (n - 1); i++)
                            {
                                // Copies hp indices 0 to size-3. For hp.size = 362 that is 360
                                // points, and the closing copy of point 0 goes in index 360.
                                hbase[0].coord[i][0] = hp[0].coord[i][0];
                                hbase[0].coord[i][1] = hp[0].coord[i][1];
                            }
                            /* replicate the first point */
                            n--;
                            // n is now size-2 of hp, the last slot of hbase, so the ring ends
                            // where it began.
                            hbase[0].coord[n][0] = hbase[0].coord[0][0];
                            hbase[0].coord[n][1] = hbase[0].coord[0][1];
                        }
                        else
                        {
                            /* reverse the horizon - it's not inclusive */
                            for( i = n - 1, j = 0; i > 0; i--, j++ )
                            {
                                // Copies hp from index size-2 down to 1 into slots 0 upward, so
                                // hp's first and last points are skipped and the order flips.
                                hbase[0].coord[j][0] = hp[0].coord[i][0];
                                hbase[0].coord[j][1] = hp[0].coord[i][1];
                            }
                            /* replicate the first point */
                            n--;
                            hbase[0].coord[n][0] = hbase[0].coord[0][0];
                            hbase[0].coord[n][1] = hbase[0].coord[0][1];
                        }
                    }
                }
    
                else if( PeMacros.PE_ABS(lat) < dist )
                {
                    // The ring keeps the geographic size, so every point is taken as is or in
                    // reverse order.
                    n = hp[0].size;
                    hbase[0].size = n;
                    hbase[0].coord = new double[hbase[0].size][2];
                    if( hbase[0].coord == null ) 
                    {
                        hbase = null;
                    }
                    else
                    {
                        if( hp[0].inclusive != 0 )
                        {
                            /* copy the horizon -- its inclusive */
                            for (i = 0; i < n; i++)
                            {
                                hbase[0].coord[i][0] = hp[0].coord[i][0];
                                hbase[0].coord[i][1] = hp[0].coord[i][1];
                            }
                        }
                        else
                        {
                            /* reverse the horizon - it's not inclusive */
                            for( i = n - 1, n = 0; i >= 0; i--, n++ )
                            {
                                // n is reused as the destination index while i walks hp backwards.
                                // Its value is not read after this branch.
                                hbase[0].coord[n][0] = hp[0].coord[i][0];
                                hbase[0].coord[n][1] = hp[0].coord[i][1];
                            }
                        }
                    }
                }
                else if( PeMacros.PE_ABS(lat) > dist )
                {
                    // Here the size comes from nseg and not from hp, so hp must hold at least n
                    // points. With nseg = 1, n = 358.
                    n = (int)(360.0 / nseg + 0.5) - 2;
                    hbase[0].size = n;
                    hbase[0].coord = new double[hbase[0].size][2];
                    if( hbase[0].coord == null ) 
                    {
                        hbase = null;
                    }
                    else
                    {
                        if( hp[0].inclusive != 0 )
                        {
                            /* copy the horizon -- its inclusive */
                            for (i = 0, j = 1; j < n; j++, i++)
                            {
                                // Skips hp[0] and copies hp[1] to hp[n-1] into slots 0 to n-2.
                                hbase[0].coord[i][0] = hp[0].coord[j][0];
                                hbase[0].coord[i][1] = hp[0].coord[j][1];
                            }
                        }
                        else
                        {
                            /* reverse the horizon - it's not inclusive */
                            for( i = 0, j = n - 1; j > 0; j--, i++ )
                            {
                                // Walks hp from n-1 down to 1, so hp[0] is skipped in this
                                // direction too.
                                hbase[0].coord[i][0] = hp[0].coord[j][0];
                                hbase[0].coord[i][1] = hp[0].coord[j][1];
                            }
                        }
                        /* replicate the first point */
                        hbase[0].coord[i][0] = hbase[0].coord[0][0];
                        // Both loops stop with i equal to n-1, so the last slot repeats point 0 to
                        // close the ring.
                        hbase[0].coord[i][1] = hbase[0].coord[0][1];
                    }
                }
            }
        }
    
        // Only the geographic circle is dropped; the returned horizon owns its own coord array.
        if( hp != null ) 
        {
            hp[0].coord = null;
            hp = null;
        }
        // Null when hp was null or a coord array was null; otherwise one ring.
        return(hbase);
    }
    
    /**
    * PeProjcs.horizonPcsGenerate() Whole World: PE_PCS_WORLD_POINT_POLES code.
    *
    * @param   nseg      segment length (deg)
    * @param   flon      offset of the edges from +/-180 (rad)
    *
    * @return            horizon
    */
    
    static PeHorizon[] worldPointPolesSetup(
        double nseg,
        double flon )
    {
        int                 i, k, n, m;
        double              lat_inc;
        double              seg_inc;
        double              lat = 0;
        double              lat_start;
        PeHorizon []        hbase = null;
    
        /* two pole points, runs of 0.1 degree steps next to each pole
            on both edges and runs of nseg degree steps in between
        */
        m = (int)(178.0 / nseg + 0.5);
        // Point count: pole, 10 fine west points, m coarse, 9 fine, pole, then 10, m, 9 on the
        // east edge, and a closing pole. That is 2m + 41; nseg = 1 gives m = 178 and n = 397.
        n = m * 2 + 41;
        
        // The ring runs up the west edge and down the east edge. The poles are single points at
        // longitude 0.
        hbase = new PeHorizon[1];
    
        if (hbase != null)
        {
            hbase[0] = new PeHorizon();
            
            hbase[0].nump = 1;
            hbase[0].kind = 1;
            hbase[0].inclusive = 1;
            hbase[0].replicate = 0;
            hbase[0].size = n;
            hbase[0].coord = new double[hbase[0].size][2];
    
            if (hbase[0].coord != null)
            {
                // Next to the poles the edges use 0.1 degree steps. Between them they use nseg
                // steps.
                lat_inc = (Math.PI / 180) * 0.1;
                seg_inc = (Math.PI / 180) * nseg;
    
                /* south pole */
                hbase[0].coord[0][0] = 0.0;
                hbase[0].coord[0][1] = -(Math.PI / 2);
    
                /* west edge, up from the south pole */
                for (i = 1, k = 1; i <= 10; i++, k++)
                {
                    // Ten fine steps from the south pole. After them lat is -89 degrees.
                    lat = -(Math.PI / 2) + i * lat_inc;
                    hbase[0].coord[k][0] = -Math.PI + flon;
                    hbase[0].coord[k][1] = lat;
                }
                for (i = 1, lat_start = lat; i <= m; i++, k++)
                {
                    // Coarse steps continue from the last fine latitude. With nseg = 1 and m = 178
                    // they end at +89.
                    lat = lat_start + i * seg_inc;
                    hbase[0].coord[k][0] = -Math.PI + flon;
                    hbase[0].coord[k][1] = lat;
                }
                for (i = 1, lat_start = lat; i < 10; i++, k++)
                {
                    // Nine fine steps, reaching 89.9 degrees with nseg = 1. The tenth step would
                    // land on the pole, which is added as its own point.
                    lat = lat_start + i * lat_inc;
                    hbase[0].coord[k][0] = -Math.PI + flon;
                    hbase[0].coord[k][1] = lat;
                }
    
                /* north pole */
                hbase[0].coord[k][0] = 0.0;
                // k here is m + 20, the index just after the west-edge runs.
                hbase[0].coord[k][1] = Math.PI / 2;
    
                /* east edge, down from the north pole */
                for (i = 1, k++; i <= 10; i++, k++)
                {
                    lat = (Math.PI / 2) - i * lat_inc;
                    // The east edge mirrors the west one on pi - flon, stepping latitude down.
                    hbase[0].coord[k][0] = Math.PI - flon;
                    hbase[0].coord[k][1] = lat;
                }
                for (i = 1, lat_start = lat; i <= m; i++, k++)
                {
                    lat = lat_start - i * seg_inc;
                    hbase[0].coord[k][0] = Math.PI - flon;
                    hbase[0].coord[k][1] = lat;
                }
                for (i = 1, lat_start = lat; i < 10; i++, k++)
                {
                    hbase[0].coord[k][0] = Math.PI - flon;
                    // lat is not updated here, because nothing after this loop reads it.
                    hbase[0].coord[k][1] = lat_start - i * lat_inc;
                }
    
                /* back to the south pole */
                hbase[0].coord[k][0] = 0.0;
                // k is n-1 at this point, so the closing pole fills the last slot.
                hbase[0].coord[k][1] = -(Math.PI / 2);
            }
        }
        return(hbase);
    }
    
    /**
    * PeProjcs.horizonPcsGenerate() Whole World: PE_PCS_WORLD_STRAIGHT_LINE_POLES code.
    *
    * @param   nseg      segment length between the parallels (deg)
    * @param   nseg_pole segment length between a parallel and its pole (deg)
    * @param   parallel  parallel (deg)
    * @param   flon      offset of the edges from +/-180 (rad)
    *
    * @return            horizon
    */
    
    static PeHorizon[] worldStraightLinePolesSetup(
        double nseg,
        double nseg_pole,
        double parallel,
        double flon )
    {
        int                 i, j, k, n, npolar, nmiddle;
        double              lat = 0.;
        double              lat_start;
        double              polar_inc;
        double              middle_inc;
        PeHorizon []        hbase = null;
    
        // Only the parallel's distance from the equator matters; its sign is dropped.
        parallel = PeMacros.PE_ABS(parallel);
    
        // Coarse steps from the equator to the parallel, rounded. parallel = 30 and nseg = 1 give
        // 30.
        i = (int)(parallel / nseg + 0.5);
        npolar = (int)((90.0 - parallel) / nseg_pole + 0.5);
        // Count: 1 start, npolar, 2i middle, npolar-1, 2 north corners, then npolar, 2i, npolar-1,
        // 2 south corners. That is 4(i + npolar) + 3; parallel 30 with both steps of 1 gives 363.
        n = (i + npolar) * 4 + 3;
        // The middle run spans from minus the parallel to plus the parallel, so it takes twice the
        // steps.
        nmiddle = i * 2;
    
        hbase = new PeHorizon[1];
    
        if (hbase != null)
        {
            hbase[0] = new PeHorizon();
            
            hbase[0].nump = 1;
            hbase[0].kind = 1;
            hbase[0].inclusive = 1;
            hbase[0].replicate = 0;
            hbase[0].size = n;
            hbase[0].coord = new double[hbase[0].size][2];
    
            if (hbase[0].coord != null)
            {
                // Polar runs use nseg_pole steps between the poles and the parallels; the middle
                // run uses nseg.
                polar_inc = (Math.PI / 180) * nseg_pole;
                middle_inc = (Math.PI / 180) * nseg;
    
                /* west edge, up from the south pole */
                hbase[0].coord[0][0] = -Math.PI + flon;
                hbase[0].coord[0][1] = -(Math.PI / 2);
    
                for (j = 1, k = 1; j <= npolar; j++, k++)
                {
                    // With parallel 30 and nseg_pole 1, sixty steps lift lat from -90 to -30.
                    lat = -(Math.PI / 2) + j * polar_inc;
                    hbase[0].coord[k][0] = -Math.PI + flon;
                    hbase[0].coord[k][1] = lat;
                }
                for (j = 1, lat_start = lat; j <= nmiddle; j++, k++)
                {
                    // Middle steps continue from the last polar latitude, to +30 in the example.
                    lat = lat_start + j * middle_inc;
                    hbase[0].coord[k][0] = -Math.PI + flon;
                    hbase[0].coord[k][1] = lat;
                }
                for (j = 1, lat_start = lat; j < npolar; j++, k++)
                {
                    // One step fewer than npolar, stopping at 89 in the example, so the pole is
                    // added only by the corner points.
                    lat = lat_start + j * polar_inc;
                    hbase[0].coord[k][0] = -Math.PI + flon;
                    hbase[0].coord[k][1] = lat;
                }
    
                /* north pole is a straight line */
                hbase[0].coord[k][0] = -Math.PI + flon;
                // Two corners at latitude pi/2, one on each edge, make the north pole a straight
                // segment.
                hbase[0].coord[k][1] = Math.PI / 2;
                k++;
                hbase[0].coord[k][0] = Math.PI - flon;
                hbase[0].coord[k][1] = Math.PI / 2;
    
                /* east edge, down from the north pole */
                for (j = 1, k++; j <= npolar; j++, k++)
                {
                    // The east edge mirrors the west one on pi - flon, going down from the north
                    // pole.
                    lat = (Math.PI / 2) - j * polar_inc;
                    hbase[0].coord[k][0] = Math.PI - flon;
                    hbase[0].coord[k][1] = lat;
                }
                for (j = 1, lat_start = lat; j <= nmiddle; j++, k++)
                {
                    lat = lat_start - j * middle_inc;
                    hbase[0].coord[k][0] = Math.PI - flon;
                    hbase[0].coord[k][1] = lat;
                }
                for (j = 1, lat_start = lat; j < npolar; j++, k++)
                {
                    hbase[0].coord[k][0] = Math.PI - flon;
                    // lat is not updated in this last run, because it is not read again.
                    hbase[0].coord[k][1] = lat_start - j * polar_inc;
                }
    
                /* south pole is a straight line */
                hbase[0].coord[k][0] = Math.PI - flon;
                // The second south corner repeats point 0, closing the ring at index n-1.
                hbase[0].coord[k][1] = -(Math.PI / 2);
                k++;
                hbase[0].coord[k][0] = -Math.PI + flon;
                hbase[0].coord[k][1] = -(Math.PI / 2);
            }
        }
        return(hbase);
    }
    
    /**
    * PeProjcs.horizonPcsGenerate() Whole World: PE_PCS_WORLD_CURVED_LINE_POLES code.
    *
    * @param   nseg      segment length (deg)
    * @param   flon      offset of the edges from +/-180 (rad)
    *
    * @return            horizon
    */
    
    static PeHorizon[] worldCurvedLinePolesSetup(
        double nseg,
        double flon )
    {
        int                 i, k, m, n;
        double              seg_inc;
        PeHorizon []        hbase = null;
    
        // Point count for two 180 degree edges and two 360 degree pole lines: 1080 / nseg segments
        // plus a closing point. nseg = 1 gives 1081.
        n = (int)(1080.0 / nseg + 0.5) + 1;
    
        hbase = new PeHorizon[1];
    
        if (hbase != null)
        {
            hbase[0] = new PeHorizon();
    
            hbase[0].nump = 1;
            hbase[0].kind = 1;
            hbase[0].inclusive = 1;
            hbase[0].replicate = 0;
            hbase[0].size = n;
            hbase[0].coord = new double[hbase[0].size][2];
    
            if (hbase[0].coord != null)
            {
                seg_inc = (Math.PI / 180) * nseg;
    
                /* west edge, up from the south pole */
                m = (int)(180.0 / nseg + 0.5);
                // Starts at the south pole on the west edge. With nseg = 1 it holds 180 points,
                // from -90 to 89 degrees.
                for (i = 0, k = 0; i < m; i++, k++)
                {
                    hbase[0].coord[k][0] = -Math.PI + flon;
                    hbase[0].coord[k][1] = -(Math.PI / 2) + i * seg_inc;
                }
                // The north-west corner, at index m.
                hbase[0].coord[k][0] = -Math.PI + flon;
                hbase[0].coord[k][1] = Math.PI / 2;
    
                /* north pole line, west to east */
                m = (int)(360.0 / nseg + 0.5);
                for (i = 1, k++; i < m; i++, k++)
                {
                    // The inner pole-line longitudes step from -pi with no flon offset. Only the
                    // end corners use the flon-shifted edges.
                    hbase[0].coord[k][0] = -Math.PI + i * seg_inc;
                    hbase[0].coord[k][1] = Math.PI / 2;
                }
                // The north-east corner. With nseg = 1 it sits at index 540.
                hbase[0].coord[k][0] = Math.PI - flon;
                hbase[0].coord[k][1] = Math.PI / 2;
    
                /* east edge, down from the north pole */
                m = (int)(180.0 / nseg + 0.5);
                for (i = 1, k++; i < m; i++, k++)
                {
                    hbase[0].coord[k][0] = Math.PI - flon;
                    // The east edge runs down from the north pole. With nseg = 1 it fills indices
                    // 541 to 719 and ends at 1 degree above the south pole.
                    hbase[0].coord[k][1] = (Math.PI / 2) - i * seg_inc;
                }
                hbase[0].coord[k][0] = Math.PI - flon;
                // The south-east corner, index 720 with nseg = 1.
                hbase[0].coord[k][1] = -(Math.PI / 2);
    
                /* south pole line, east to west */
                m = (int)(360.0 / nseg + 0.5);
                for (i = 1, k++; i < m; i++, k++)
                {
                    // The south pole line is walked east to west, from pi - i*seg_inc.
                    hbase[0].coord[k][0] = Math.PI - i * seg_inc;
                    hbase[0].coord[k][1] = -(Math.PI / 2);
                }
                
                // The closing point repeats index 0, at the last slot n-1.
                hbase[0].coord[k][0] = -Math.PI + flon;
                hbase[0].coord[k][1] = -(Math.PI / 2);
            }
        }
        return(hbase);
    }
    
    /**
    * Horizon of a conic projection, chosen by the two standard parallels.
    *
    * @param               geo         geographic parameters
    * @param               pcs         projected coordinate system parameters
    *
    * @return              horizon
    */
                                                    
    static PeHorizon[] conic1(
        double[]                geo,
        double[]                pcs)
    {
        int                     i, j, n, lat_z;
        PeHorizon []            hbase = null;
        double                  lat_z_inc = 0.25;
        double                  semimajor, e2;
        double                  cm, lat0;
        double                  lat1, lat2;
        double                  lon_inc;
    
        // Only the standard parallels in pcs[3] and pcs[4] decide the shape below.
        semimajor = geo[0];
        e2 = geo[1];
        cm = pcs[2];
        lat0 = pcs[6];
        lat1 = pcs[3];
        lat2 = pcs[4];
        
        // Both parallels on the same pole leave a horizon that is one ring around the opposite
        // pole.
        if(     PeMacros.PE_EQ( lat1, lat2 ) &&
                PeMacros.PE_EQ( PeMacros.PE_ABS(lat1), Math.PI / 2 ) )
        {
            /* both parallels on the same pole, circle around the other pole */
            
            hbase = new PeHorizon[1];
            
            if (hbase != null)
            {
                hbase[0] = new PeHorizon();
                // Steps of 0.25 degree over 360 degrees give 1440 segments, plus a closing point:
                // 1441.
                n = (int)(360.0 / lat_z_inc + 0.5) + 1;
                // lat_z is +1 for the north pole and -1 for the south. It flips both the pole
                // latitude and the direction of the longitude walk.
                lat_z = (lat1 > 0) ? 1 : -1;
                // lat2 is reused as the opposite pole's latitude.
                lat2 = -(Math.PI / 2) * lat_z;
                
                hbase[0].nump = 1;
                hbase[0].kind = 1;
                hbase[0].inclusive = 1;
                // replicate is not set in this method, so it keeps the value PeHorizon starts
                // with.
                hbase[0].size = n;
                hbase[0].coord = new double[hbase[0].size][2];
                
                if(hbase[0].coord != null)
                {
                    lon_inc = (Math.PI / 180) * lat_z_inc;
                        
                    for (i = 0, n = n - 1; i < n; i++)
                    {
                        // With lat_z = 1, longitudes go pi, pi - 0.25 degrees, and on down to
                        // -179.75 degrees at i = 1439.
                        hbase[0].coord[i][0] = (Math.PI - i * lon_inc) *
                            lat_z;
                        hbase[0].coord[i][1] = lat2;
                    }
                    // n was reduced to size-1 by the loop header, so this closes the ring in the
                    // last slot.
                    hbase[0].coord[n][0] = hbase[0].coord[0][0];
                    hbase[0].coord[n][1] = lat2;
                }
                else  /* out of memory */
                {
                    hbase = null;
                }
            }
        }
        else if( PeMacros.PE_EQ( lat1, -lat2 ))
        {
            /* parallels symmetric about the equator */
    
            if( !PeMacros.PE_EQ( PeMacros.PE_ABS(lat1), Math.PI / 2 ) )
            {
                // Built only when the parallels are off the poles. With lat1 = -lat2 = +/-pi/2 no
                // branch builds anything, and null is returned.
                hbase = new PeHorizon[1];
                if (hbase != null)
                {
                    hbase[0] = new PeHorizon();
                    hbase[0].nump = 1;
                    // kind 0 with two coords stores lower-left and upper-right corners, not a
                    // ring.
                    hbase[0].kind = 0;
                    hbase[0].inclusive = 1;
                    hbase[0].size = 2;
                    hbase[0].coord = new double[hbase[0].size][2];
                    
                    if(hbase[0].coord != null)
                    {
                        /* the whole world, from corner to corner */
                        hbase[0].coord[0][0] = -3.1415926535895933;
                        // The corners span from the south pole to the north pole.
                        hbase[0].coord[0][1] = -(Math.PI / 2);
                        hbase[0].coord[1][0] = 3.1415926535895933;
                        hbase[0].coord[1][1] = Math.PI / 2;
                    }
                    else  /* out of memory */
                    {
                        hbase = null;
                    }
                }
            }
        }
        else
        {
            // The remaining cases differ by whether one parallel lies on a pole. Both on poles,
            // not matched above, also returns null.
            if( !PeMacros.PE_EQ( PeMacros.PE_ABS(lat1), Math.PI / 2 ) &&
                !PeMacros.PE_EQ( PeMacros.PE_ABS(lat2), Math.PI / 2 ) )
            {
                hbase = new PeHorizon[1];
                if (hbase != null)
                {
                    /* neither parallel on a pole: a band from the pole
                        opposite the parallel farther from the equator
                        up to just short of the other pole
                    */
                
                    n = (int)(720.0 / lat_z_inc + 0.5) + 3;
                    // lat_z follows the parallel farther from the equator. lat1 = 30 and lat2 =
                    // -60 degrees give lat_z = -1.
                    if( PeMacros.PE_ABS(lat1) > PeMacros.PE_ABS(lat2) )
                    {
                        lat_z = (lat1 >  0 ) ? 1 : -1;
                    }
                    else
                    {
                        lat_z = (lat2 >  0 ) ? 1 : -1;
                    }
                    
                    // lat1 becomes the pole opposite that parallel, and lat2 the other pole pulled
                    // 2e-6 rad toward the equator. For lat_z = 1 that is -pi/2 and pi/2 - 2e-6.
                    lat1 = -(Math.PI / 2) * lat_z;
                    lat2 = -lat1 - PeMacros.PE_SGN(2e-6, -lat1);
                    
                    hbase[0] = new PeHorizon();
                    
                    hbase[0].nump = 1;
                    hbase[0].kind = 1;
                    hbase[0].inclusive = 1;
                    hbase[0].size = n;
                    hbase[0].coord = new double[hbase[0].size][2];
                    
                    if(hbase[0].coord != null)
                    {
                        // Count: 1 start, 1439 steps, 1 end, 1 corner, 1439 steps, 1 end, 1
                        // closing. That makes 2883, matching n.
                        hbase[0].coord[0][0] = 3.1415926535895933 * lat_z;
                        hbase[0].coord[0][1] = lat1;
                            
                        lon_inc = (Math.PI / 180) * lat_z_inc;
                        // n is reset to 1440, the number of 0.25 degree steps in 360 degrees.
                        for (i = 1, n = (int)(360.0 / lat_z_inc + 0.5); i < n; i++)
                        {
                            hbase[0].coord[i][0] = (Math.PI - i * lon_inc) *
                                lat_z;
                            hbase[0].coord[i][1] = lat1;
                        }
                        
                        // After the loop i is 1440. This ends the first pole line at the opposite
                        // edge.
                        hbase[0].coord[i][0] = -3.1415926535895933 * lat_z;
                        hbase[0].coord[i][1] = lat1;
                            
                        // Goes up the edge to the near-pole latitude, at index 1441.
                        hbase[0].coord[++i][0] = -3.1415926535895933 * lat_z;
                        hbase[0].coord[i][1] = lat2;
                            
                        // Walks back along lat2 in the opposite direction, filling indices 1442 to
                        // 2880.
                        for (j = 1, i++; j < n; j++, i++)
                        {
                            hbase[0].coord[i][0] =  (-Math.PI + j * lon_inc) * 
                                lat_z;
                            hbase[0].coord[i][1] = lat2;
                        }
            
                        // The corner at index 2881, on the starting edge at lat2.
                        hbase[0].coord[i][0] = 3.1415926535895933 * lat_z;
                        hbase[0].coord[i][1] = lat2;
                        
                        // Index 2882, the last slot, closes the ring on point 0.
                        hbase[0].coord[++i][0] = hbase[0].coord[0][0];
                        hbase[0].coord[i][1] = lat1;
                    }
                    else  /* out of memory */
                    {
                        hbase = null;
                    }
                }
            } /* neither lat1 nor lat2 are on poles */
            else
            {
                hbase = new PeHorizon[1];
                    
                if (hbase != null)
                {
                    // The points are 1440 steps and their start, an end corner, the pole point and
                    // a closing point: 1443.
                    n = (int)(360.0 / lat_z_inc + 0.5) + 3;
                    // lat_z takes the sign of whichever parallel lies on a pole.
                    lat_z = PeMacros.PE_EQ(PeMacros.PE_ABS(lat1),Math.PI / 2) ?
                        ((lat1 > 0) ? 1 : -1) : ((lat2 > 0) ? 1 : -1);
    
                    // The pole line is drawn at the pole opposite that parallel.
                    lat1 = -(Math.PI / 2) * lat_z;
                    
                    hbase[0] = new PeHorizon();
                    
                    hbase[0].nump = 1;
                    hbase[0].kind = 1;
                    hbase[0].inclusive = 1;
                    hbase[0].size = n;
                    hbase[0].coord = new double[hbase[0].size][2];
                    
                    if(hbase[0].coord != null)
                    {
                        hbase[0].coord[0][0] = 3.1415926535895933 * lat_z;
                        hbase[0].coord[0][1] = lat1;
    
                        lon_inc = (Math.PI / 180) * lat_z_inc;
                        // n - 3 restores 1440, so the loop fills indices 1 to 1439.
                        for (i = 1, n = n - 3; i < n; i++)
                        {
                            hbase[0].coord[i][0] = (Math.PI - i * lon_inc) *
                                lat_z;
                            hbase[0].coord[i][1] = lat1;
                        }
                        
                        hbase[0].coord[i][0] = -3.1415926535895933 * lat_z;
                        hbase[0].coord[i][1] = lat1;
                        
                        // A single point at the pole of the polar parallel, at longitude 0, stands
                        // for that whole pole.
                        hbase[0].coord[++i][0] = 0.0;
                        hbase[0].coord[i][1] = (Math.PI / 2) *
                            lat_z;
            
                        // Index 1442 repeats point 0 to close the ring.
                        hbase[0].coord[++i][0] = hbase[0].coord[0][0];
                        hbase[0].coord[i][1] = lat1;
                    }
                    else  /* out of memory */
                    {
                        hbase = null;
                    }
                }
            } /* one of lat1 or lat2 is on a pole, and the other is not */
        }
    
        return(hbase);
    }

    static boolean default_pcsminmax(
                    PeProjcs        pe_pcs,
                    double[]        pcsmin,
                    double[]        pcsmax ) {

    	// Stays false, with all four outputs NaN, when no horizon is generated.
    	boolean pcsminmax_gen = false;

        // The NaN defaults are what a caller sees on failure, since the arrays are filled only
        // after a successful walk.
        pcsmin[0] = PeDouble.NaN();
        pcsmin[1] = PeDouble.NaN();
        pcsmax[0] = PeDouble.NaN();
        pcsmax[1] = PeDouble.NaN();
    
        PeHorizon[] horizon = pe_pcs.horizonPcsGenerate();
        if (horizon != null) {
    
            double x, y;
            // Sentinels that any finite vertex replaces. A horizon with no vertices would leave
            // min at 1e100 and max at -1e100.
            double f_xmin = 1.0e+100, f_xmax = -f_xmin, f_ymin = 1.0e+100,
                    f_ymax = -f_ymin;
    
            // nump on the first horizon gives the number of horizons in the array; each is
            // scanned.
            int num_pts = horizon[0].nump;  // iterate the horizon array
            for (int idx = 0; idx < num_pts; idx++) {
    
                int vertex_cnt = horizon[idx].size;  // iterate the vertex array
                for (int i = 0; i < vertex_cnt; i++) {
    
                    x = horizon[idx].coord[i][0];
                    y = horizon[idx].coord[i][1];
                    if (x < f_xmin)
                        f_xmin = x;
                    if (y < f_ymin)
                        f_ymin = y;
                    if (x > f_xmax)
                        f_xmax = x;
                    if (y > f_ymax)
                        f_ymax = y;
                }
            }
            // The extent is taken, so the generated horizon is released before the outputs are
            // written.
            PeHorizon.Delete(horizon);
    
            pcsmin[0] = f_xmin;
            pcsmin[1] = f_ymin;
            pcsmax[0] = f_xmax;
            pcsmax[1] = f_ymax;
            
    		pcsminmax_gen = true;

        }
        return(pcsminmax_gen);
    }

    static boolean world_box_pcsminmax(
                    PeProjcs        pe_pcs,
                    double[]        pcsmin,
                    double[]        pcsmax ) {
                                    
    	// True whenever the clone exists; the result then comes straight from the projected
    	// corners.
    	boolean pcsminmax_gen = false;

		double                  lon, e;
		int                     n;
		PeProjcs                clonepe_pcs;
		double[][]              llcorner_limit = new double[2][2];
		PeParameter[]   		pptr;
	
	    pcsmin[0] = PeDouble.NaN();
	    pcsmin[1] = PeDouble.NaN();
	    pcsmax[0] = PeDouble.NaN();
	    pcsmax[1] = PeDouble.NaN();
        // Work is done on a clone, so changing its central meridian leaves the caller's projcs
        // untouched.
        clonepe_pcs = (PeProjcs)pe_pcs.clone();
        if( clonepe_pcs != null )
        {
		    n = 2;
		    /* project the corners of the world and take their extent */
	
		    e = (Math.PI / 2) / clonepe_pcs.getGeogcs().getUnit().getUnitFactor();
		    // If the unit factor is radians per geographic unit, e is a quarter turn in that unit
		    // and lon a half turn. With degrees that is e = 90 and lon = 180.
		    lon = 2. * e;
		    
		    pptr = clonepe_pcs.getParameters();
		    // Index 2 of the parameter array is the one set to zero here.
		    if( pptr[2] != null ) 
		    {
		        /* central meridian to zero */
		        pptr[2].setValue( 0e0 );
		    }
		    else
    		{
		        // A missing parameter is created with value zero, so the projection sees a zero
		        // centre either way.
		        pptr[2] = PeParameter.fromArgs( "", 0e0 );
		    } /* replace missing center longitude */

		    // Two corners: lower-left (-lon, -e) and upper-right (lon, e), that is (-180, -90) and
		    // (180, 90) in degrees.
		    llcorner_limit[0][0] = -lon;
		    llcorner_limit[0][1] = -e;
    		llcorner_limit[1][0] = lon;
		    llcorner_limit[1][1] = e;
    		// The corners are projected in place, and the extent below is read from the values
    		// it holds after this call.
    		PeCSTransformations.geogToProj(clonepe_pcs,n,llcorner_limit);

            // Reads the min and max of the two projected points into pcsmin and pcsmax.
            PeMath2.pe_xyminmax_from_coordarray(
                llcorner_limit,
                n,
                pcsmin,
        		pcsmax );

	        // The clone is deleted only on this path; when clone returns null nothing was made.
	        clonepe_pcs.Delete();

	        pcsminmax_gen = true;

		}
		
		return(pcsminmax_gen);

    } /* PeProjcs.world_box_pcsminmax */

    static boolean world_oval_pcsminmax(
                    PeProjcs        pe_pcs,
                    double[]        pcsmin,
                    double[]        pcsmax ) {
                                    
    	boolean pcsminmax_gen = false;

		double                  lon, e;
		int                     i, n;
		PeProjcs                clonepe_pcs;
		// Eight geographic points around the world's edge. An oval's extent can come from its
		// equator and pole points as well as its corners.
		double[][]              llcorner_limit = new double[8][2];
	    PeParameter[]   		pptr;
	
	    pcsmin[0] = PeDouble.NaN();
	    pcsmin[1] = PeDouble.NaN();
	    pcsmax[0] = PeDouble.NaN();
	    pcsmax[1] = PeDouble.NaN();
        clonepe_pcs = (PeProjcs)pe_pcs.clone();
        if( clonepe_pcs != null )
        {
		    int k;
		    // The value given to i here is replaced when the mirroring loop starts.
		    n = 8;
		    i = n / 2;
		    /* project points around the edge of the world and take their extent */
	
		    e = (Math.PI / 2) / clonepe_pcs.getGeogcs().getUnit().getUnitFactor();
		    lon = 2. * e;
		    
		    pptr = clonepe_pcs.getParameters();
		    if( pptr[2] != null ) 
		    {
		        /* central meridian to zero */
		        pptr[2].setValue( 0e0 );
		    }
		    else
    		{
		        pptr[2] = PeParameter.fromArgs( "", 0e0 );
    		} /* replace missing center longitude */
	    
		    // The first four points run from the west equator through the north-west corner and
		    // the north pole at longitude 0 to the north-east corner.
		    llcorner_limit[0][0] = -lon;
		    llcorner_limit[0][1] =  0.0;
    		llcorner_limit[1][0] = -lon;
		    llcorner_limit[1][1] =  e;
    		llcorner_limit[2][0] =  0.0;
		    llcorner_limit[2][1] =  e;
    		llcorner_limit[3][0] =  lon;
		    llcorner_limit[3][1] =  e;
    
    		// Points 4 to 7 are points 0 to 3 negated: the east equator, the south-east corner,
    		// the south pole and the south-west corner.
    		for( k = 0, i = 4; k < 4; k++, i++ )
    		{
		        // Negating 0.0 yields -0.0, which compares equal to 0.0, so the mirrored pole
		        // stays at longitude zero.
		        llcorner_limit[i][0] = llcorner_limit[k][0] * -1.0;
    			llcorner_limit[i][1]  = llcorner_limit[k][1] * -1.0;
    		} /* mirror the first points through the origin */
    
    		// Projects all eight points in place in llcorner_limit before the extent is read.
    		PeCSTransformations.geogToProj(clonepe_pcs,n,llcorner_limit);

            PeMath2.pe_xyminmax_from_coordarray(
                llcorner_limit,
                n,
                pcsmin,
        		pcsmax );

	        // Deleted after the extent is read, as in world_box_pcsminmax.
	        clonepe_pcs.Delete();
	        
	        pcsminmax_gen = true;

		}
		
		return(pcsminmax_gen);

    } /* PeProjcs.world_oval_pcsminmax */

}
