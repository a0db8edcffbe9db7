/*
 * Numeric helpers used by other engine classes: Carlson's symmetric elliptic integrals, complete
 * and incomplete elliptic integrals of the three kinds, Jacobi elliptic functions sn, cn and dn
 * for real and complex arguments, complex arithmetic, and a few 3D vector and bounding-box
 * routines. The Carlson routines rf, rd, rc and rj are the base layer, and the complete and
 * incomplete integrals are built on them. sn, cn, dn and the amplitude come from the agm sequence
 * followed by a backward angle recurrence. The z-prefixed complex helpers return results through
 * one-element arrays, real part in ac[0] and imaginary part in ac2[0], while the dcomp_ helpers
 * return a new PeDComplex. The class holds no mutable state, so results go back as return values
 * or into arrays the caller passes.
 */
package com.esri.sde.sdk.pe.engine;

final class PeMath2
{

	/**
	 * Value of normal_dir that leaves the cross-product normal from plane_equation_coefficients as
	 * computed, with no sign correction.
	 */
	static final int PE_NORMAL_DIR_RIGHT_HAND_RULE = 0;

	/**
	 * Positive normal_dir: once normal_dir is nonzero only its sign is used, and a positive value
	 * turns the normal so it points away from the origin.
	 */
	static final int PE_NORMAL_DIR_AWAY_FROM_ORIGIN = 1;

	/**
	 * Negative normal_dir reverses the away-from-origin correction, so the normal points toward
	 * the origin.
	 */
	static final int PE_NORMAL_DIR_TOWARD_ORIGIN = -1;

	/* Arithmetic-geometric mean sequence; returns the index of the last term computed. */
	static int agm(double mean[], double g[], double r[], int maxiter)
	{
		int k;

		// Index 0 of all three arrays must be filled by the caller, and each pass fills index k
		// from index k-1, so every array needs at least maxiter slots. As sn seeds them for m =
		// 0.5, with mean[0] = 1, g[0] = 0.7071 and r[0] = 0.7071, the first pass gives mean[1] =
		// 0.8536, g[1] = 0.8409 and r[1] = 0.1464.
		for (k = 1; k < maxiter; k++)
		{
			mean[k] = (mean[k - 1] + g[k - 1]) / 2.0;
			g[k] = Math.sqrt(mean[k - 1] * g[k - 1]);
			r[k] = (mean[k - 1] - g[k - 1]) / 2.0;

			// Stops once half the gap between the previous arithmetic and geometric terms falls
			// under PE_EPS. The r values are the numerators of the ratios that the sn, cn and dn
			// recurrences scale by.
			if (PeMacros.PE_ABS(r[k]) < PeMacros.PE_EPS)
			{
				break;
			}
		}

		// A break leaves k at the converged index, which is at least 1. Running out of passes
		// leaves k equal to maxiter, one past the last filled slot, so maxiter - 1 is returned
		// instead.
		if (k < maxiter)
		{
			return (k);
		}
		else
		{
			return (maxiter - 1);
		}
	}

	/* Returns Carlson's elliptic integral of the first kind. */
	static double rf(double x, double y, double z)
	{
		double TINY = 1.0e-4;
		double C1 = 1.0 / 24.0, C2 = 0.1;
		double C3 = 3.0 / 44.0, C4 = 1.0 / 14.0;
		double alamb;
		double XI, YI, ZI, AVE, RATX, RATY, RATZ, SQRTX, SQRTY, SQRTZ;
		double E2, E3;

		// Duplication step: each pass replaces x, y and z by (v + lambda)/4, which shrinks their
		// spread about fourfold. The loop exits only when all three relative deviations from their
		// mean are below TINY.
		XI = x;
		YI = y;
		ZI = z;

		while (true)
		{
			AVE = (XI + YI + ZI) / 3.0;
			// Equals (AVE - XI)/AVE, the relative deviation of XI from the mean; a zero mean, as
			// with three zero arguments, gives NaN here.
			RATX = 2.0 - (AVE + XI) / AVE;
			RATY = 2.0 - (AVE + YI) / AVE;
			RATZ = 2.0 - (AVE + ZI) / AVE;
			if (PeMacros.PE_ABS(RATX) < TINY && PeMacros.PE_ABS(RATY) < TINY && PeMacros.PE_ABS(RATZ) < TINY)
			{
				break;
			}

			/*
			 * Iterate the process.
			 */
			SQRTX = Math.sqrt(XI);
			SQRTY = Math.sqrt(YI);
			SQRTZ = Math.sqrt(ZI);
			alamb = SQRTX * (SQRTY + SQRTZ) + SQRTY * SQRTZ;
			XI = 0.25 * (XI + alamb);
			YI = 0.25 * (YI + alamb);
			ZI = 0.25 * (ZI + alamb);
		}
		/*
		 * Now converge to approximate the elliptic integral.
		 */
		E2 = RATX * RATY - RATZ * RATZ;
		E3 = RATX * RATY * RATZ;
		return ((1.0 + (C1 * E2 - C2 - C3 * E3) * E2 + C4 * E3) / Math.sqrt(AVE));
	}

	/*
	 * Returns Carlson's elliptic integral of the second kind.
	 */
	static double rd(double x, double y, double z)
	{
		double TINY = 1.0e-4;
		double C1 = 3.0 / 14.0, C2 = 1.0 / 6.0, C3 = 9.0 / 22.0;
		double C4 = 3.0 / 26.0;
		double C5 = 0.25 * C3, C6 = 1.5 * C4;
		double ans = 0;
		double alamb;
		double XI, YI, ZI, SUM, B, FACT, RATX, RATY, RATZ, EA, EB, EC, ED, EE;
		double SQRTX, SQRTY, SQRTZ;

		// FACT carries 4^-m on pass m. SUM gathers the terms FACT/(sqrt(ZI)(ZI + lambda)) that
		// each duplication shifts out of the integral, and both enter the final result.
		FACT = 1.0;
		XI = x;
		YI = y;
		ZI = z;
		SUM = 0.0;
		while (true)
		{
			// The mean weights z three times, matching the 3/2 power that z carries in this
			// integral, and deviations are measured against this weighted mean B.
			B = (XI + YI + 3.0 * ZI) * 0.2;
			RATX = (B - XI) / B;
			RATY = (B - YI) / B;
			RATZ = (B - ZI) / B;
			if (PeMacros.PE_ABS(RATX) < TINY && PeMacros.PE_ABS(RATY) < TINY && PeMacros.PE_ABS(RATZ) < TINY)
			{
				break;
			}

			/*
			 * Iterate the process.
			 */
			SQRTX = Math.sqrt(XI);
			SQRTY = Math.sqrt(YI);
			SQRTZ = Math.sqrt(ZI);
			alamb = SQRTX * (SQRTY + SQRTZ) + SQRTY * SQRTZ;
			SUM += FACT / (SQRTZ * (ZI + alamb));
			FACT *= 0.25;
			XI = 0.25 * (XI + alamb);
			YI = 0.25 * (YI + alamb);
			ZI = 0.25 * (ZI + alamb);
		}

		/*
		 * Now converge to approximate the elliptic integral.
		 */
		EA = RATX * RATY;
		EB = RATZ * RATZ;
		EC = EA - EB;
		ED = EA - 6.0 * EB;
		EE = ED + EC + EC;
		ans = 3.0 * SUM + FACT * (1.0 + ED * (-C1 + C5 * ED - C6 * RATZ * EE) + RATZ * (C2 * EE + RATZ * (-C3 * EC + RATZ * C4 * EA))) /
			(B * Math.sqrt(B));

		return (ans);
	}

	/*
	 * Returns Carlson's degenerate elliptic integral.
	 */
	static double rc(double x, double y)
	{
		double C1 = 0.3, C2 = 1.0 / 7.0, C3 = 0.375, C4 = 9.0 / 22.0;
		double ans = 0;
		double alamb;
		double S, XT, YT, AVE;

		// Same duplication scheme as rf with two variables, stopping on a single deviation S below
		// 5e-5.
		XT = x;
		YT = y;
		while (true)
		{
			AVE = (XT + YT + YT) / 3.0;
			// S equals (YT - AVE)/AVE, and because AVE = (XT + 2YT)/3, S is zero exactly when XT
			// equals YT. rc(1, 1) returns 1 at once.
			S = (YT + AVE) / AVE - 2.0;

			if (PeMacros.PE_ABS(S) < 5e-5)
			{
				break;
			}

			/*
			 * Iterate the process.
			 */
			alamb = 2.0 * Math.sqrt(XT) * Math.sqrt(YT) + YT;
			XT = 0.25 * (XT + alamb);
			YT = 0.25 * (YT + alamb);
		}
		/*
		 * Now converge to approximate the elliptic integral.
		 */
		ans = (1.0 + S * S * (C1 + S * (C2 + S * (C3 + S * C4)))) / Math.sqrt(AVE);

		return (ans);
	}

