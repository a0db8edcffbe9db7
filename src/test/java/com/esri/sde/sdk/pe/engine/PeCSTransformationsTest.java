/*
 * Checks forward and inverse projection through geogToProj and projToGeog. Each test builds a
 * projected system with the projcs helper, converts points given in degrees, and compares the
 * results with closed-form values or fixed regression numbers. It then runs the inverse and
 * expects the original coordinates back. The last test checks the complex-number helpers used
 * under the projections. A and projcs are also imported by PeProjcsTest.
 */
package com.esri.sde.sdk.pe.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PeCSTransformationsTest
{
    /**
     * The WGS 1984 semimajor axis in metres, the same value as that row in the spheroid table.
     */
    static final double A = 6378137.0;
    /**
     * The radius of the Sphere row in the spheroid table.
     */
    static final double R = 6371000.0;

    /**
     * Builds a system on a degree-based geographic system, with the parameter slots laid out as
     * PeProjcs documents them. The parallel fills slot 3; slots 4 and 6 stay null. The projection
     * is fetched from the registry by name, so the name must be one of the registered projections.
     */
    static PeProjcs projcs(String projection, double a, double flat, PeUnit linear,
                           double falseEasting, double falseNorthing,
                           double centralMeridian, double parallel,
                           double scale) throws PeProjectionException
    {
        // The unit factor of π/180 means every test longitude and latitude is given in degrees.
        PeGeogcs gcs = new PeGeogcs("GCS", new PeSpheroid("S", a, flat), new PeUnit("Degree", Math.PI / 180));
        PeParameter[] parms = { PeParameter.fromArgs("False_Easting", falseEasting),
            PeParameter.fromArgs("False_Northing", falseNorthing),
            PeParameter.fromArgs("Central_Meridian", centralMeridian),
            PeParameter.fromArgs("Standard_Parallel_1", parallel), null,
            PeParameter.fromArgs("Scale_Factor", scale), null };
        return (new PeProjcs("PCS", gcs, PeProjList.getProjection(projection), parms, linear));
    }

    /**
     * Converts one point in place and asserts that the returned count is 1, so a point the
     * projection refuses fails here. It returns the same row, which now holds x and y in the
     * linear unit.
     */
    static double[] forward(PeProjcs pcs, double lon, double lat)
    {
        double[][] p = { { lon, lat } };
        assertEquals(1, PeCSTransformations.geogToProj(pcs, 1, p));
        return (p[0]);
    }

    /**
     * Projects forward, then inverse on the same row, and requires both degree values back to
     * within 1e-9.
     */
    static void assertRoundTrip(PeProjcs pcs, double lon, double lat)
    {
        double[][] p = { forward(pcs, lon, lat) };
        PeCSTransformations.projToGeog(pcs, 1, p);
        assertEquals(lon, p[0][0], 1e-9);
        assertEquals(lat, p[0][1], 1e-9);
    }

    @Test
    public void gaussKrugerOnTheCentralMeridianGivesTheMeridianArc() throws Exception
    {
        // With scale 1 on the central meridian, x is 0 and y is the meridian arc from the equator
        // to 45°, about 4984944.378 m. The point at 13°E, 52°N is a fixed regression value.
        PeProjcs pcs = projcs("Gauss_Kruger", A, 1 / 298.257223563, new PeUnit("Meter", 1), 0, 0, 12, 0, 1);
        double[] p = forward(pcs, 12.0, 45.0);
        assertEquals(0.0, p[0], 1e-6);
        assertEquals(4984944.378, p[1], 0.01);
        p = forward(pcs, 13.0, 52.0);
        assertEquals(68677.1757655, p[0], 1e-6);
        assertEquals(5763815.8428925, p[1], 1e-6);
        assertRoundTrip(pcs, 13.0, 52.0);
        assertRoundTrip(pcs, 9.5, -33.25);
    }

    @Test
    public void gaussKrugerOnASphereIsTheSphericalTransverseMercator() throws Exception
    {
        // On a sphere the results must match spherical transverse Mercator: x = k·R·atanh(b),
        // written as half a log, and y = k·R·atan2(tan φ, cos Δλ). At φ=40° and Δλ=3°, b =
        // cos40°·sin3° ≈ 0.0401.
        PeProjcs pcs = projcs("Gauss_Kruger", R, 0.0, new PeUnit("Meter", 1), 0, 0, 0, 0, 0.9996);
        double phi = Math.toRadians(40.0), dl = Math.toRadians(3.0);
        double[] p = forward(pcs, 3.0, 40.0);
        double b = Math.cos(phi) * Math.sin(dl);
        assertEquals(0.9996 * R * 0.5 * Math.log((1 + b) / (1 - b)), p[0], 1e-6);
        assertEquals(0.9996 * R * Math.atan2(Math.tan(phi), Math.cos(dl)), p[1], 1e-6);
        assertRoundTrip(pcs, -2.0, 60.0);
    }

    @Test
    public void winkelIIAtTheEquatorOneRadianEastIsTheRadius() throws Exception
    {
        // At the equator x is expected to equal A·λ, so a longitude of exactly one radian gives x
        // = A.
        PeProjcs pcs = projcs("Winkel_II", A, 0.0, new PeUnit("Meter", 1), 0, 0, 0, 0, 0);
        double[] p = forward(pcs, Math.toDegrees(1.0), 0.0);
        assertEquals(A, p[0], 1e-6);
        assertEquals(0.0, p[1], 1e-6);
        assertRoundTrip(pcs, -120.0, 45.0);
    }

    @Test
    public void winkelTripelAveragesAitoffAndEquirectangular() throws Exception
    {
        // Setting the parallel to acos(2/π) makes cos φ1 = 2/π. At the equator x then averages A·λ
        // and A·λ·(2/π), giving A(c1+1)/2 for λ = 1. On the central meridian y averages to A·φ,
        // which is A·π/4 at 45°.
        double c1 = 2 / Math.PI;
        PeProjcs pcs = projcs("Winkel_Tripel", A, 0.0, new PeUnit("Meter", 1), 0, 0, 0, Math.toDegrees(Math.acos(c1)), 0);
        assertEquals(A * (c1 + 1) / 2, forward(pcs, Math.toDegrees(1.0), 0.0)[0], 1e-6);
        assertEquals(A * Math.toRadians(45.0), forward(pcs, 0.0, 45.0)[1], 1e-6);
        assertRoundTrip(pcs, 150.0, -60.0);
    }

    @Test
    public void falseEastingAndUnitsAreApplied() throws Exception
    {
        // The metre results are divided by 0.3048, and the false offsets are then added in feet: x
        // = A/0.3048 + 1000 and y = 2000.
        PeProjcs pcs = projcs("Winkel_II", A, 0.0, new PeUnit("Foot", 0.3048), 1000.0, 2000.0, 0, 0, 0);
        double[] p = forward(pcs, Math.toDegrees(1.0), 0.0);
        assertEquals(A / 0.3048 + 1000.0, p[0], 1e-6);
        assertEquals(2000.0, p[1], 1e-6);
        assertRoundTrip(pcs, 20.0, 10.0);
    }

    @Test
    public void longitudesWrapAroundTheCentralMeridian() throws Exception
    {
        // +180° and −180° land on opposite edges, at ±Aπ, rather than on the same edge. A
        // longitude of 270° projects like −90°, so longitudes are reduced around the central
        // meridian.
        PeProjcs pcs = projcs("Winkel_II", A, 0.0, new PeUnit("Meter", 1), 0, 0, 0, 0, 0);
        assertEquals(A * Math.PI, forward(pcs, 180.0, 0.0)[0], 1e-6);
        assertEquals(-A * Math.PI, forward(pcs, -180.0, 0.0)[0], 1e-6);
        assertEquals(forward(pcs, -90.0, 10.0)[0], forward(pcs, 270.0, 10.0)[0], 1e-6);
    }

    /**
     * zatan(1, 0) must give atan(1) = π/4 with a zero imaginary part. A default-constructed
     * complex number is expected to act as zero, so cosh gives 1 and sinh gives 0.
     */
    @Test
    public void complexFunctionsUnderTheProjections()
    {
        double[] re = new double[1], im = new double[1];
        PeMath2.zatan(1.0, 0.0, re, im);
        assertEquals(Math.PI / 4, re[0], 1e-15);
        assertEquals(0.0, im[0], 1e-15);
        assertEquals(1.0, PeMath2.dcomp_cosh(new PeDComplex()).real, 1e-15);
        assertEquals(0.0, PeMath2.dcomp_sinh(new PeDComplex()).real, 1e-15);
    }
}
