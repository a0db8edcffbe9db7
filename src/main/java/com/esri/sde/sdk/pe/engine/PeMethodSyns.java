package com.esri.sde.sdk.pe.engine;

public final class PeMethodSyns
{
    /**
     * Empty table, so lookups return the name unchanged, or "" for null.
     */
    private static PeSynonymEntry[] list = new PeSynonymEntry[0];

    public static PeSynonymEntry[] getList()
    {
        return (list);
    }
}
