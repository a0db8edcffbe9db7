/*
 * One row of the vertical method table: its code, authority name and version, canonical name,
 * forward and inverse functions, and constants and defaults callbacks. The constructor and fields
 * are package-visible, so only this package builds entries, and PeVTMethList reads the fields
 * directly. Only the code, name and authority have public getters.
 */
package com.esri.sde.sdk.pe.engine;

public final class PeVTMethListEntry {
    int mCode;
    String mAuthName;
    String mAuthVersion;
    String mName;
    PeVTMethodFunction mFwd;
    PeVTMethodFunction mInv;
    PeVTConstFunction mVTconstfunc;
    PeVTDefaultsFunction mVTdefaultsfunc;

    PeVTMethListEntry(int code,
                      String auth_name,
                      String auth_version,
                      String name,
                      PeVTMethodFunction fwd,
                      PeVTMethodFunction inv,
                      PeVTConstFunction fconst,
                      PeVTDefaultsFunction fdefaults) {

       mCode = code;
       mAuthName = auth_name;
       mAuthVersion = auth_version;
       mName = name;
       mFwd = fwd;
       mInv = inv;
       mVTconstfunc = fconst;
       mVTdefaultsfunc = fdefaults;
    }
    
    public int getCode() {
       return(mCode);
    }

    public String getName() {
       return(mName);
    }

    public String getAuthName() {
       return(mAuthName);
    }

    public String getAuthVersion() {
       return(mAuthVersion);
    }
}
