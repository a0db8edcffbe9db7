/*
 * Runs the engine end to end from main: it lists and looks up projections, projects and unprojects
 * sample points, builds horizons and extents, writes and parses spheroids, units and vertical
 * datums, and queries synonyms, vertical methods and utilities, printing each result. The helper
 * projcs builds a Meter-based projected system, and roundTrip pushes copies of two points forward
 * and back. The helper tryBad runs a constructor that may throw and prints the exception's
 * message.
 */
package com.esri.sde.sdk.pe.engine;

import java.util.Arrays;

/**
 * Runs each job of the library once through its public calls and prints what it returns.
 */
public final class PeExample
{
    public static void main(String[] args) throws PeProjectionException
    {
        // Projection registry
        System.out.println("projections: " + PeProjList.getSize());
        for (int i = 0; i < PeProjList.getSize(); i++)
        {
            System.out.println("  " + i + ": " + PeProjList.getName(i) + " " + PeProjList.getCode(i));
        }
        System.out.println("entry 43005: " + PeProjList.getEntry(43005).getName());
        System.out.println("entry Winkel_II: " + PeProjList.getEntry("Winkel_II").getCode());
        System.out.println("projection 43042: " + PeProjList.getProjection(43042).getName());
        System.out.println("projection Gauss Kruger: " + PeProjList.getProjection("Gauss Kruger").getCode());
        System.out.println("projection Unknown: " + PeProjList.getProjection("Unknown"));

        // Projecting and unprojecting
        PeUnit degree = new PeUnit("Degree", Math.PI / 180.0);
        PeUnit meter = new PeUnit("Meter", 1.0);
        PeGeogcs wgs84 = new PeGeogcs("GCS_WGS_1984",
            new PeSpheroid("WGS_1984", 6378137.0, 1.0 / 298.257223563), degree);
        PeGeogcs sphere = new PeGeogcs("GCS_Sphere", new PeSpheroid("Sphere", 6371000.0, 0.0), degree);
        // Coordinates are longitude, latitude in degrees, because the geographic systems use the
        // degree unit and geogToProj multiplies by its factor before projecting.
        double[][] points = { { 13.0, 52.0 }, { 10.5, -33.25 } };
        PeProjcs gk = projcs(wgs84, "Gauss_Kruger", 12.0, 0.0, 1.0);
        roundTrip(gk, points);
        roundTrip(projcs(sphere, "Gauss_Kruger", 12.0, 0.0, 1.0), points);
        // 57.29577951308232 degrees is one radian, so after the degree factor the first point's
        // longitude is 1.0 rad.
        roundTrip(projcs(wgs84, "Winkel_II", 0.0, 0.0, 0.0), new double[][] { { 57.29577951308232, 0.0 }, { -120.0, 45.0 } });
        PeProjcs tripel = projcs(wgs84, "Winkel_Tripel", 0.0, 50.467, 0.0);
        roundTrip(tripel, new double[][] { { 0.0, 0.0 }, { 150.0, -60.0 } });

        // Horizon and extent
        for (PeProjcs pcs : new PeProjcs[] { tripel, gk })
        {
            PeHorizon[] horizon = pcs.horizonPcsGenerate();
            double[] min = new double[2];
            double[] max = new double[2];
            // min and max need two slots each for the extent function to fill; found reports
            // whether an extent exists.
            boolean found = pcs.getPcsMinMax(min, max);
            System.out.println(pcs.getName() + " horizon points: " + horizon[0].size
                + ", extent " + found + " " + Arrays.toString(min) + " " + Arrays.toString(max));
        }

        // Spheroids, units and vertical datums
        System.out.println(new PeSpheroid("WGS_1984", 6378137.0, 1.0 / 298.257223563).toString());
        System.out.println(PeSpheroid.fromString(
            "SPHEROID[\"WGS_1984\",6378137.0,298.257223563,AUTHORITY[\"EPSG\",7030]]").toString(1));
        System.out.println(degree.toString());
        System.out.println(PeUnit.fromString("UNIT[\"Foot_US\",0.3048006096,AUTHORITY[\"EPSG\",9003]]").toString(1));
        System.out.println(new PeVDatum("Mean_Sea_Level").toString());
        System.out.println(PeVDatum.fromString("VDATUM[\"NAVD_1988\",AUTHORITY[\"EPSG\",5103]]").toString(1));
        tryBad(() -> new PeSpheroid("Bad", -1.0, 0.0));
        tryBad(() -> new PeUnit("Bad", 0.0));
        // The 80-character name is the length at which PeGeogcs and PeParameter already refuse a
        // name.
        tryBad(() -> new PeVDatum("V".repeat(80)));

        // Synonyms and vertical methods
        System.out.println("synonym Mercator_2SP: " + PeSynonym.lookup("Mercator_2SP", 16384));
        System.out.println("vertical methods: " + PeVTMethList.getSize());
        System.out.println("vt 1002: " + PeVTMethList.getEntry(1002).getName());
        System.out.println("vt EGM96: " + PeVTMethList.getEntry("EGM96").getCode());
        System.out.println("vt index 8: " + PeVTMethList.getName(8) + " " + PeVTMethList.getCode(8));
        System.out.println("vt method GEOID: " + PeVTMethList.getVTMethod("GEOID").getCode());

        // Utilities
        System.out.println("type 2: " + PeUtils.typeToName(2) + ", geogcs: " + PeUtils.nameToType("geogcs"));
        System.out.println("status 2: " + PeUtils.statusToName(2) + ", new: " + PeUtils.nameToStatus("new"));
        System.out.println("equals: " + PeString.equals("Lambert Conformal-Conic", "lambert_conformal_conic"));
    }

