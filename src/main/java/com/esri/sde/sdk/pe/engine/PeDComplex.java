package com.esri.sde.sdk.pe.engine;

/**
 * A complex number of doubles.
 */
final class PeDComplex
{
    double real;
    double imag;

    PeDComplex()
    {
        real = 0.0;
        imag = 0.0;
    }
}
