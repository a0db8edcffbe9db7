package com.esri.sde.sdk.pe.engine;

/**
 * An int passed by reference.
 */
final class PeInteger
{
    int val;

    PeInteger()
    {
        val = 0;
    }
}
