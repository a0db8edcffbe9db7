package com.esri.sde.sdk.pe.engine;

/**
 * A vertical transformation method, named canonically; a name in the list gains its code.
 */
public class PeVTMethod extends PeObject
{
    public PeVTMethod(String name) throws PeProjectionException
    {
        if (name != null && name.length() >= 80)
        {
            throw new PeProjectionException("PeVTMethod()", 354, name);
        }
        mHdr = new PeHeader(1048576);
        mHdr.setName(PeSynonym.lookup(name, PeVTMethodSyns.getList()));
        mHdr.setStatus(1);
        PeVTMethList.fillVTMethod(this);
    }
}
