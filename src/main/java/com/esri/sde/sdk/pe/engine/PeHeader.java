/*
 * A mutable record shared by every PeObject subclass through its mHdr field; the type is fixed at
 * construction while name, code with its authority, and status are set afterwards. clone copies
 * all six fields into a new header, and Delete clears only the three strings, keeping type, code
 * and status.
 */
package com.esri.sde.sdk.pe.engine;

/**
 * Common data of every object: type, name, code, authority name and version, status.
 */
final class PeHeader
{
    private int    mType;
    private String mName;
    private int    mCode;
    private String mAuthName;
    private String mAuthVersion;
    private int    mStatus;

    PeHeader(int type)
    {
        mType = type;
    }

    String getName()
    {
        return (mName);
    }

    void setName(String name)
    {
        mName = name;
    }

    void setStatus(int status)
    {
        mStatus = status;
    }

    /**
     * Code, authority name and version always change together.
     */
    void setCode(int code, String authName, String authVersion)
    {
        mCode = code;
        mAuthName = authName;
        mAuthVersion = authVersion;
    }

    int getCode()
    {
        return (mCode);
    }

    String getAuthName()
    {
        return (mAuthName);
    }

    String getAuthVersion()
    {
        return (mAuthVersion);
    }

    public PeHeader clone()
    {
        PeHeader hdr = new PeHeader(mType);
        hdr.mName = mName;
        hdr.mCode = mCode;
        hdr.mAuthName = mAuthName;
        hdr.mAuthVersion = mAuthVersion;
        hdr.mStatus = mStatus;
        return (hdr);
    }

    void Delete()
    {
        mName = null;
        mAuthName = null;
        mAuthVersion = null;
    }
}
