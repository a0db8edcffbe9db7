package com.esri.sde.sdk.pe.engine;

/**
 * A projected coordinate system: a geographic coordinate system, a projection, its parameters
 * (indexed 0 false easting, 1 false northing, 2 central meridian, 3 and 4 standard parallels,
 * 5 scale factor, 6 latitude of origin; null where absent) and a linear unit.
 */
public class PeProjcs extends PeObject
{
    private PeGeogcs      mGeogcs;
    private PeProjection  mProjection;
    private PeParameter[] mParameters;
    private PeUnit        mUnit;

    public PeProjcs(String name, PeGeogcs geogcs, PeProjection projection, PeParameter[] parms,
                    PeUnit unit) throws PeProjectionException
    {
        if (name != null && name.length() >= 80)
        {
            throw new PeProjectionException("PeProjcs()", 354, name);
        }
        mHdr = new PeHeader(2);
        mHdr.setName(PeSynonym.lookup(name, PeProjcsSyns.getList()));
        mHdr.setStatus(1);
        mGeogcs = geogcs;
        mProjection = projection;
        mParameters = parms;
        mUnit = unit;
    }

    public PeGeogcs getGeogcs()
    {
        return (mGeogcs);
    }

    public PeProjection getProjection()
    {
        return (mProjection);
    }

    public PeParameter[] getParameters()
    {
        return (mParameters);
    }

    public PeUnit getUnit()
    {
        return (mUnit);
    }

    /**
     * Deep copy; the parameters are copied too.
     */
    public PeObject clone()
    {
        PeParameter[] parms = new PeParameter[mParameters.length];
        for (int i = 0; i < parms.length; i++)
        {
            parms[i] = mParameters[i] == null ? null : (PeParameter) mParameters[i].clone();
        }
        try
        {
            PeProjcs pcs = new PeProjcs(null, (PeGeogcs) mGeogcs.clone(), mProjection, parms,
                                        (PeUnit) mUnit.clone());
            pcs.mHdr = mHdr.clone();
            return (pcs);
        }
        catch (PeProjectionException e)
        {
            return (null);
        }
    }

    public void Delete()
    {
        mHdr.Delete();
        mHdr = null;
        mGeogcs = null;
        mProjection = null;
        mParameters = null;
        mUnit = null;
    }

    /**
     * The horizon of this system in its own units, or null where the projection has none.
     */
    public PeHorizon[] horizonPcsGenerate()
    {
        PeHorizonFunction func = PeProjList.getHorizonPCS(mProjection);
        if (func == null)
        {
            return (null);
        }
        PeHorizon[] horizon = func.func(PeCSTransformations.earth(this),
                                        PeCSTransformations.parms(this));
        double angular = mGeogcs.getUnit().getUnitFactor();
        for (int i = 0; horizon != null && i < horizon.length; i++)
        {
            for (int j = 0; j < horizon[i].size; j++)
            {
                horizon[i].coord[j][0] /= angular;
                horizon[i].coord[j][1] /= angular;
            }
            PeCSTransformations.geogToProj(this, horizon[i].size, horizon[i].coord);
        }
        return (horizon);
    }

    /**
     * The extent of this system; false where the projection has no extent routine.
     */
    public boolean getPcsMinMax(double[] min, double[] max)
    {
        PePCSInfoFunction func = PeProjList.getInfoFunc(mProjection);
        if (func == null)
        {
            return (false);
        }
        return (func.func(this, min, max));
    }
}
