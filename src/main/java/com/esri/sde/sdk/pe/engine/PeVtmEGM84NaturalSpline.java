package com.esri.sde.sdk.pe.engine;

/**
 * Vertical-method registry entry for EGM84_Natural_Spline; it carries no hooks.
 */
final class PeVtmEGM84NaturalSpline
{
    static PeVTMethListEntry vector = new PeVTMethListEntry(
        1009,
        "ESRI",
        "10.2.1",
        "EGM84_Natural_Spline",
        null,
        null,
        null,
        null);
}