	/*
	 * Returns Carlson's elliptic integral of the third kind.
	 */
	static double rj(double x, double y, double z, double p)
	{
		double TINY = 1.0e-4;
		double C1 = 3.0 / 14.0, C2 = 1.0 / 3.0, C3 = 3.0 / 22.0;
		double C4 = 3.0 / 26.0, C5 = 0.75 * C3, C6 = 1.5 * C4;
		double C7 = 0.5 * C2, C8 = C3 + C3;
		double ans = 0;
		double alamb;
		double ALPHA, BETA, SUM, AVE, FACT, RATX, RATY, RATZ, RATP;
		double EA, EB, EC, E2, EE, PT, XI, YI, ZI, SQRTX, SQRTY, SQRTZ;

		// As in rd, FACT shrinks fourfold each pass, and SUM collects FACT times rc(ALPHA², BETA)
		// on every pass.
		FACT = 1.0;
		XI = x;
		YI = y;
		ZI = z;
		PT = p;
		SUM = 0.0;
		while (true)
		{
			// The mean counts p twice: (x + y + z + 2p)/5. The stop test uses the x, y and z
			// deviations, while RATP is used in the final series.
			AVE = (XI + YI + ZI + PT + PT) * 0.2;
			RATX = (AVE - XI) / AVE;
			RATY = (AVE - YI) / AVE;
			RATZ = (AVE - ZI) / AVE;
			RATP = (AVE - PT) / AVE;
			if (PeMacros.PE_ABS(RATX) < TINY && PeMacros.PE_ABS(RATY) < TINY && PeMacros.PE_ABS(RATZ) < TINY)
			{
				break;
			}

			/*
			 * Iterate the process.
			 */
			SQRTX = Math.sqrt(XI);
			SQRTY = Math.sqrt(YI);
			SQRTZ = Math.sqrt(ZI);

			alamb = (SQRTX * (SQRTY + SQRTZ) + SQRTY * SQRTZ);
			// ALPHA and BETA are built from the current square roots and PT, and their rc value is
			// this pass's correction term.
			ALPHA = PT * (SQRTX + SQRTY + SQRTZ) + SQRTX * SQRTY * SQRTZ;
			BETA = PT * (PT + alamb) * (PT + alamb);

			SUM = SUM + FACT * rc(ALPHA * ALPHA, BETA);
			FACT = 0.25 * FACT;
			XI = 0.25 * (XI + alamb);
			YI = 0.25 * (YI + alamb);
			ZI = 0.25 * (ZI + alamb);
			PT = 0.25 * (PT + alamb);
		}
		/*
		 * Now converge to approximate the elliptic integral.
		 */
		EA = RATX * (RATY + RATZ) + RATY * RATZ;
		EB = RATX * RATY * RATZ;
		EC = RATP * RATP;
		E2 = EA - 3.0 * EC;
		EE = EB + 2.0 * RATP * (EA - EC);
		ans = 3.0 * SUM +
			FACT * (1.0 + E2 * (-C1 + C5 * E2 - C6 * EE)
			+ EB * (C7 + RATP * (-C8 + RATP * C4))
			+ (RATP * EA * (C2 - RATP * C3) - C2 * RATP * EC))
			/ (AVE * Math.sqrt(AVE));

		return (ans);
	}

	/* Computes the cosine, exact at odd multiples of pi/2 and at pi. */
	static double cos(double xx)
	{
		double x = 0;
		// Cosine is even, so only the magnitude of the PeMath.delta result is tested. Near π/2 and
		// π, PE_EQ selects exact 0 and -1 instead of Math.cos, which gives about 6.1e-17 at
		// Math.PI/2.
		x = PeMacros.PE_ABS(PeMath.delta(xx));
		if (PeMacros.PE_EQ(x, Math.PI / 2))
		{
			return (0.);
		}
		else if (PeMacros.PE_EQ(x, Math.PI))
		{
			return (-1.);
		}
		else
		{
			return (Math.cos(x));
		}
	}

	/* Computes the sine, exact at odd multiples of pi/2 and at pi. */
	static double sin(double xx)
	{
		double s = 0, x = 0;
		x = PeMath.delta(xx);
		// Sine is odd, so the sign of the delta result is taken out before the magnitude and
		// applied to every nonzero result; a delta result near -π/2 yields exactly -1.
		s = PeMacros.PE_SGN(1.0, x);
		x = PeMacros.PE_ABS(x);
		if (PeMacros.PE_EQ(x, Math.PI / 2))
		{
			return (s);
		}
		else if (PeMacros.PE_EQ(x, Math.PI))
		{
			return (0.);
		}
		else
		{
			return (s * (Math.sin(x)));
		}
	}

	/**
	 * Like cos, but with a caller-given tolerance and only the snap to 0 at π/2; near π the value
	 * comes from Math.cos.
	 */
	static double cos_eps(double xx, double epsilon)
	{
		double x = 0;
		x = PeMacros.PE_ABS(PeMath.delta(xx));
		if (PeMacros.PE_EQ_EPS(x, Math.PI / 2, epsilon))
		{
			return (0.);
		}
		else
		{
			return (Math.cos(x));
		}
	}

	/**
	 * Like sin, but with a caller-given tolerance and only the snap to 0 at π; near π/2 the value
	 * comes from Math.sin.
	 */
	static double sin_eps(double xx, double epsilon)
	{
		double s = 0, x = 0;
		x = PeMath.delta(xx);
		s = PeMacros.PE_SGN(1.0, x);
		x = PeMacros.PE_ABS(x);
		if (PeMacros.PE_EQ_EPS(x, Math.PI, epsilon))
		{
			return (0.);
		}
		else
		{
			return (s * (Math.sin(x)));
		}
	}

	/**
	 * Tangent is built from the two tolerance-snapped parts, so a snapped cosine gives a signed
	 * infinity and a snapped sine gives 0.
	 */
	static double tan_eps(double xx, double epsilon)
	{
		double s = 0, c = 0;
		s = sin_eps(xx, epsilon);
		c = cos_eps(xx, epsilon);
		// The cosine is exactly 0 only after the π/2 snap in cos_eps, and the infinity takes the
		// sign of the sine.
		if (c == 0.0)
		{
			return (PeDouble.Infinity(PeMacros.PE_SGN(1, s)));
		}
		else if (PeMacros.PE_EQ_EPS(PeMacros.PE_ABS(s), PeMacros.PE_ABS(c), 1.1102230246251565e-16))
		{
			// When |s| and |c| agree within 1.1e-16, as near π/4, the ratio is set to ±1 with the
			// sign of s·c, so the rounding left by s/c does not appear.
			return (PeMacros.PE_SGN(1.0, s * c));
		}
		else
		{
			return (s / c);
		}
	}

	/* Computes complete elliptic integral of the first kind. */
	static double ellint1(double k)
	{
		// k acts as the parameter m in K(m) = RF(0, 1 - m, 1), so any value below 1, negatives
		// included, goes to rf; k = 0 gives π/2.
		if (k < 1.0)
		{
			return (rf(0.0, 1.0 - k, 1.0));
		}
		// Within 2.2e-16 of 1 by PE_EQ_EPS the integral diverges, and larger values give NaN.
		if (PeMacros.PE_EQ_EPS(k, 1.0, 2.220446049250313e-16))
		{
			return (PeDouble.Infinity(1));
		}
		return (PeDouble.NaN());
	}

	/* Computes complete elliptic integral of the second kind. */
	static double ellint2(double k)
	{
		// E(m) = RF(0, 1 - m, 1) - (m/3)·RD(0, 1 - m, 1). At m = 1 the value is 1, and values
		// above 1 give NaN.
		if (k < 1.0)
		{
			return (rf(0.0, 1.0 - k, 1.0)
				- k / 3.0 * rd(0.0, 1.0 - k, 1.0));
		}
		if (PeMacros.PE_EQ_EPS(k, 1.0, 2.220446049250313e-16))
		{
			return 1.0;
		}
		return (PeDouble.NaN());
	}

	/* Computes complete elliptic integral of the third kind. */
	static double ellint3(double alpha, double kk)
	{
		/* special cases */
		if (alpha == 0.0)
		{
			return (ellint1(kk));
		}
		if (alpha == 1.0 || kk == 1.0)
		{
			return (PeDouble.Infinity(1));
		}

		if (alpha > 1.0 && kk <= 0.0)
		{
			return (PeDouble.NaN());
		}
		/* function domain error */
		if (kk > 1.0)
		{
			return (PeDouble.NaN());
		}

		// Π(alpha, kk) = RF(0, 1 - kk, 1) + (alpha/3)·RJ(0, 1 - kk, 1, 1 - alpha). Negative alpha,
		// and alpha above 1 with kk in (0, 1), also reach this formula.
		return (rf(0.0, 1.0 - kk, 1.0)
			+ alpha / 3.0 * rj(0.0, 1.0 - kk, 1.0, 1.0 - alpha));
	}

