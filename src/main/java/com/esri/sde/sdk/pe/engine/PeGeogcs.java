/*
 * Holds a named geographic coordinate system of spheroid and angular unit; the constructor refuses
 * names of 80 characters or more with error 354 and stores the synonym-mapped name in a new header
 * with status 1.
 */
package com.esri.sde.sdk.pe.engine;

/**
 * A geographic coordinate system: a spheroid and an angular unit.
 */
public class PeGeogcs extends PeObject
{
    private PeSpheroid mSpheroid;
    private PeUnit     mUnit;

    public PeGeogcs(String name, PeSpheroid spheroid, PeUnit unit) throws PeProjectionException
    {
        if (name != null && name.length() >= 80)
        {
            throw new PeProjectionException("PeGeogcs()", 354, name);
        }
        mHdr = new PeHeader(1);
        mHdr.setName(PeSynonym.lookup(name, PeGeogcsSyns.getList()));
        mHdr.setStatus(1);
        mSpheroid = spheroid;
        mUnit = unit;
    }

    public PeSpheroid getSpheroid()
    {
        return (mSpheroid);
    }

    public PeUnit getUnit()
    {
        return (mUnit);
    }

    public PeObject clone()
    {
        try
        {
            // A null name passes the length check; the copied header then replaces the one the
            // constructor made.
            PeGeogcs gcs = new PeGeogcs(null, (PeSpheroid) mSpheroid.clone(), (PeUnit) mUnit.clone());
            gcs.mHdr = mHdr.clone();
            return (gcs);
        }
        catch (PeProjectionException e)
        {
            return (null);
        }
    }
}
