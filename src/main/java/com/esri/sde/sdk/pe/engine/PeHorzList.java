package com.esri.sde.sdk.pe.engine;

/**
 * Horizon, defaults and extent routines of the projections, looked up by projection code.
 */
final class PeHorzList
{
    /** The circle through both poles, 90 degrees around the central meridian. */
    private static final PeHorizonFunction POLE_CIRCLE = (earth, parms) ->
        PeHorizonPCSrtns.circleSetup(0.0, 0.0, parms[2], 0.0, Math.PI / 2, 7.0);

    /**
     * The whole world around the central meridian, the poles drawn as lines. The edges stay 1e-12
     * rad inside +/-180, so adding the central meridian cannot round them onto the other edge.
     */
    private static final PeHorizonFunction WORLD = (earth, parms) -> {
        PeHorizon[] horizon = PeHorizonPCSrtns.worldStraightLinePolesSetup(10.0, 5.0, 60.0, 1e-12);
        for (int i = 0; i < horizon[0].size; i++)
        {
            horizon[0].coord[i][0] += parms[2];
        }
        return (horizon);
    };

    private static boolean isWorld(PeProjection proj)
    {
        return (proj.getCode() == PePrjWinkelII.vector.mCode ||
                proj.getCode() == PePrjWinkelTripel.vector.mCode);
    }

    static PeHorizonFunction getHorizonGCS(PeProjection proj)
    {
        return (null);
    }

    static PeHorizonFunction getHorizonPCS(PeProjection proj)
    {
        if (proj.getCode() == PePrjGaussKruger.vector.mCode)
        {
            return (POLE_CIRCLE);
        }
        return (isWorld(proj) ? WORLD : null);
    }

    static PeHorizonFunction getHorizonGCSRaster(PeProjection proj)
    {
        return (null);
    }

    static PeHorizonFunction getHorizonPCSRaster(PeProjection proj)
    {
        return (null);
    }

    static PePCSDefaultsFunction getDefaultsFunc(PeProjection proj)
    {
        return (null);
    }

    /**
     * Both Winkel outlines are widest at the equator, so their extent takes the oval's points.
     */
    static PePCSInfoFunction getInfoFunc(PeProjection proj)
    {
        if (proj.getCode() == PePrjGaussKruger.vector.mCode)
        {
            return (PeHorizonPCSrtns::default_pcsminmax);
        }
        return (isWorld(proj) ? PeHorizonPCSrtns::world_oval_pcsminmax : null);
    }
}
