/*
 * One synonym table row: an alternate name, the name it resolves to, an authority string and a
 * mistake flag, stored as given. PeSynonym.lookup reads only the first two.
 */
package com.esri.sde.sdk.pe.engine;

public final class PeSynonymEntry
{
    public PeSynonymEntry(String synName, String actName, String auth, boolean mistake)
    {
        this.synName = synName;
        this.actName = actName;
        this.auth = auth;
        this.mistake = mistake;
    }

    public String getSynName()
    {
        return(synName);
    }

    public String getActName()
    {
        return(actName);
    }

    public String getAuthority()
    {
        return(auth);
    }

    public boolean getMistake()
    {
        return(mistake);
    }

    String synName, actName, auth;
    boolean mistake;
};
