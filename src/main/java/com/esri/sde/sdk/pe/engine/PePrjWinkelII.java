package com.esri.sde.sdk.pe.engine;

/**
 * Winkel II transforms registered under code 43019; this entry has no PCS constants function.
 */
final class PePrjWinkelII {

	/* ======================================================================================== */
	/* Registry functions */
	/* ======================================================================================== */
	/**
	 * Projection function vector
	 */
	static PeProjListEntry vector = new PeProjListEntry(
		43019,
		"ESRI",
		"10.2.1", 
		"Winkel_II",
		fwd(),
		inv(),
		null);

	/**
	 * Forward transform function
	 * Return PeProjectionFunction object
	 */
	static PeProjectionFunction fwd() {
		// Forward is an inner class, so an outer instance is needed to create it.
		return (new PePrjWinkelII()).new Forward();
	}


	/**
	 * Inverse transform function
	 * Return PeProjectionFunction object
	 */
	static PeProjectionFunction inv() {
		return (new PePrjWinkelII()).new Inverse();
	}


	/* ======================================================================================== */
	/* Inner classes */
	/* ======================================================================================== */
	/**
	 * Forward transform
	 */
	final class Forward implements PeProjectionFunction {
		/**
		 * Projection function
		 * @param earth Earth data
		 * @param parms Projection parameters
		 * @param pcount Number of data points to transform
		 * @param coords Data points
		 * @param ivals Not used
		 * @param dvals Not used
		 * @return Number of data points successfully transformed
		 */
		@Override
		public int func(double[] earth, double[] parms, int pcount,
			double[][] coords, int[] ivals, double[] dvals) {
			double a, lambda0, phi1, phi, lambda, x, y, t;
			double c1;
			int count = 0;

			// Get projection parameters
			a = earth[0];
			lambda0 = parms[2];
			phi1 = parms[3];
			c1 = Math.cos(phi1);

			// Every point is counted and none is rejected, so a normal return always equals
			// pcount.
			for (int i = 0; i < pcount; i++) {
				// Projection data
				phi    = coords[i][1];
				lambda = PeMath.delta(coords[i][0] - lambda0);

				// Clamp to [-1, 1] so the square root stays real
				t = 2.0 * phi / Math.PI;
				t = PeMacros.PE_ABS(t) <= 1.0 ? t : t > 0.0 ? 1 : -1;

				// Example: phi 0, lambda 1 and phi1 0 give x = a * 1 * (1 + 1) / 2 = a. At a pole
				// t is 1, so x falls to a * lambda * cos(phi1) / 2.
				x = a * lambda * (Math.sqrt(1.0 - t * t) + c1) / 2.0;
				y = a * phi;

				coords[i][0] = x;
				coords[i][1] = y;
				count++;
			}

			return count;
		}
		/* end Forward */
	}
	/* end Forward class */


	/**
	 * Inverse transform
	 */
	final class Inverse implements PeProjectionFunction {
		/**
		 * Projection function
		 * @param earth Earth data
		 * @param parms Projection parameters
		 * @param pcount Number of data points to transform
		 * @param coords Data points
		 * @param ivals Not used
		 * @param dvals Not used
		 * @return Number of data points successfully transformed
		 */
		@Override
		public int func(double[] earth, double[] parms, int pcount,
			double[][] coords, int[] ivals, double[] dvals) {
			double a, lambda0, phi1, phi, lambda, x, t;
			int count = 0;

			// Get projection parameters
			a = earth[0];
			lambda0 = parms[2];
			phi1 = parms[3];

			for (int i = 0; i < pcount; i++) {
				// Projection data
				x = coords[i][0];
				// Latitude is y / a, the inverse of y = a * phi. It is not limited to [-pi/2,
				// pi/2]; only t is clamped.
				phi = coords[i][1] / a;

				// Clamp to [-1, 1] so the square root stays real
				t = 2.0 * phi / Math.PI;
				t = PeMacros.PE_ABS(t) <= 1.0 ? t : t > 0.0 ? 1 : -1;

				// The divisor is zero only when |t| is 1 and cos(phi1) is 0.
				lambda = 2.0 * x / (a * (Math.sqrt(1.0 - t * t) +
					                         Math.cos(phi1)));

				coords[i][1] = phi;
				// lambda0 is added back because the forward transform subtracts it before
				// projecting.
				coords[i][0] = PeMath.delta(lambda + lambda0);
				count++;
			}

			return count;
		}
		/* end Inverse */
	}
	/* end Inverse class */

}
/* end PePrjWinkelII class */
