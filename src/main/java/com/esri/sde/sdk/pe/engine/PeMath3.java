package com.esri.sde.sdk.pe.engine;

/**
 * Series between geodetic and rectifying latitude, in powers of the third flattening n.
 * Constants: c[0..3] geodetic to rectifying, c[4..7] rectifying to geodetic, for sin 2x .. sin 8x.
 */
final class PeMath3
{
    static void mu_rectifying_constants(double e2, double[] c, int offset)
    {
        double n = PeMath.third_flattening(e2);
        double n2 = n * n;
        double n3 = n2 * n;
        double n4 = n2 * n2;
        c[offset] = -1.5 * n + 9.0 / 16.0 * n3;
        c[offset + 1] = 15.0 / 16.0 * n2 - 15.0 / 32.0 * n4;
        c[offset + 2] = -35.0 / 48.0 * n3;
        c[offset + 3] = 315.0 / 512.0 * n4;
        c[offset + 4] = 1.5 * n - 27.0 / 32.0 * n3;
        c[offset + 5] = 21.0 / 16.0 * n2 - 55.0 / 32.0 * n4;
        c[offset + 6] = 151.0 / 96.0 * n3;
        c[offset + 7] = 1097.0 / 512.0 * n4;
    }

    static double phi_to_mu_wconst(double e2, double phi, double[] c)
    {
        return (series(phi, c, 0));
    }

    static double mu_to_phi_wconst(double e2, double mu, double[] c)
    {
        return (series(mu, c, 4));
    }

    private static double series(double x, double[] c, int k)
    {
        return (x + c[k] * Math.sin(2.0 * x) + c[k + 1] * Math.sin(4.0 * x)
                  + c[k + 2] * Math.sin(6.0 * x) + c[k + 3] * Math.sin(8.0 * x));
    }
}
