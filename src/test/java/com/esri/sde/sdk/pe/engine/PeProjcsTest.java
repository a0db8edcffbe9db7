/*
 * Checks the extent from getPcsMinMax against the horizon ring from horizonPcsGenerate for two
 * projections. It expects each ring to reach the poles and the extent to agree with the ring's
 * extreme points.
 */
package com.esri.sde.sdk.pe.engine;

import static com.esri.sde.sdk.pe.engine.PeCSTransformationsTest.A;
import static com.esri.sde.sdk.pe.engine.PeCSTransformationsTest.projcs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PeProjcsTest
{
    @Test
    public void winkelTripelExtentSpansTheWorld() throws Exception
    {
        // With a central meridian of 30°, the extent is still ±Aπ by ±Aπ/2. The ring starts at the
        // south pole and is at the north pole halfway through, and its x extremes match the extent
        // to within 1e-3. The last check shows parameter slot 2 still holds 30 degrees after
        // projecting, so the stored parameters are not changed.
        PeProjcs pcs = projcs("Winkel_Tripel", A, 0.0, new PeUnit("Meter", 1), 0, 0, 30, 0, 0);
        double[] min = new double[2], max = new double[2];
        assertTrue(pcs.getPcsMinMax(min, max));
        assertArrayEquals(new double[] { -A * Math.PI, -A * Math.PI / 2 }, min, 1e-6);
        assertArrayEquals(new double[] { A * Math.PI, A * Math.PI / 2 }, max, 1e-6);
        PeHorizon[] horizon = pcs.horizonPcsGenerate();
        double[][] ring = horizon[0].coord;
        assertEquals(-A * Math.PI / 2, ring[0][1], 1e-6);
        assertEquals(A * Math.PI / 2, ring[horizon[0].size / 2][1], 1e-6);
        double xmin = 0, xmax = 0;
        for (double[] point : ring)
        {
            xmin = Math.min(xmin, point[0]);
            xmax = Math.max(xmax, point[0]);
        }
        assertEquals(min[0], xmin, 1e-3);
        assertEquals(max[0], xmax, 1e-3);
        assertEquals(30.0, pcs.getParameters()[2].getValue(), 0.0);
    }

    @Test
    public void gaussKrugerHorizonRunsThroughBothPoles() throws Exception
    {
        // The ring is closed, with the first point equal to the last. It starts at the north pole
        // on the central meridian, at x = 500000 and y ≈ 10001965.729, and reaches the south pole
        // halfway. The extent is symmetric about the false easting, so min + max = 1000000. Its y
        // minimum equals the ring's lowest y exactly.
        PeProjcs pcs = projcs("Gauss_Kruger", A, 1 / 298.257223563, new PeUnit("Meter", 1), 500000, 0, 9, 0, 1);
        PeHorizon[] horizon = pcs.horizonPcsGenerate();
        double[][] ring = horizon[0].coord;
        int n = horizon[0].size - 1;
        assertArrayEquals(ring[0], ring[n], 0.0);
        assertEquals(500000.0, ring[0][0], 1e-6);
        assertEquals(10001965.729, ring[0][1], 0.01);
        assertEquals(-10001965.729, ring[n / 2][1], 0.01);
        double[] min = new double[2], max = new double[2];
        assertTrue(pcs.getPcsMinMax(min, max));
        assertEquals(1000000.0, min[0] + max[0], 1e-3);
        double ymin = ring[0][1];
        for (double[] point : ring)
        {
            ymin = Math.min(ymin, point[1]);
        }
        assertEquals(ymin, min[1], 0.0);
    }
}
