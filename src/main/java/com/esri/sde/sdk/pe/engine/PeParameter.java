/*
 * Holds one named double; the name is mapped through the parameter synonym table into a header of
 * type 32768 and status 1, and fromArgs, the only public way to build one, returns null for names
 * of 80 characters or more, so parameter arrays can hold nulls.
 */
package com.esri.sde.sdk.pe.engine;

/**
 * A named projection parameter value.
 */
public class PeParameter extends PeObject
{
    private double mValue;

    private PeParameter(String name, double value)
    {
        mHdr = new PeHeader(32768);
        mHdr.setName(PeSynonym.lookup(name, PeParameterSyns.getList()));
        mHdr.setStatus(1);
        mValue = value;
    }

    /**
     * Null where the name has 80 characters or more.
     */
    public static PeParameter fromArgs(String name, double value)
    {
        if (name != null && name.length() >= 80)
        {
            return (null);
        }
        return (new PeParameter(name, value));
    }

    public double getValue()
    {
        return (mValue);
    }

    public void setValue(double value)
    {
        mValue = value;
    }

    public PeObject clone()
    {
        PeParameter parm = new PeParameter(null, mValue);
        parm.mHdr = mHdr.clone();
        return (parm);
    }
}
