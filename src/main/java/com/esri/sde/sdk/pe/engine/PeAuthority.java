/*
 * Holds an authority name, code and version, filled either from an object's header or by parsing
 * AUTHORITY tokens, and writes name and code back as WKT text. Both ways of filling it reject a
 * code of zero or less with error 463, so they store only a positive code; parse leaves the
 * version as it was.
 */
package com.esri.sde.sdk.pe.engine;

/**
 * Authority of an object, such as AUTHORITY["EPSG",7030].
 */
public final class PeAuthority
{
    private String mName;
    private int    mCode;
    private String mVersion;

    public PeAuthority()
    {
    }

    /**
     * From a header's code, authority name and version; a code of 0 or less throws 463.
     */
    public PeAuthority(PeHeader hdr) throws PeProjectionException
    {
        if (hdr.getCode() <= 0)
        {
            throw new PeProjectionException("PeAuthority()", 463, PeConvert.itoa(hdr.getCode()));
        }
        mName = hdr.getAuthName();
        mCode = hdr.getCode();
        mVersion = hdr.getAuthVersion();
    }

    /**
     * Reads AUTHORITY["name",code] starting at tok and returns the index past it.
     */
    public int parse(PeTokenList tokens, int tok) throws PeProjectionException
    {
        if (tok >= tokens.getSize())
        {
            throw new PeProjectionException("PeAuthority.parse()", 462, PeConvert.itoa(tok));
        }
        int level = tokens.getLevel(tok);
        // The block runs from tok up to the first later token whose level is not deeper than the
        // keyword's; for levels 1,2,2,1 starting at tok 0, endTok becomes 3.
        int endTok = tok + 1;
        while (endTok < tokens.getSize() && tokens.getLevel(endTok) > level)
            endTok++;

        if (endTok - tok < 3)
        {
            throw new PeProjectionException("PeAuthority.parse()", 459);
        }
        if (!PeString.equals(tokens.getString(tok), "authority"))
        {
            throw new PeProjectionException("PeAuthority.parse()", 466, "authority");
        }
        // Text that is no number reads as 0 and so fails the next check; a fraction is truncated,
        // so 7030.9 gives 7030.
        int code = (int) PeConvert.atod(tokens.getString(tok + 2));
        if (code <= 0)
        {
            throw new PeProjectionException("PeAuthority.parse()", 463, tokens.getString(tok + 2));
        }
        mName = tokens.getString(tok + 1);
        mCode = code;
        return (endTok);
    }

    public PeAuthority clone()
    {
        PeAuthority auth = new PeAuthority();
        auth.mName = mName;
        auth.mCode = mCode;
        auth.mVersion = mVersion;
        return (auth);
    }

    public void Delete()
    {
        mName = null;
        mVersion = null;
    }

    public String toString(int flags)
    {
        return ("AUTHORITY[\"" + mName + "\"," + PeConvert.itoa(mCode) + "]");
    }
}
