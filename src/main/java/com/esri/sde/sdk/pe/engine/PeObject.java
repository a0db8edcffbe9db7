package com.esri.sde.sdk.pe.engine;

/**
 * Base of the engine's named objects: the header holds type, name, code, authority and status.
 */
public abstract class PeObject
{
    PeHeader mHdr;

    public String getName()
    {
        return (mHdr.getName());
    }

    public int getCode()
    {
        return (mHdr.getCode());
    }

    public void setCode(int code, String authName, String authVersion)
    {
        mHdr.setCode(code, authName, authVersion);
    }
}
