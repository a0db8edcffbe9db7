package com.esri.sde.sdk.pe.engine;

/**
 * Vertical-method registry entry for Vertical_Offset; it carries no hooks.
 */
final class PeVtmVerticalOffset
{
    static PeVTMethListEntry vector = new PeVTMethListEntry(
        1002,
        "ESRI",
        "10.2.1",
        "Vertical_Offset",
        null,
        null,
        null,
        null);
}