	/* Computes the Jacobi amplitude of u for parameter k. */
	static double amplitude(double phi, double k)
	{
		double ans = 0;
		double sgn = PeMacros.PE_SGN(1.0, phi);
		double n = 0;
		double kc = 0;
		// The first parameter is the argument u, not an angle. The sign is taken out because the
		// amplitude is odd in u, and it is reapplied at the end.
		phi = PeMacros.PE_ABS(phi);
		// n counts whole multiples of K = ellint1(k) in u; for k of at least 1 no reduction is
		// done.
		if (k >= 1.0)
		{
			n = 0.0;
		}
		else
		{
			kc = ellint1(k);
			n = Math.floor(phi / kc);
		}
		// The amplitude rises by π/2 per K. Odd n reflects from the next multiple and even n
		// shifts past the last one. With k = 0.5, K ≈ 1.854, so u = 2 gives n = 1 and π -
		// asin(sn(1.708, 0.5)).
		if (PeMacros.PE_ZERO(n)) // or k >= 1.
		{
			ans = Math.asin(sn(phi, k));
		}
		else if ((int)n % 2 != 0)
		{
			ans = (n + 1) * (Math.PI / 2) - Math.asin(sn(kc * (n + 1) - phi, k));
		}
		else
		{
			ans = n * (Math.PI / 2) + Math.asin(sn(phi - kc * n, k));
		}
		return (ans * sgn);
	}

	/* Computes incomplete elliptic integral of the first kind in amplitude form. */
	static double iellint1amp(double phi, double k)
	{
		double n = 0;
		int sgn;
		sgn = PeMacros.PE_SGN(1, phi);
		phi = PeMacros.PE_ABS(phi);
		// n counts whole quarter turns of π/2 in |phi|; the sign is reapplied at the end because F
		// is odd in phi.
		n = Math.floor(phi / (Math.PI / 2));
		// Above k = 1 only phi = 0 has a value (F = 0), and every other phi gives NaN.
		if (k > 1.)
		{
			return (phi == 0. ? 0. : PeDouble.NaN());
		}
		else if (k == 1.)
		{
			// At k = 1 the integrand is sec, finite only below π/2, so phi past π/2 beyond the
			// 2.2e-16 tolerance gives NaN.
			if (phi > Math.PI / 2)
			{
				if (!PeMacros.PE_EQ_EPS(phi, Math.PI / 2, 2.220446049250313e-16))
				{
					return (PeDouble.NaN());
				}
			}
			double t = Math.sin(phi);
			// F(phi, 1) = atanh(sin phi), written as half the log of (1 + t)/(1 - t), with a
			// signed infinity when t is exactly 1.
			return (t == 1. ? PeDouble.Infinity(sgn) : Math.log((1.0 + t) / (1.0 - t)) / 2.0 * sgn);
		}
		else if (PeMacros.PE_ZERO(n))
		{
			// First quadrant: F = t·RF(1 - t², 1 - k t², 1) with t = sin phi.
			double t = Math.sin(phi);
			return (t * rf(1.0 - t * t,
				1.0 - k * t * t, 1.0) * sgn);
		}
		else
		{
			// Past the first quadrant F grows by K = ellint1(k) per quarter turn. Odd n subtracts
			// the part from phi up to (n+1)π/2, and even n adds the part past nπ/2. For phi = 2.0,
			// n = 1, which gives 2K - F(π - 2.0).
			double m = (int)n % 2;
			double k1 = ellint1(k);
			double ans = 0;
			if (m > 0)
			{
				double t = Math.sin(Math.PI / 2 * (n + 1.0) - phi);
				ans = k1 * (n + 1.0)
					- t * rf(1.0 - t * t, 1.0 - k * t * t, 1.0);
			}
			else
			{
				double t = Math.sin(phi - Math.PI / 2 * n);
				ans = k1 * n + t * rf(1.0 - t * t, 1.0 - k * t * t, 1.0);
			}
			return (ans * sgn);
		}
	}

	/* Computes incomplete elliptic integral of the second kind of argument u. */
	static double iellint2(double u, double k)
	{
		// t = sn(u, k) is the sine of the amplitude of u, so the amplitude-form expression t·RF -
		// (k/3)t³·RD gives E in terms of u.
		double t = sn(u, k);
		return (t * rf(1.0 - t * t, 1.0 - k * t * t, 1.0)
			- k / 3.0 * t * t * t * rd(1.0 - t * t, 1.0 - k * t * t, 1.0));
	}

	/* Computes incomplete elliptic integral of the second kind in amplitude form. */
	static double iellint2amp(double phi, double k)
	{
		int sgn = PeMacros.PE_SGN(1, phi);
		phi = PeMacros.PE_ABS(phi);
		// Uses the same quarter-turn reduction as iellint1amp, with E = ellint2(k) as the step for
		// each quarter turn.
		double n = Math.floor(phi / (Math.PI / 2));
		double ans;
		// Above k = 1 only phi = 0 gives a value; every other phi gives NaN.
		if (k > 1.)
		{
			ans = (phi == 0. ? 0. : PeDouble.NaN());
		}
		else if (PeMacros.PE_ZERO(n))
		{
			// First quadrant: E = t·RF - (k/3)t³·RD with t = sin phi.
			double t = sin(phi);
			ans = t * rf(1.0 - t * t, 1.0 - k * t * t, 1.0)
				- k / 3.0 * t * t * t * rd(1.0 - t * t, 1.0 - k * t * t, 1.0);
		}
		else
		{
			// Odd n subtracts E from phi up to (n+1)π/2 from (n+1)·E(k), and even n adds E(phi -
			// nπ/2) to n·E(k).
			int m = (int) n % 2;
			double k2 = ellint2(k);
			if (m > 0)
			{
				double t = Math.sin(Math.PI / 2 * (n + 1.0) - phi);
				ans = k2 * (n + 1.0) - (t * rf(1.0 - t * t, 1.0 - k * t * t, 1.0)
					- k / 3.0 * t * t * t * rd(1.0 - t * t, 1.0 - k * t * t, 1.0));
			}
			else
			{
				double t = Math.sin(phi - Math.PI / 2 * n);
				ans = k2 * n + (t * rf(1.0 - t * t, 1.0 - k * t * t, 1.0)
					- k / 3.0 * t * t * t * rd(1.0 - t * t, 1.0 - k * t * t, 1.0));
			}
		}
		return (ans * sgn);
	}

	/* Computes incomplete elliptic integral of the third kind of argument u. */
	static double iellint3(double alpha, double u, double k)
	{
		// amplitude() turns the argument u into an amplitude, so the amplitude form can do the
		// work.
		return (iellint3amp(alpha, amplitude(u, k), k));
	}

