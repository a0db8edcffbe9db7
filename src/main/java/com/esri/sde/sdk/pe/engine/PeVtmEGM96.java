package com.esri.sde.sdk.pe.engine;

/**
 * Vertical-method registry entry for EGM96; it carries no hooks.
 */
final class PeVtmEGM96
{
    static PeVTMethListEntry vector = new PeVTMethListEntry(
        1005,
        "ESRI",
        "10.2.1",
        "EGM96",
        null,
        null,
        null,
        null);
}
