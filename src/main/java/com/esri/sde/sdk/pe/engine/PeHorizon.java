package com.esri.sde.sdk.pe.engine;

/**
 * One ring of a horizon: nump parts in the array, its kind, whether the inside is inclusive, and
 * size points in coord.
 */
final class PeHorizon
{
    int nump;
    int kind;
    int inclusive;
    int replicate;
    int size;
    double[][] coord;

    PeHorizon()
    {
    }

    static void Delete(PeHorizon[] horizon)
    {
        for (int i = 0; horizon != null && i < horizon.length; i++)
        {
            horizon[i].coord = null;
            horizon[i].size = 0;
        }
    }
}
