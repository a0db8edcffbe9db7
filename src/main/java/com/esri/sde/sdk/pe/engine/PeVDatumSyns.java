/*
 * Supplies the vertical datum synonym table passed to name lookups; it has no entries.
 */
package com.esri.sde.sdk.pe.engine;

public final class PeVDatumSyns {

    private static PeSynonymEntry[] list;

    static {
        list = new PeSynonymEntry[]
        {
        };
    }

    public static PeSynonymEntry[] getList() {
        return (list);
    }
}