	/* Computes incomplete elliptic integral of the third kind in amplitude form. */
	static double iellint3amp(double alpha, double phi, double k)
	{
		double k3 = 0.0;
		// k3 and odd keep 0 and false unless the general branch finds at least one quarter turn,
		// so with n = 0 that branch returns f·sgn.
		boolean odd = false;
		// amplitude at which the integrand becomes singular when alpha or k is at least 1
		double phiMax = !(alpha >= 1.0) && !(k >= 1.0) ? 0.0 : Math.asin(Math.sqrt(1.0 / PeMacros.PE_MAX(alpha, k)));
		// s and s2 come from the unreduced phi and are read only by the branches for alpha = 1 and
		// alpha > 1 with k below 1.
		double s = Math.sin(phi);
		double s2 = s * s;
		double ans;
		// The branches are tested in order, and the earlier ones take the singular and undefined
		// cases. With alpha = 4 and k = 0.5, phiMax = asin(sqrt(1/4)) = π/6, the first amplitude
		// where 1 - alpha·sin² reaches 0.
		if (alpha == 0.0)
		{
			ans = iellint1amp(phi, k);
		}
		else if (alpha < 1.0 && PeMacros.PE_EQ_EPS(k, 1.0, 1.1102230246251565e-16) && (PeMacros.PE_ABS(phi) > Math.PI / 2
			|| PeMacros.PE_EQ_EPS(PeMacros.PE_ABS(phi), Math.PI / 2, 1.1102230246251565e-16)))
		{
			// With k at 1 and alpha below 1, the integral diverges at |phi| = π/2, and a signed
			// infinity is returned at or past it.
			ans = PeDouble.Infinity(PeMacros.PE_SGN(1, phi));
		}
		else if (alpha < 1.0 && k > 1.0 && PeMacros.PE_ABS(phi) > Math.asin(Math.sqrt(1.0 / k)))
		{
			// With k above 1, sqrt(1 - k sin²) is real only up to asin(sqrt(1/k)), so past that
			// point the result is NaN.
			ans = PeDouble.NaN();
		}
		else if (alpha > 1.0 && k > 1.0 && PeMacros.PE_ABS(phi) >= phiMax)
		{
			// With both alpha and k above 1 and |phi| at or past phiMax, equal alpha and k give
			// infinity at phiMax itself and NaN beyond it.
			if (PeMacros.PE_EQ_EPS(alpha, k, 1.1102230246251565e-16))
			{
				if (PeMacros.PE_EQ_EPS(PeMacros.PE_ABS(phi), phiMax, 1.1102230246251565e-16))
				{
					ans = PeDouble.Infinity(PeMacros.PE_SGN(1, phi));
				}
				else
				{
					ans = PeDouble.NaN();
				}
			}
			else
			{
				// Otherwise phi is reduced with PeMath.fmod by π and shifted by π toward zero
				// while still past phiMax. A remainder inside phiMax recurses, and the recursion
				// cannot repeat, because the smaller |phi| fails this branch's phiMax test.
				double r = PeMath.fmod(phi, Math.PI);
				if (PeMacros.PE_ABS(r) > phiMax)
				{
					r -= PeMacros.PE_SGN(Math.PI, r);
				}
				if (PeMacros.PE_ABS(r) < phiMax)
				{
					ans = iellint3amp(alpha, r, k);
				}
				else if (PeMacros.PE_EQ_EPS(PeMacros.PE_ABS(r), phiMax, 1.1102230246251565e-16))
				{
					ans = PeDouble.Infinity(PeMacros.PE_SGN(1, r));
				}
				else
				{
					ans = PeDouble.NaN();
				}
			}
		}
		else if (alpha == 1.0 && k > 1.0 && PeMacros.PE_ABS(phi) > Math.asin(Math.sqrt(1.0 / k)))
		{
			// With alpha = 1 and k above 1, the result is NaN past the point where 1 - k sin²
			// turns negative.
			ans = PeDouble.NaN();
		}
		else if (alpha >= 1.0 && k == 1.0 && PeMacros.PE_ABS(phi) >= phiMax)
		{
			// For alpha of at least 1 with k = 1, the same reduction as the alpha, k > 1 branch
			// runs, with period 2π and the shift signed by phi.
			double r = PeMath.fmod(phi, 2.0 * Math.PI);
			if (PeMacros.PE_ABS(r) > phiMax)
			{
				r -= PeMacros.PE_SGN(2.0 * Math.PI, phi);
			}
			if (PeMacros.PE_ABS(r) < phiMax)
			{
				ans = iellint3amp(alpha, r, k);
			}
			else if (PeMacros.PE_EQ_EPS(PeMacros.PE_ABS(r), phiMax, 1.1102230246251565e-16))
			{
				ans = PeDouble.Infinity(PeMacros.PE_SGN(1, r));
			}
			else
			{
				ans = PeDouble.NaN();
			}
		}
		else if (alpha == 1.0 && k < 1.0)
		{
			// With alpha = 1 and k below 1, sin² at 1 meets the pole at π/2 and gives an infinity
			// signed like s.
			if (PeMacros.PE_EQ_EPS(s2, 1.0, 1.1102230246251565e-16))
			{
				ans = PeDouble.Infinity(PeMacros.PE_SGN(1, s));
			}
			else
			{
				// phi is reduced into [-π/2, π/2], and the result is built from F, E and the
				// tangent as F - (E - w·tan)/(1 - k), with w taken from PeMath.w.
				double r = PeMath.fmod(phi, Math.PI);
				if (PeMacros.PE_ABS(r) > Math.PI / 2)
				{
					r -= PeMacros.PE_SGN(Math.PI, r);
				}
				double w = PeMath.w(k, r);
				double t = tan_eps(r, 1.1102230246251565e-16);
				ans = iellint1amp(r, k) - 1.0 / (1.0 - k) * (iellint2amp(r, k) - w * t);
			}
		}
		else if (alpha > 1.0 && k < 1.0)
		{
			// With alpha above 1 and k below 1, the result is NaN once sin² passes 1/alpha, where
			// 1 - alpha sin² turns negative.
			if (s2 > 1.0 / alpha)
			{
				ans = PeDouble.NaN();
			}
			else
			{
				// The integral is rewritten with characteristic k/alpha, which is below 1, plus a
				// log term; root is sqrt((alpha - 1)(alpha - k)/alpha) multiplied out. For alpha =
				// 2 and k = 0.5: alpha2 = 0.25 and root = sqrt(0.75) ≈ 0.866.
				double alpha2 = k / alpha;
				double root = Math.sqrt(alpha - 1.0 - k + alpha2);
				double r = PeMath.fmod(phi, Math.PI);
				if (PeMacros.PE_ABS(r) > Math.PI / 2)
				{
					r -= PeMacros.PE_SGN(Math.PI, r);
				}
				double w = PeMath.w(k, r);
				double t = tan_eps(r, 1.1102230246251565e-16);
				ans = iellint1amp(r, k) - iellint3amp(alpha2, r, k)
					+ 1.0 / (2.0 * root) * Math.log((w + root * t) / (w - root * t));
			}
		}
		else
		{
			// General case: the same quarter-turn reduction as iellint1amp, with ellint3(alpha, k)
			// as the step and f the first-quadrant value t·RF + (alpha/3)t³·RJ(1 - t², 1 - k t²,
			// 1, 1 - alpha t²).
			int sgn = PeMacros.PE_SGN(1, phi);
			double p = PeMacros.PE_ABS(phi);
			int n = (int) Math.floor(p / (Math.PI / 2));
			if (n > 0)
			{
				k3 = ellint3(alpha, k);
				odd = n % 2 != 0;
				p = odd ? Math.PI / 2 * (n + 1) - p : p - Math.PI / 2 * n;
			}
			double t = Math.sin(p);
			double t2 = t * t;
			double f = t * rf(1.0 - t2, 1.0 - k * t2, 1.0)
				+ alpha / 3.0 * t * t2 * rj(1.0 - t2, 1.0 - k * t2, 1.0, 1.0 - alpha * t2);
			ans = (odd ? k3 * (n + 1) - f : k3 * n + f) * sgn;
		}
		return (ans);
	}

	/* Computes the Jacobian elliptic function sn. */
	static double sn(double u, double m)
	{
		// The four 50-slot arrays match the maxiter of 50 given to agm.
		double c[] = new double[50];
		double d[] = new double[50];
		double e[] = new double[50];
		double phi[] = new double[50];
		int n;
		// m = 0 reduces to sine and m = 1 to tanh. m above 1 uses sn(u, m) =
		// sqrt(1/m)·sn(u·sqrt(m), 1/m), which moves the parameter below 1.
		if (m == 0.0)
		{
			return sin_eps(u, 2.220446049250313e-16);
		}
		else if (m == 1.0)
		{
			return Math.tanh(u);
		}
		else if (m > 1.0)
		{
			return (Math.sqrt(1.0 / m) * sn(u * Math.sqrt(m), 1.0 / m));
		}
		else
		{
			// Seeds agm with 1, sqrt(1 - m) and sqrt(m); negative m makes sqrt(m) NaN, and the NaN
			// reaches the result.
			c[0] = 1.0;
			d[0] = Math.sqrt(1.0 - m);
			e[0] = Math.sqrt(m);
			n = agm(c, d, e, 50);
			// phi[n] = 2^n·mean[n]·u is the top angle. Each backward step averages the angle with
			// an asin correction scaled by r[i]/mean[i], and sin(phi[0]) is sn. As m goes to 0 the
			// correction vanishes and phi[0] tends to u.
			phi[n] = Math.pow(2.0, n) * c[n] * u;
			for (int i = n; i > 0; i--)
			{
				phi[i - 1] = (Math.asin((e[i] / c[i] * Math.sin(phi[i]))) + phi[i]) / 2.0;
			}
			return (Math.sin(phi[0]));
		}
	}

