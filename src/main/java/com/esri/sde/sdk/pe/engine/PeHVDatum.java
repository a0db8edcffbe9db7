package com.esri.sde.sdk.pe.engine;

/**
 * Base of horizontal and vertical datums.
 */
public abstract class PeHVDatum extends PeObject
{
}
