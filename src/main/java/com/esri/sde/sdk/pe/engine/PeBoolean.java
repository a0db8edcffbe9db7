package com.esri.sde.sdk.pe.engine;

/**
 * A boolean passed by reference.
 */
final class PeBoolean
{
    boolean val;

    PeBoolean()
    {
        val = false;
    }
}