	/* Computes the Jacobian elliptic function cn. */
	static double cn(double u, double m)
	{
		// Mirrors sn: m above 1 uses cn(u, m) = dn(u·sqrt(m), 1/m), and the same backward
		// recurrence ends in cos(phi[0]).
		int n = 0;
		if (m == 0.0)
		{
			return cos_eps(u, 2.220446049250313e-16);
		}
		else if (m == 1.0)
		{
			return (1.0 / Math.cosh(u));
		}
		else if (m > 1.0)
		{
			return (dn(u * Math.sqrt(m), 1 / m));
		}
		else
		{
			double c[] = new double[50];
			double d[] = new double[50];
			double e[] = new double[50];
			double phi[] = new double[50];
			c[0] = 1.0;
			d[0] = Math.sqrt(1.0 - m);
			e[0] = Math.sqrt(m);
			n = agm(c, d, e, 50);
			phi[n] = Math.pow(2.0, n) * c[n] * u;
			for (int i = n; i > 0; i--)
			{
				phi[i - 1] = (Math.asin((e[i] / c[i] * Math.sin(phi[i]))) + phi[i]) / 2.0;
			}
			return (Math.cos(phi[0]));
		}
	}

	/* Computes the Jacobian elliptic function dn. */
	static double dn(double u, double m)
	{
		// m = 0 gives 1 and m = 1 gives sech, while m above 1 uses dn(u, m) = cn(u·sqrt(m), 1/m).
		int n = 0;
		double denom = 0;
		if (m == 0.0)
		{
			return 1.0;
		}
		else if (m == 1.0)
		{
			return (1.0 / Math.cosh(u));
		}
		else if (m > 1.0)
		{
			return (cn(u * Math.sqrt(m), 1.0 / m));
		}
		else
		{
			double c[] = new double[50];
			double d[] = new double[50];
			double e[] = new double[50];
			double phi[] = new double[50];
			c[0] = 1.0;
			d[0] = Math.sqrt(1.0 - m);
			e[0] = Math.sqrt(m);
			n = agm(c, d, e, 50);
			phi[n] = Math.pow(2.0, n) * c[n] * u;
			for (int i = n; i > 0; i--)
			{
				phi[i - 1] = (Math.asin((e[i] / c[i] * Math.sin(phi[i]))) + phi[i]) / 2.0;
			}
			// dn = cos(phi[0])/cos(phi[1] - phi[0]); agm with 50 passes returns n of at least 1,
			// so phi[1] is always filled here.
			denom = Math.cos(phi[1] - phi[0]);
			return (Math.cos(phi[0]) / denom);
		}
	}

	/*
	 * Computes the complex incomplete elliptic integral of the second kind at u + iv.
	 */
	static void ziellint2(double uu, double v, double alpha, double ac[], double ac2[])
	{
		// The u parts use parameter alpha and the v parts the complementary 1 - alpha. d = cn²(v)
		// + alpha·sn²(u)·sn²(v) is the shared denominator of these formulas, and each of the six
		// calls runs its own agm.
		double su, cu, du, d;
		double dv, sv, cv;
		su = sn(uu, alpha);
		cu = cn(uu, alpha);
		du = dn(uu, alpha);
		sv = sn(v, 1. - alpha);
		cv = cn(v, 1. - alpha);
		dv = dn(v, 1. - alpha);
		d = cv * cv + alpha * su * su * sv * sv;
		// The real part goes to ac[0] and the imaginary part to ac2[0]; a zero d or cv makes the
		// parts infinite or NaN.
		ac[0] = iellint2(uu, alpha) + alpha * su * cu * du * sv * sv / d;
		ac2[0] = v - iellint2(v, 1. - alpha) + dv * sv / cv * (1. - alpha * su * su / d);
	}

	/*
	 * Computes complex Jacobian elliptic function sn at u + iv.
	 */
	static void zsn(double uu, double v, double alpha, double ac[], double ac2[])
	{
		double su, cu, du, d;
		double dv, sv, cv;
		su = sn(uu, alpha);
		cu = cn(uu, alpha);
		du = dn(uu, alpha);
		sv = sn(v, 1. - alpha);
		cv = cn(v, 1. - alpha);
		dv = dn(v, 1. - alpha);
		d = cv * cv + alpha * su * su * sv * sv;
		// Real part sn(u)·dn(v)/d and imaginary part cn(u)·dn(u)·sn(v)·cn(v)/d. For v = 0, d is 1
		// and the result reduces to sn(u) with a zero imaginary part.
		ac[0] = su * dv / d;
		ac2[0] = cu * du * sv * cv / d;
	}

	/*
	 * Computes complex Jacobian elliptic function cn at u + iv.
	 */
	static void zcn(double uu, double v, double alpha, double ac[], double ac2[])
	{
		double su, cu, du, d;
		double dv, sv, cv;
		su = sn(uu, alpha);
		cu = cn(uu, alpha);
		du = dn(uu, alpha);
		sv = sn(v, 1. - alpha);
		cv = cn(v, 1. - alpha);
		dv = dn(v, 1. - alpha);
		d = cv * cv + alpha * su * su * sv * sv;
		// Same six values and denominator as zsn, combined as cn(u)·cn(v)/d and
		// -sn(u)·dn(u)·sn(v)·dn(v)/d.
		ac[0] = cu * cv / d;
		ac2[0] = -su * du * sv * dv / d;
	}

	/*
	 * Computes complex Jacobian elliptic function dn at u + iv.
	 */
	static void zdn(double uu, double v, double alpha, double ac[], double ac2[])
	{
		double su, cu, du, d;
		double dv, sv, cv;
		su = sn(uu, alpha);
		cu = cn(uu, alpha);
		du = dn(uu, alpha);
		sv = sn(v, 1. - alpha);
		cv = cn(v, 1. - alpha);
		dv = dn(v, 1. - alpha);
		d = cv * cv + alpha * su * su * sv * sv;
		// Same six values and denominator as zsn, combined as dn(u)·cn(v)·dn(v)/d and
		// -alpha·sn(u)·cn(u)·sn(v)/d.
		ac[0] = du * cv * dv / d;
		ac2[0] = -alpha * su * cu * sv / d;
	}

	/*
	 * Used to compute the modulus, or absolute value of a complex number.
	 */
	static double zabs(double xrel, double xim)
	{
		double x, y, ans = 0;
		double temp;
		x = PeMacros.PE_ABS(xrel);
		y = PeMacros.PE_ABS(xim);
		// The zero test avoids 0/0 when both parts are 0.
		if (x == 0.0 && y == 0.0)
		{
			ans = 0.0;
		}
		else if (x > y)
		{
			// Dividing by the larger magnitude keeps the squared ratio at most 1, so no square
			// overflows; for (3, 4), temp = 0.75 and 4·sqrt(1.5625) = 5.
			temp = y / x;
			ans = x * Math.sqrt(1.0 + temp * temp);
		}
		else
		{
			temp = x / y;
			ans = y * Math.sqrt(1.0 + temp * temp);
		}
		return (ans);
	}

	/*
	 * Used to compute the phase angle, or argument of a complex number.
	 */
	static double zarg(double xrel, double xim)
	{
		double ans;

		// Math.atan2 returns ±π for a zero imaginary part over a negative-zero real part, and this
		// test maps every signed-zero pair to 0.
		if (xrel == 0.0 && xim == 0.0)
		{
			ans = 0.0;
		}
		else
		{
			ans = Math.atan2(xim, xrel);
		}
		return (ans);
	}

	/*
	 * Used to compute the product of two complex numbers
	 */
	static void zmul(double t, double u, double v, double w, double ac[], double ac2[])
	{
		// (t + iu)(v + iw), with the real part in ac[0] and the imaginary part in ac2[0].
		ac[0] = t * v - u * w;
		ac2[0] = t * w + u * v;
	}

	/*
	 * Used to compute the quotient of two complex numbers
	 */
	static void zdiv(double t, double u, double v, double w, double ac[], double ac2[])
	{
		double[] denom1 = new double[1];
		double[] denom2 = new double[1];

		// Divides t + iu by v + iw by multiplying by the reciprocal from zinv.
		zinv(v, w, denom1, denom2);
		zmul(t, u, denom1[0], denom2[0], ac, ac2);
		return;
	}

	/*
	 * Computes the inverse of a complex number.
	 */
	static void zinv(double t, double u, double[] ac, double[] ac2)
	{
		double den2;

		// 1/(t + iu) = (t - iu)/(t² + u²); a zero input gives 0/0 and NaN parts.
		den2 = t * t + u * u;
		ac[0] = t / den2;
		ac2[0] = -u / den2;
		return;
	}

	/*
	 * Compute exponential of complex number.
	 */
	static void zexp(double t, double u, double ac[], double ac2[])
	{
		double rexty;
		// e^t·(cos u + i sin u).
		rexty = Math.exp(t);
		ac[0] = rexty * Math.cos(u);
		ac2[0] = rexty * Math.sin(u);
		return;
	}

