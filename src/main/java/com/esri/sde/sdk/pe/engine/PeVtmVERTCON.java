package com.esri.sde.sdk.pe.engine;

/**
 * Vertical-method registry entry for VERTCON; it carries no hooks.
 */
final class PeVtmVERTCON
{
    static PeVTMethListEntry vector = new PeVTMethListEntry(
        1004,
        "ESRI",
        "10.2.1",
        "VERTCON",
        null,
        null,
        null,
        null);
}
