package com.esri.sde.sdk.pe.engine;

/**
 * Vertical-method registry entry for EGM96_Natural_Spline; it carries no hooks.
 */
final class PeVtmEGM96NaturalSpline
{
    static PeVTMethListEntry vector = new PeVTMethListEntry(
        1007,
        "ESRI",
        "10.2.1",
        "EGM96_Natural_Spline",
        null,
        null,
        null,
        null);
}