	/*
	 * Compute natural logarithm of a complex number.
	 */
	static void zlog(double t, double u, double ac[], double ac2[])
	{
		double temp;
		// Principal logarithm: ln|z| from the scaled zabs and the angle from zarg in (-π, π]. Zero
		// gives a real part of negative infinity.
		temp = zabs(t, u);
		ac[0] = Math.log(temp);
		ac2[0] = zarg(t, u);
		return;
	}

	/*
	 * Compute square-root of a complex number.
	 */
	static void zsqrt(double t, double u, double ac[], double ac2[])
	{
		// Square root as exp(log(z)/2), with ac and ac2 as scratch. zexp receives the halved
		// values as doubles before writing into the same arrays. Zero input halves a
		// negative-infinity log, and exp returns it to 0.
		zlog(t, u, ac, ac2);
		ac[0] = ac[0] / 2.0;
		ac2[0] = ac2[0] / 2.0;
		zexp(ac[0], ac2[0], ac, ac2);
	}

	/*
	 * w = asin(z)
	 * w = -i log(iz + sqrt(1 - z*z))
	 */
	static void zasin(double xx, double yy, double ac[], double ac2[])
	{
		double c[] = new double[1];
		double s[] = new double[1];
		double c2[] = new double[1];
		double s2[] = new double[1];
		double t, t2, t3;

		t = xx;
		t3 = yy;
		// 1 - z² has real part 1 - x² + y² and imaginary part -2xy. Its root plus iz = -y + ix is
		// logged as L, and -i·L puts L's imaginary part in ac[0] and minus its real part in
		// ac2[0].
		t = 1 - t * t + t3 * t3;
		t2 = -2.0 * xx * yy;
		zsqrt(t, t2, c, s);
		t = -yy;
		t2 = xx;
		t = t + c[0];
		t2 = t2 + s[0];
		zlog(t, t2, c2, s2);
		ac[0] = s2[0];
		ac2[0] = -c2[0];
		return;
	}

	/*
	 * w = atan(z) = (1/2i) log( { 1+iz } / { 1-iz } )
	 */
	static void zatan(double xx, double yy, double ac[], double ac2[])
	{
		double c[] = new double[1];
		double s[] = new double[1];
		double c2[] = new double[1];
		double s2[] = new double[1];
		double t, t2;

		// Logs are taken of (1 - y) - ix and (1 + y) + ix, the conjugates of 1 + iz and 1 - iz.
		// Conjugation negates the arguments and keeps the moduli, so half the differences give the
		// parts of (1/2i)·log((1 + iz)/(1 - iz)) with the needed signs.
		t = 1.0 - yy;
		t2 = -xx;
		zlog(t, t2, c, s);
		t = 1 + yy;
		t2 = xx;
		zlog(t, t2, c2, s2);
		ac[0] = (s2[0] - s[0]) / 2.;
		ac2[0] = (c2[0] - c[0]) / 2.;
		return;
	}

	/*
	 * w = tanh(z)
	 * w = sinh(z) / cosh(z)
	 * = { e^z - e^(-z) } / { e^z + e^(-z) }
	 */
	static void ztanh(double xx, double yy, double ac[], double ac2[])
	{
		double c[] = new double[1];
		double s[] = new double[1];
		double c2[] = new double[1];
		double s2[] = new double[1];

		// e^z and e^-z feed the ratio (e^z - e^-z)/(e^z + e^-z) through zdiv.
		zexp(xx, yy, c, s);
		zexp(-xx, -yy, c2, s2);

		zdiv(c[0] - c2[0], s[0] - s2[0], c[0] + c2[0], s[0] + s2[0], ac, ac2);

		return;
	}

	/*
	 * w = atanh(z)
	 * w = (1/2) log ( {1 + z} / {1 - z} )
	 */
	static void zatanh(double xx, double yy, double ac[], double ac2[])
	{
		double c[] = new double[1];
		double s[] = new double[1];
		double c2[] = new double[1];
		double s2[] = new double[1];

		// (1/2)(log(1 + z) - log(1 - z)) is taken part by part, so z = ±1 makes one log infinite.
		zlog(1.0 + xx, yy, c, s);
		zlog(1.0 - xx, -yy, c2, s2);
		ac[0] = (c[0] - c2[0]) / 2.;
		ac2[0] = (s[0] - s2[0]) / 2.;

		return;
	}

	/*
	 * Computes complex absolute value or modulus.
	 */
	static double dcomp_abs(PeDComplex z)
	{

		double x, y, ans = 0, temp;
		x = PeMacros.PE_ABS(z.real);
		y = PeMacros.PE_ABS(z.imag);
		// Uses the same scaled modulus and zero test as zabs, on a PeDComplex.
		if (x == 0.0 && y == 0.0)
		{
			ans = 0.0;
		}
		else if (x > y)
		{
			temp = y / x;
			ans = x * Math.sqrt(1.0 + temp * temp);
		}
		else
		{
			temp = x / y;
			ans = y * Math.sqrt(1.0 + temp * temp);
		}
		return (ans);
	}

	/*
	 * Computes complex phase angle, or argument.
	 */
	static double dcomp_arg(PeDComplex z)
	{
		double x, y, ans;
		x = z.real;
		y = z.imag;
		// Same signed-zero handling as zarg.
		if (x == 0.0 && y == 0.0)
		{
			ans = 0.0;
		}
		else
		{
			ans = Math.atan2(y, x);
		}
		return (ans);
	}

	/*
	 * duplicates complex addition
	 */
	static PeDComplex dcomp_add(PeDComplex z, PeDComplex w)
	{
		// Each dcomp_ helper builds a new PeDComplex and only reads its arguments, so z and w may
		// be the same object.
		PeDComplex answer = new PeDComplex();
		answer.real = z.real + w.real;
		answer.imag = z.imag + w.imag;
		return (answer);
	}

	/*
	 * duplicates complex subtraction.
	 */
	static PeDComplex dcomp_sub(PeDComplex z, PeDComplex w)
	{
		PeDComplex answer = new PeDComplex();
		answer.real = z.real - w.real;
		answer.imag = z.imag - w.imag;
		return (answer);
	}

	/*
	 * duplicates complex multiplication
	 */
	static PeDComplex dcomp_mult(PeDComplex z, PeDComplex w)
	{
		PeDComplex answer = new PeDComplex();
		answer.real = z.real * w.real - z.imag * w.imag;
		answer.imag = z.imag * w.real + z.real * w.imag;
		return (answer);
	}

	/*
	 * duplicates complex division
	 */
	static PeDComplex dcomp_div(PeDComplex z, PeDComplex w)
	{
		double r, den;
		PeDComplex answer = new PeDComplex();
		// Divides through by the larger part of w, so the ratio r stays within [-1, 1]. For z = 1
		// + 2i and w = 3 + 4i: r = 0.75 and den = 6.25, giving 0.44 + 0.08i. A zero w takes this
		// first branch, where 0/0 makes both parts NaN.
		if (PeMacros.PE_ABS(w.real) >= PeMacros.PE_ABS(w.imag))
		{
			r = w.imag / w.real;
			den = w.real + r * w.imag;
			answer.real = (z.real + r * z.imag) / den;
			answer.imag = (z.imag - r * z.real) / den;
		}
		else
		{
			r = w.real / w.imag;
			den = w.real * r + w.imag;
			answer.real = (z.real * r + z.imag) / den;
			answer.imag = (z.imag * r - z.real) / den;
		}
		return (answer);
	}

	/*
	 * duplicates complex conjugate
	 */
	static PeDComplex dcomp_conjg(PeDComplex z)
	{
		PeDComplex answer = new PeDComplex();
		answer.real = z.real;
		answer.imag = -z.imag;
		return (answer);
	}

	/*
	 * duplicates complex exponential
	 */
	static PeDComplex dcomp_exp(PeDComplex z)
	{
		PeDComplex answer = new PeDComplex();
		double x;
		x = Math.exp(z.real);
		answer.real = x * (Math.cos(z.imag));
		answer.imag = x * (Math.sin(z.imag));
		return (answer);
	}

	/*
	 * duplicates complex inverse
	 */
	static PeDComplex dcomp_inv(PeDComplex z)
	{
		PeDComplex one = new PeDComplex();
		one.real = 1;
		one.imag = 0;
		// Reciprocal as 1 + 0i divided by z, so it shares dcomp_div's scaling and its NaN result
		// for zero.
		PeDComplex answer = dcomp_div(one, z);
		return (answer);
	}

	/*
	 * duplicates complex natural logarithm
	 */
	static PeDComplex dcomp_log(PeDComplex z)
	{
		PeDComplex answer = new PeDComplex();
		// Principal branch, with the same zero behaviour as zlog.
		answer.real = Math.log(dcomp_abs(z));
		answer.imag = dcomp_arg(z);
		return (answer);
	}

