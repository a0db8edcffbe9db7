package com.esri.sde.sdk.pe.engine;

/**
 * Vertical-method registry entry for EGM84; it carries no hooks.
 */
final class PeVtmEGM84
{
    static PeVTMethListEntry vector = new PeVTMethListEntry(
        1008,
        "ESRI",
        "10.2.1",
        "EGM84",
        null,
        null,
        null,
        null);
}
