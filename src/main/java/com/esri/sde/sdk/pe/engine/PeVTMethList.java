/*
 * Looks up vertical transformation method entries in PeVTMethListTable by code, by name or by
 * index, and builds PeVTMethod objects from them. Every lookup is a linear scan that returns the
 * first match, or null (or -1 for getCode) when nothing matches. Names are normalized through
 * PeVTMethodSyns before comparison. The function accessors at the end find their entry by the
 * method's code, not its name, so a method needs its code set, for example by setCode, before they
 * return anything.
 */
package com.esri.sde.sdk.pe.engine;

public final class PeVTMethList {

    /**
     * The first entry with a matching code wins, so table order decides between duplicates.
     */
    public static PeVTMethListEntry getEntry(int code) {
        for (int i = 0; i < getSize(); i++) {
            if (code == PeVTMethListTable.mList[i].mCode) {
                return (PeVTMethListTable.mList[i]);
            }
        }
        return (null);
    }

    public static PeVTMethListEntry getEntry(String name) {
        if (name == null) {
            return (null);
        }
        // The input is mapped to its canonical name first, so a synonym matches the same entry as
        // the canonical name.
        String lname = PeSynonym.lookup(name, PeVTMethodSyns.getList());
        for (int i = 0; i < getSize(); i++) {
            if (PeString.equals(lname, PeVTMethListTable.mList[i].mName)) {
                return (PeVTMethListTable.mList[i]);
            }
        }
        return (null);
    }

    /**
     * Builds the method from the entry's canonical name; a constructor failure is turned into
     * null.
     */
    public static PeVTMethod getVTMethod(int code) {
        PeVTMethListEntry entry = getEntry(code);
        if (entry != null) {
            try {
               return new PeVTMethod(entry.mName);
            }
            catch(PeProjectionException ex) {
               return (null);
            }
        }
        else {
           return (null);
        }
    }


    public static PeVTMethod getVTMethod(String name) {
        PeVTMethListEntry entry = getEntry(name);
        if (entry != null) {
            try {
               return new PeVTMethod(entry.mName);
            }
            catch(PeProjectionException ex) {
               return (null);
            }
        }
        else {
            return (null);
        }
    }

    /**
     * Copies code and authority from the entry that matches the method's name; an unmatched name
     * leaves the method unchanged.
     */
    public static void setCode(PeVTMethod method) {
        PeVTMethListEntry entry = getEntry(method.getName());
        if (entry != null) {
           method.setCode(entry.mCode, entry.mAuthName, entry.mAuthVersion);
        }
    }

    /**
     * Does exactly what setCode does.
     */
    public static void fillVTMethod(PeVTMethod method) {
        PeVTMethListEntry entry = getEntry(method.getName());
        if (entry != null) {
           method.setCode(entry.mCode, entry.mAuthName, entry.mAuthVersion);
        }
    }

    /**
     * Out-of-range indexes return -1 rather than throwing.
     */
    public static int getCode(int index) {
        if (index < 0 || index >= getSize()) {
            return (-1);
        }
        return (PeVTMethListTable.mList[index].mCode);
    }

    public static String getName(int index) {
        if (index < 0 || index >= getSize()) {
            return (null);
        }
        return (PeVTMethListTable.mList[index].mName);
    }

    static public int getSize() {
        return (PeVTMethListTable.mList.length);
    }
    
    /**
     * Looked up by code, so a method whose code matches no entry yields null.
     */
    static PeVTDefaultsFunction getDefaultsFunc(PeVTMethod method) {
        PeVTMethListEntry entry = getEntry(method.getCode());
        return (entry != null ? entry.mVTdefaultsfunc : null);
    }
    static PeVTMethodFunction getForward(PeVTMethod method) {
        PeVTMethListEntry entry = getEntry(method.getCode());
        return (entry != null ? entry.mFwd : null);
    }
    static PeVTMethodFunction getInverse(PeVTMethod method) {
        PeVTMethListEntry entry = getEntry(method.getCode());
        return (entry != null ? entry.mInv : null);
    }
    static PeVTConstFunction getVTconstfunc(PeVTMethod method) {
        PeVTMethListEntry entry = getEntry(method.getCode());
        return (entry != null ? entry.mVTconstfunc : null);
    }
}