	/*
	 * duplicates complex square root
	 */
	static PeDComplex dcomp_sqrt(PeDComplex z)
	{
		// As in zsqrt, the new object from dcomp_log is halved in place before dcomp_exp replaces
		// it.
		PeDComplex answer = dcomp_log(z);
		answer.real /= 2.0;
		answer.imag /= 2.0;
		answer = dcomp_exp(answer);
		return (answer);
	}

	/*
	 * duplicates complex sine
	 */
	static PeDComplex dcomp_sin(PeDComplex z)
	{
		PeDComplex answer = new PeDComplex();
		// sin(x + iy) = sin x cosh y + i cos x sinh y.
		answer.real = Math.sin(z.real) * Math.cosh(z.imag);
		answer.imag = Math.cos(z.real) * Math.sinh(z.imag);
		return (answer);
	}

	/*
	 * duplicates complex inverse sine
	 */
	static PeDComplex dcomp_asin(PeDComplex z)
	{
		PeDComplex tmp = new PeDComplex();
		PeDComplex answer = new PeDComplex();
		// Same steps as zasin: sqrt(1 - z²) plus iz, then -i times its log.
		tmp.real = 1.0 - z.real * z.real + z.imag * z.imag;
		tmp.imag = -2.0 * z.real * z.imag;
		tmp = dcomp_sqrt(tmp);
		tmp.real = -z.imag + tmp.real;
		tmp.imag = z.real + tmp.imag;
		tmp = dcomp_log(tmp);
		answer.real = tmp.imag;
		answer.imag = -tmp.real;
		return (answer);
	}

	/*
	 * duplicates complex cosine
	 */
	static PeDComplex dcomp_cos(PeDComplex z)
	{
		PeDComplex answer = new PeDComplex();
		// cos(x + iy) = cos x cosh y - i sin x sinh y.
		answer.real = Math.cos(z.real) * Math.cosh(z.imag);
		answer.imag = -Math.sin(z.real) * Math.sinh(z.imag);
		return (answer);
	}

	/*
	 * duplicates complex tangent
	 */
	static PeDComplex dcomp_tan(PeDComplex z)
	{
		PeDComplex answer = new PeDComplex();
		double w;
		double rea2 = 2. * z.real;
		double ima2 = 2. * z.imag;
		// tan z = (sin 2x + i sinh 2y)/(cos 2x + cosh 2y); the denominator is 0 only at the real
		// poles x = π/2 + jπ with y = 0.
		w = Math.cos(rea2) + Math.cosh(ima2);
		answer.real = Math.sin(rea2) / w;
		answer.imag = Math.sinh(ima2) / w;
		return (answer);
	}

	/*
	 * duplicates complex inverse tangent
	 */
	static PeDComplex dcomp_atan(PeDComplex z)
	{
		PeDComplex answer = new PeDComplex();
		double x, y, w;
		// x holds |z|² and y holds twice the imaginary part. For z = 0.5i the real part is
		// atan2(0, 0.75)/2 = 0, and the imaginary part is ln(2.25/0.25)/4 ≈ 0.549, matching
		// atanh(0.5).
		x = z.real * z.real + z.imag * z.imag;
		y = 2.0 * z.imag;
		w = x + 1.0;
		answer.real = .5 * (Math.atan2(2.0 * z.real, 1.0 - x));
		answer.imag = .25 * (Math.log((w + y) / (w - y)));
		return (answer);
	}

	/*
	 * duplicates complex hyperbolic cosine
	 */
	static PeDComplex dcomp_cosh(PeDComplex z)
	{
		// Averages e^z and e^-z.
		PeDComplex pos = dcomp_exp(z);
		PeDComplex neg = new PeDComplex();
		neg.real = -z.real;
		neg.imag = -z.imag;
		neg = dcomp_exp(neg);
		PeDComplex answer = dcomp_add(pos, neg);
		answer.real /= 2.0;
		answer.imag /= 2.0;
		return (answer);
	}

	/*
	 * duplicates complex hyperbolic sine
	 */
	static PeDComplex dcomp_sinh(PeDComplex z)
	{
		// Half the difference of e^z and e^-z.
		PeDComplex pos = dcomp_exp(z);
		PeDComplex neg = new PeDComplex();
		PeDComplex answer = new PeDComplex();
		neg.real = -z.real;
		neg.imag = -z.imag;
		neg = dcomp_exp(neg);
		PeDComplex diff = dcomp_sub(pos, neg);
		answer.real = diff.real / 2.0;
		answer.imag = diff.imag / 2.0;
		return (answer);
	}

	/*
	 * duplicates complex hyperbolic tangent
	 */
	static PeDComplex dcomp_tanh(PeDComplex z)
	{
		PeDComplex answer = new PeDComplex();
		double w;
		double rea2 = 2. * z.real;
		double ima2 = 2. * z.imag;
		// tanh z = (sinh 2x + i sin 2y)/(cosh 2x + cos 2y).
		w = Math.cosh(rea2) + Math.cos(ima2);
		answer.real = Math.sinh(rea2) / w;
		answer.imag = Math.sin(ima2) / w;
		return (answer);
	}

	/*
	 * duplicates complex inverse hyperbolic tangent
	 */
	static PeDComplex dcomp_atanh(PeDComplex z)
	{
		PeDComplex tmp = new PeDComplex();
		PeDComplex answer = new PeDComplex();
		// atanh z = -i·atan(iz) with iz = -y + ix; multiplying by -i moves atan's imaginary part
		// into the real part and its negated real part into the imaginary part.
		tmp.real = -z.imag;
		tmp.imag = z.real;
		tmp = dcomp_atan(tmp);
		answer.real = tmp.imag;
		answer.imag = -tmp.real;
		return (answer);
	}

	/*
	 * complex Jacobian elliptic function sn
	 */
	static PeDComplex dcomp_sn(PeDComplex z, double alpha)
	{
		PeDComplex answer = new PeDComplex();
		int n;
		double phi[] = new double[50];
		double c1[] = new double[50];
		double c2[] = new double[50];
		double c3[] = new double[50];
		double m1, su_r, cu_r, du_r, s2u_r;
		double su_i, cu_i, du_i;
		// Runs the AGM and backward recurrence of sn, cn and dn inline twice: on z.real with
		// parameter alpha, then on z.imag with 1 - alpha. sn's special cases are not taken, so
		// alpha outside [0, 1] makes a square root NaN.
		m1 = 1.0 - alpha;
		c1[0] = 1.0;
		c2[0] = Math.sqrt(m1);
		c3[0] = Math.sqrt(alpha);
		n = agm(c1, c2, c3, 50);
		phi[n] = Math.pow(2.0, n) * c1[n] * z.real;
		for (int i = n; i > 0; i--)
		{
			phi[i - 1] = (Math.asin((c3[i] / c1[i] * Math.sin(phi[i]))) + phi[i]) / 2.0;
		}
		su_r = Math.sin(phi[0]);
		cu_r = Math.cos(phi[0]);
		// dn is formed as cos(phi[0])/cos(phi[1] - phi[0]), as in dn.
		du_r = Math.cos(phi[1] - phi[0]);
		du_r = cu_r / du_r;
		c1[0] = 1.0;
		c2[0] = Math.sqrt(alpha);
		c3[0] = Math.sqrt(m1);
		// The second agm overwrites slots 1..n. Entries beyond its n are left from the first pass
		// and never read.
		n = agm(c1, c2, c3, 50);
		phi[n] = Math.pow(2.0, n) * c1[n] * z.imag;
		for (int i = n; i > 0; i--)
		{
			phi[i - 1] = (Math.asin((c3[i] / c1[i] * Math.sin(phi[i]))) + phi[i]) / 2.0;
		}
		su_i = Math.sin(phi[0]);
		cu_i = Math.cos(phi[0]);
		du_i = Math.cos(phi[1] - phi[0]);
		du_i = cu_i / du_i;
		// s2u_r is the denominator d of zsn, and the two parts follow zsn's formulas.
		s2u_r = (cu_i * cu_i) + (alpha * su_r * su_r * su_i * su_i);
		answer.real = (su_r * du_i) / s2u_r;
		answer.imag = (cu_r * du_r * su_i * cu_i) / s2u_r;
		return (answer);
	}

