/*
 * Holds the table that PeVTMethList scans, built once at class load from each method class's
 * vector entry. Because lookups return the first match, list order decides which entry wins when
 * two share a code or name.
 */
package com.esri.sde.sdk.pe.engine;

final class PeVTMethListTable {

    static PeVTMethListEntry[] mList;
    
    static {
       mList = new PeVTMethListEntry[] {
            PeVtmVTGridFile.vector,
            PeVtmVerticalOffset.vector,
            PeVtmVerticalOffsetandSlope.vector,
            PeVtmVERTCON.vector,
            PeVtmEGM96.vector,
            PeVtmGEOID.vector,
            PeVtmEGM96NaturalSpline.vector,
            PeVtmEGM84.vector,
            PeVtmEGM84NaturalSpline.vector,
        };
    }

}
