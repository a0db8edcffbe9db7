package com.esri.sde.sdk.pe.engine;

/**
 * Vertical-method registry entry for VT_Grid_File; it carries no hooks.
 */
final class PeVtmVTGridFile
{
    static PeVTMethListEntry vector = new PeVTMethListEntry(
        1001,
        "ESRI",
        "10.2.1",
        "VT_Grid_File",
        null,
        null,
        null,
        null);
}
