/*
 * Holds the projection synonym table. It maps other spellings of projection names to the names
 * used internally. PeSynonym.lookup(name, 16384) walks this array in order. It returns the second
 * name of the first entry whose first name matches under PeString.equals, which ignores case,
 * whitespace, '-', '_' and parentheses. So "lambert conformal conic 1SP" matches the
 * "Lambert_Conformal_Conic_1SP" row.
 */
package com.esri.sde.sdk.pe.engine;

public final class PeProjectionSyns
{
    /**
     * Matching runs over whole names, never prefixes, so "Hotine_Oblique_Mercator" does not catch
     * longer Hotine names. Lookup stops at the first match, so order only matters if two rows
     * could match the same input. Every row has a null authority and a false mistake flag.
     */
    private static PeSynonymEntry[] list = {
                            new PeSynonymEntry("Albers_Conical_Equal_Area", "Albers", null, false),
                            new PeSynonymEntry("Albers_Conic_Equal_Area", "Albers", null, false),
                            new PeSynonymEntry("Albers_Equal_Area", "Albers", null, false),
                            new PeSynonymEntry("Albers_Equal_Area_Conic", "Albers", null, false),
                            new PeSynonymEntry("American Polyconic", "Polyconic", null, false),
                            new PeSynonymEntry("Cassini-Soldner", "Cassini", null, false),
                            new PeSynonymEntry("Equirectangular", "Plate_Carree", null, false),
                            new PeSynonymEntry("Gall", "Gall_Stereographic", null, false),
                            new PeSynonymEntry("Hotine_Oblique_Mercator", "Hotine_Oblique_Mercator_Azimuth_Natural_Origin", null, false),
                            new PeSynonymEntry("Laborde Madascar", "Laborde_Oblique_Mercator", null, false),
                            new PeSynonymEntry("Lambert_Conformal_Conic_1SP", "Lambert_Conformal_Conic", null, false),
                            new PeSynonymEntry("Lambert_Conformal_Conic_2SP", "Lambert_Conformal_Conic", null, false),
                            new PeSynonymEntry("Mercator_2SP", "Mercator", null, false),
                            new PeSynonymEntry("Mercator_Auxiliary_Sphere", "Mercator_Auxiliary_Sphere", null, false),
                            new PeSynonymEntry("Oblique Stereographic", "Double_Stereographic", null, false),
                            new PeSynonymEntry("Popular Visualisation Pseudo Mercator", "Mercator_Auxiliary_Sphere", null, false),
                            new PeSynonymEntry("Popular Vizualisation Pseudo Mercator", "Mercator_Auxiliary_Sphere", null, false)
                            };

    /**
     * Returns the shared array itself, so a caller that writes into it changes the results of
     * every later projection lookup.
     */
    public static PeSynonymEntry[] getList()
    {
        return (list);
    }
}
