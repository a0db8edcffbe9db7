package com.esri.sde.sdk.pe.engine;

/**
 * Converts points between a projected coordinate system and its geographic coordinate system.
 * Geographic points are in the geogcs angular unit, projected points in the projcs linear unit.
 */
public final class PeCSTransformations
{
    /**
     * Projects n points in place; returns the count that the projection converted.
     */
    public static int geogToProj(PeProjcs pcs, int n, double[][] coords)
    {
        double angular = pcs.getGeogcs().getUnit().getUnitFactor();
        double linear = pcs.getUnit().getUnitFactor();
        double[] parms = parms(pcs);
        for (int i = 0; i < n; i++)
        {
            coords[i][0] *= angular;
            coords[i][1] *= angular;
        }
        int count = run(PeProjList.getForward(pcs.getProjection()), pcs, parms, n, coords);
        for (int i = 0; i < n; i++)
        {
            coords[i][0] = (coords[i][0] + parms[0]) / linear;
            coords[i][1] = (coords[i][1] + parms[1]) / linear;
        }
        return (count);
    }

    /**
     * Unprojects n points in place; returns the count that the projection converted.
     */
    public static int projToGeog(PeProjcs pcs, int n, double[][] coords)
    {
        double angular = pcs.getGeogcs().getUnit().getUnitFactor();
        double linear = pcs.getUnit().getUnitFactor();
        double[] parms = parms(pcs);
        for (int i = 0; i < n; i++)
        {
            coords[i][0] = coords[i][0] * linear - parms[0];
            coords[i][1] = coords[i][1] * linear - parms[1];
        }
        int count = run(PeProjList.getInverse(pcs.getProjection()), pcs, parms, n, coords);
        for (int i = 0; i < n; i++)
        {
            coords[i][0] /= angular;
            coords[i][1] /= angular;
        }
        return (count);
    }

    private static int run(PeProjectionFunction func, PeProjcs pcs, double[] parms, int n,
                           double[][] coords)
    {
        double[] earth = earth(pcs);
        int[] ivals = null;
        double[] dvals = null;
        PePCSConstFunction constfunc = PeProjList.getPCSconstfunc(pcs.getProjection());
        if (constfunc != null)
        {
            PeConstants constants = constfunc.func(earth, parms);
            ivals = constants.getIvals();
            dvals = constants.getDvals();
        }
        return (func.func(earth, parms, n, coords, ivals, dvals));
    }

    /**
     * {a, e2} of the spheroid.
     */
    static double[] earth(PeProjcs pcs)
    {
        PeSpheroid spheroid = pcs.getGeogcs().getSpheroid();
        return (new double[] { spheroid.getAxis(), spheroid.getESquared() });
    }

    /**
     * Parameter values: false easting and northing in metres, angles in radians, absent ones 0.
     */
    static double[] parms(PeProjcs pcs)
    {
        PeParameter[] given = pcs.getParameters();
        double angular = pcs.getGeogcs().getUnit().getUnitFactor();
        double linear = pcs.getUnit().getUnitFactor();
        double[] parms = new double[Math.max(7, given.length)];
        for (int i = 0; i < given.length; i++)
        {
            parms[i] = given[i] == null ? 0.0 : given[i].getValue();
        }
        parms[0] *= linear;
        parms[1] *= linear;
        for (int i : new int[] { 2, 3, 4, 6 })
        {
            parms[i] *= angular;
        }
        return (parms);
    }
}
