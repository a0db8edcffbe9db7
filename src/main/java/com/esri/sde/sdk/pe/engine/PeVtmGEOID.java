package com.esri.sde.sdk.pe.engine;

/**
 * Vertical-method registry entry for GEOID; it carries no hooks.
 */
final class PeVtmGEOID
{
    static PeVTMethListEntry vector = new PeVTMethListEntry(
        1006,
        "ESRI",
        "10.2.1",
        "GEOID",
        null,
        null,
        null,
        null);
}