	/*
	 * complex incomplete elliptic integral of the second kind
	 */
	static PeDComplex dcomp_iellint2(PeDComplex z, double alpha)
	{
		PeDComplex answer = new PeDComplex();
		double m1;
		int n;

		double phi[] = new double[50];
		double c1[] = new double[50];
		double c2[] = new double[50];
		double c3[] = new double[50];
		double su_r, cu_r, du_r, s2u_r, s_r;
		double su_i, cu_i, du_i, s_i;

		// Same two AGM passes as dcomp_sn. The integrals of the second kind are then formed
		// directly from the sn values, without calling iellint2.
		m1 = 1.0 - alpha;
		c1[0] = 1.0;
		c2[0] = Math.sqrt(m1);
		c3[0] = Math.sqrt(alpha);
		n = agm(c1, c2, c3, 50);
		phi[n] = Math.pow(2.0, n) * c1[n] * z.real;
		for (int i = n; i > 0; i--)
		{
			phi[i - 1] = (Math.asin((c3[i] / c1[i] * Math.sin(phi[i]))) + phi[i]) / 2.0;
		}
		su_r = Math.sin(phi[0]);
		cu_r = Math.cos(phi[0]);
		du_r = Math.cos(phi[1] - phi[0]);
		du_r = cu_r / du_r;
		c1[0] = 1.0;
		c2[0] = Math.sqrt(alpha);
		c3[0] = Math.sqrt(m1);
		n = agm(c1, c2, c3, 50);
		phi[n] = Math.pow(2.0, n) * c1[n] * z.imag;
		for (int i = n; i > 0; i--)
		{
			phi[i - 1] = (Math.asin((c3[i] / c1[i] * Math.sin(phi[i]))) + phi[i]) / 2.0;
		}
		su_i = Math.sin(phi[0]);
		cu_i = Math.cos(phi[0]);
		du_i = Math.cos(phi[1] - phi[0]);
		du_i = cu_i / du_i;
		s2u_r = (cu_i * cu_i) + (alpha * su_r * su_r * su_i * su_i);
		// incomplete integrals of the second kind from the already known sn values
		s_r = su_r * rf(1.0 - su_r * su_r, 1.0 - alpha * su_r * su_r, 1.0)
			- alpha / 3.0 * su_r * su_r * su_r * rd(1.0 - su_r * su_r, 1.0 - alpha * su_r * su_r, 1.0);
		s_i = su_i * rf(1.0 - su_i * su_i, 1.0 - m1 * su_i * su_i, 1.0)
			- m1 / 3.0 * su_i * su_i * su_i * rd(1.0 - su_i * su_i, 1.0 - m1 * su_i * su_i, 1.0);
		// The parts follow ziellint2, with s_r and s_i taking the place of its two iellint2 calls.
		answer.real = s_r + alpha * su_r * cu_r * du_r * su_i * su_i / s2u_r;
		answer.imag = z.imag - s_i + du_i * su_i / cu_i * (1.0 - alpha * su_r * su_r / s2u_r);
		return (answer);
	}

	/*
	 * Calculates the coefficients of the plane equation of PeDim 3.
	 */
	static void plane_equation_coefficients(
		double[] p0,     // point 0
		double[] p1,     // point 1
		double[] p2,     // point 2
		double[] coef,   //  (o)  answer gets put here. Must be of size 4. coef[3] = constant term
		boolean normal_flag,
		int normal_dir)
	{
		// u = p1 - p0 and v = p2 - p1. Their cross product is the normal and the constant is
		// -n·p0, so coef[0]x + coef[1]y + coef[2]z + coef[3] = 0 holds at all three points. For
		// (1,0,0), (0,1,0) and (0,0,1) the normal is (1,1,1) and the constant -1.
		double[] u = new double[3];
		double[] v = new double[3];
		int i, xp = 0, yp = 1, zp = 2;
		double nx, ny, nz, nw;
		for (i = xp; i <= zp; i++)
		{   //i=0,1,2
			u[i] = p1[i] - p0[i];
			v[i] = p2[i] - p1[i];
		}
		//coef x, y, z and w:
		coef[xp] = u[yp] * v[zp] - u[zp] * v[yp];
		coef[yp] = u[zp] * v[xp] - u[xp] * v[zp];
		coef[zp] = u[xp] * v[yp] - u[yp] * v[xp];
		nx = coef[xp];
		ny = coef[yp];
		nz = coef[zp];
		nw = -1. * (nx * p0[xp] + ny * p0[yp] + nz * p0[zp]);
		coef[xp] = nx;
		coef[yp] = ny;
		coef[zp] = nz;
		coef[zp + 1] = nw;
		// Normalizing divides all four terms by |n|, so the constant's magnitude becomes the
		// plane's distance from the origin (-1/sqrt(3) in the example). Collinear or repeated
		// points give a zero normal and then NaN coefficients.
		if (normal_flag)
		{
			// normalize the vector
			double mag = vector3d_magnitude(coef);
			coef[xp] = nx / mag;
			coef[yp] = ny / mag;
			coef[zp] = nz / mag;
			coef[zp + 1] /= mag;
		}
		// A negative constant means the normal points away from the origin, so -sgn(nw) is +1
		// exactly then. When PE_ZERO finds nw zero the sign of nz is used, then that of ny.
		// Multiplying by the sign of normal_dir keeps or flips all four terms; in the example nw =
		// -1, so AWAY keeps (1,1,1) and TOWARD negates it.
		if (normal_dir != PE_NORMAL_DIR_RIGHT_HAND_RULE)
		{
			/* make sure the normal being returned actually points in the
			 * right direction, i.e. toward or away from the origin,
			 * using the sign of the plane constant d = -1 * dot(n,p).
			 */
			double dot;
			dot = !PeMacros.PE_ZERO(nw) ? -PeMacros.PE_SGN(1., nw) :
				!PeMacros.PE_ZERO(nz) ? PeMacros.PE_SGN(1., nz) :
				PeMacros.PE_SGN(1., ny);

			dot *= PeMacros.PE_SGN(1., normal_dir);
			coef[xp] *= dot;
			coef[yp] *= dot;
			coef[zp] *= dot;
			coef[zp + 1] *= dot;
		}
		return;
	}

	/*
	 * Cross product of two DIM 3 vectors: answer = v1 x v2.
	 */
	static void vector3d_cross_product(
		double[] v1,
		double[] v2,
		double[] answer)
	// answer is assumed to be of length 3.
	{
		int xp = 0, yp = 1, zp = 2;

		// answer must be a different array from v1 and v2, because each component is written
		// before later lines read v1 and v2, and aliasing would corrupt the result.
		answer[xp] = v1[yp] * v2[zp] - v2[yp] * v1[zp];
		answer[yp] = v1[zp] * v2[xp] - v2[zp] * v1[xp];
		answer[zp] = v1[xp] * v2[yp] - v2[xp] * v1[yp];

		return;
	}

	/*
	 * Computes the dot product of two 3D vectors.
	 */
	static double vector3d_dot_product(
		double[] v1,
		double[] v2)
	{
		double dotprod;
		int xp = 0, yp = 1, zp = 2;

		// Reads only indices 0..2, so longer arrays such as the four-term plane coefficients can
		// be passed.
		dotprod = v1[xp] * v2[xp] + v1[yp] * v2[yp] + v1[zp] * v2[zp];
		return (dotprod);
	}

	/*
	 * Calculates the magnitude of a 3 dimensional vector
	 */
	static double vector3d_magnitude(
		double[] v1)
	{

		int xp = 0, yp = 1, zp = 2;
		double t = 0;

		// Chains the scaled zabs twice, |(x, y)| and then that with z, so no square can overflow;
		// only indices 0..2 are read. For (2, 3, 6): sqrt(13), then sqrt(13 + 36) = 7.
		t = zabs(v1[xp], v1[yp]);
		t = zabs(t, v1[zp]);
		return (t);
	}

	/*
	 * Calculates the coordinate bounds of the set of 2 dimensional points.
	 * Assumes xymin and xymax arrays are of length 2.
	 * Assumes each coord is an array of length 2 or more.
	 */
	static void pe_xyminmax_from_coordarray(
		double[][] xycoords,
		int num,
		double[] xymin,   // array of size 2 for xymin result
		double[] xymax)  // array of size 2 for xymax result
	{

		int xp = 0, yp = 1;
		double x, y;

		// The first point seeds both bounds, so index 0 is read even when num is 0, and only the
		// first num rows are scanned.
		xymin[xp] = xycoords[0][xp];
		xymin[yp] = xycoords[0][yp];
		xymax[xp] = xycoords[0][xp];
		xymax[yp] = xycoords[0][yp];
		for (int i = 1; i < num; i++)
		{
			x = xycoords[i][xp];
			y = xycoords[i][yp];
			// The four tests are independent, so one point can move both a minimum and a maximum;
			// NaN coordinates compare false and never replace a bound.
			if (x < xymin[xp])
			{
				xymin[xp] = x;
			}
			if (y < xymin[yp])
			{
				xymin[yp] = y;
			}
			if (x > xymax[xp])
			{
				xymax[xp] = x;
			}
			if (y > xymax[yp])
			{
				xymax[yp] = y;
			}
		}

		return;
	}
}
