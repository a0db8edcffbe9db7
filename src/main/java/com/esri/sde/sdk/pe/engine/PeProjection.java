package com.esri.sde.sdk.pe.engine;

/**
 * A projection method, named canonically; a name in the projection list gains its code.
 */
public class PeProjection extends PeObject
{
    public PeProjection(String name) throws PeProjectionException
    {
        if (name != null && name.length() >= 80)
        {
            throw new PeProjectionException("PeProjection()", 354, name);
        }
        mHdr = new PeHeader(16384);
        mHdr.setName(PeSynonym.lookup(name, PeProjectionSyns.getList()));
        mHdr.setStatus(1);
        PeProjList.fillProjection(this);
    }
}
