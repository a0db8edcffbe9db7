/*
 * Maps other spellings to the names used internally. The table-based lookup scans PeSynonymEntry
 * rows in order and returns the second name of the first row whose first name matches under
 * PeString.equals. Otherwise it returns the name unchanged, with null becoming "". The type-based
 * lookup picks a table by a single-bit type code, such as 2048 for spheroids (the type PeSpheroid
 * gives its header) or 16384 for projections, and then runs the table lookup.
 */
package com.esri.sde.sdk.pe.engine;

public final class PeSynonym
{
    static String lookup(String name, PeSynonymEntry[] list)
    {
        if (name != null && list != null)
        {
            for (int ii = 0; ii < list.length; ii++)
            {
                // Whole-name loose match, so "cassini soldner" and "Cassini-Soldner" both resolve
                // to "Cassini" in the projection table.
                if (PeString.equals(name, list[ii].getSynName()))
                    return (list[ii].getActName());
            }
        }
        // A null name or null table never throws: a null name gives "", and a name with no match
        // is returned as given.
        return (name == null ? "" : name);
    }

    /**
     * Only the listed single-bit codes are recognized. Any other value, including an OR of codes
     * such as 3, returns null, which differs from the "" a null name gets under a known code.
     */
    public static String lookup(String name, int type)
    {
        String result = null;

        switch (type)
        {
            case 16:
                result = PeSynonym.lookup(name, PeHVCoordsysSyns.getList());
                break;
            case 2:
                result = PeSynonym.lookup(name, PeProjcsSyns.getList());
                break;
            case 1:
                result = PeSynonym.lookup(name, PeGeogcsSyns.getList());
                break;
            case 4:
                result = PeSynonym.lookup(name, PeGeoxyzcsSyns.getList());
                break;
            case 8:
                result = PeSynonym.lookup(name, PeVertcsSyns.getList());
                break;

            case 32:
                result = PeSynonym.lookup(name, PeDatumSyns.getList());
                break;
            case 64:
                result = PeSynonym.lookup(name, PeVDatumSyns.getList());
                break;

            case 128:
                result = PeSynonym.lookup(name, PeGeogtranSyns.getList());
                break;
            case 524288:
                result = PeSynonym.lookup(name, PeVerttranSyns.getList());
                break;

            case 256:
                result = PeSynonym.lookup(name, PeLinunitSyns.getList());
                break;
            case 512:
                result = PeSynonym.lookup(name, PeAngunitSyns.getList());
                break;

            case 1024:
                result = PeSynonym.lookup(name, PePrimemSyns.getList());
                break;
            case 2048:
                result = PeSynonym.lookup(name, PeSpheroidSyns.getList());
                break;
            case 4096:
                result = PeSynonym.lookup(name, PeMethodSyns.getList());
                break;
            case 8192:
                result = PeSynonym.lookup(name, PeHTMethodSyns.getList());
                break;
            case 1048576:
                result = PeSynonym.lookup(name, PeVTMethodSyns.getList());
                break;

            case 16384:
                result = PeSynonym.lookup(name, PeProjectionSyns.getList());
                break;
            case 32768:
                result = PeSynonym.lookup(name, PeParameterSyns.getList());
                break;
        }

        return (result);
    }
}
