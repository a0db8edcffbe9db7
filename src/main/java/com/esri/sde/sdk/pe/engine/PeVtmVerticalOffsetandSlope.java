package com.esri.sde.sdk.pe.engine;

/**
 * Vertical-method registry entry for Vertical_Offset_and_Slope; it carries no hooks.
 */
final class PeVtmVerticalOffsetandSlope
{
    static PeVTMethListEntry vector = new PeVTMethListEntry(
        1003,
        "ESRI",
        "10.2.1",
        "Vertical_Offset_and_Slope",
        null,
        null,
        null,
        null);
}