    private static PeProjcs projcs(PeGeogcs gcs, String projection, double centralMeridian,
                                   double parallel, double scale) throws PeProjectionException
    {
        // Slots follow the order PeCSTransformations.parms expects: 0 and 1 are scaled as lengths,
        // 2, 3, 4 and 6 as angles, and 5 (scale factor) stays as given; the null slots 4 and 6
        // read as 0.
        PeParameter[] parms = {
            PeParameter.fromArgs("False_Easting", 500000.0), PeParameter.fromArgs("False_Northing", 0.0),
            PeParameter.fromArgs("Central_Meridian", centralMeridian),
            PeParameter.fromArgs("Standard_Parallel_1", parallel), null,
            PeParameter.fromArgs("Scale_Factor", scale), null };
        // The name joins projection and geographic system, e.g. Gauss_Kruger_on_GCS_WGS_1984.
        return (new PeProjcs(projection + "_on_" + gcs.getName(), gcs, PeProjList.getProjection(projection),
                             parms, new PeUnit("Meter", 1.0)));
    }

    private static void roundTrip(PeProjcs pcs, double[][] points)
    {
        // geogToProj and projToGeog overwrite their array, so each step works on clones, leaving
        // the caller's points and xy unchanged; only the first two points are used.
        double[][] xy = { points[0].clone(), points[1].clone() };
        PeCSTransformations.geogToProj(pcs, 2, xy);
        double[][] back = { xy[0].clone(), xy[1].clone() };
        PeCSTransformations.projToGeog(pcs, 2, back);
        System.out.println(pcs.getName() + ": " + Arrays.deepToString(xy) + " -> " + Arrays.deepToString(back));
    }

    /**
     * A functional interface whose run may throw the checked PeProjectionException, which a
     * Supplier lambda could not.
     */
    private interface Bad
    {
        Object run() throws PeProjectionException;
    }

    /**
     * Prints only a PeProjectionException's message; a call that succeeds prints nothing, and
     * other exceptions leave main.
     */
    private static void tryBad(Bad bad)
    {
        try
        {
            bad.run();
        }
        catch (PeProjectionException e)
        {
            System.out.println("error: " + e.getMessage());
        }
    }
}
