package com.esri.sde.sdk.pe.engine;

/**
 * Winkel Tripel transforms registered under code 43042, with a PCS constants function whose output
 * the inverse can reuse.
 */
final class PePrjWinkelTripel {

	/* ======================================================================================== */
	/* Registry functions */
	/* ======================================================================================== */
	/**
	 * Projection function vector
	 */
	static PeProjListEntry vector = new PeProjListEntry(
		43042,
		"ESRI",
		"10.2.1", 
		"Winkel_Tripel",
		fwd(),
		inv(),
		pcsconst());

	/**
	 * Forward transform function
	 * Return PeProjectionFunction object
	 */
	static PeProjectionFunction fwd() {
		return (new PePrjWinkelTripel()).new Forward();
	}


	/**
	 * Inverse transform function
	 * Return PeProjectionFunction object
	 */
	static PeProjectionFunction inv() {
		return (new PePrjWinkelTripel()).new Inverse();
	}


	/**
	 * Return PCS constants function
	 * @return PCS constants function object
	 */
	static PePCSConstFunction pcsconst() {
		return (new PePrjWinkelTripel()).new PCSConstFunc();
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
		 * @param dvals PCS double constants, or null
		 * @return Number of data points successfully transformed
		 */
		@Override
		public int func(double[] earth, double[] parms, int pcount,
			double[][] coords, int[] ivals, double[] dvals) {
			double a, alpha, lambda0, phi, lambda, lambda1, phi1, x, x1, x2, y, y1, y2;
			double c1, W;
			int count = 0;

			// Get projection parameters
			a = earth[0];
			lambda0 = parms[2];
			phi1 = parms[3];

			// dvals[0] is the cos(phi1) that PCSConstFunc stores first.
			if (dvals != null) {
				// Use cosine of standard parallel saved earlier
				c1 = dvals[0];
			} else {
				c1 = Math.cos(phi1);
			}

			for (int i = 0; i < pcount; i++) {
				// Projection data
				lambda1 = coords[i][0];
				// phi1 is reused here as the point latitude, so c1 must be taken from the standard
				// parallel before this loop starts.
				phi1    = coords[i][1];

				lambda = PeMath.delta(lambda1 - lambda0);
				phi = phi1;

				W = Math.acos(Math.cos(phi) * Math.cos(lambda/2.0));

				// W / sin(W) is 0 / 0 at W = 0, so its limit 1 is used there.
				alpha = (PeMacros.PE_ZERO(W)) ? 1.0 : (W/Math.sin(W));

				// Projection algorithm
				x1 = 2.0 * a * alpha * Math.cos(phi) * Math.sin(lambda/2.0);
				y1 = a * alpha*Math.sin(phi);

				x2 = a * lambda*c1;
				y2 = a * phi;

				// Example: phi 0, lambda pi/2 and phi1 0 give W = pi/4 and alpha of about 1.1107.
				// Then x1 and x2 are both about 1.5708a, so x is about 1.5708a and y is 0.
				x = (x1 + x2)/2.0;
				y = (y1 + y2)/2.0;

				// Fill in projection data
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
		 * @param ivals PCS integer constants, or null
		 * @param dvals PCS double constants, or null
		 * @return Number of data points successfully transformed
		 */
		@Override
		public int func(double[] earth, double[] parms, int pcount,
			double[][] coords, int[] ivals, double[] dvals) {
			double d2r = 0.017453292519943295277;
			int npts_x = 11;
			int npts_y = 11;
			double delta_x = 20.0*d2r;
			double delta_y = 10.0*d2r;
			double tolerance = 1.0e-16;
			double[][] path = new double[11*11][2];
			int[] grid = new int[11*11*2];

			// Triangle vertices in scaled projected units
			double x0 = 0.0, y0 = 0.0, x1 = 0.0, y1 = 0.0, x2 = 0.0, y2 = 0.0;
			// Triangle vertices in geographic units
			double lambdaA = 0.0, phiA = 0.0, lambdaB = 0.0, phiB = 0.0, lambdaC = 0.0, phiC = 0.0;
			// Current estimate
			double lambda = 0.0, phi = 0.0;
			int limit = 100;

			double a, lambda0, phi1, cosphi1, halfA;
			int offset;
			int[] vdata;
			int lastCol, lastRow, pcode;

			// Get projection parameters
			a = earth[0];
			lambda0 = parms[2];
			phi1 = parms[3];

			// ivals and dvals are read as PCSConstFunc output. ivals starts with two header ints,
			// hence offset 2, and dvals holds cos(phi1) then a/2. Without them the same grid is
			// built below.
			if ((ivals != null) && (dvals != null) && (ivals.length > 0) && (dvals.length > 0)) {
				// Use PCS constants computed earlier
				cosphi1 = dvals[0];
				halfA = dvals[1];
				offset = 2;
				vdata = ivals;
			} else {
				cosphi1 = Math.cos(phi1);

				/*
				** first compute grid points
				*/
				double gphi = 0.0;
				// 11 by 11 grid from 0 to 200 degrees longitude and 0 to 100 degrees latitude from
				// the centre. lambda0 is added because the forward transform subtracts it.
				for (int i = 0; i < npts_y; i++) {
					int row = i * npts_x;
					double glambda = 0.0;
					for (int j = 0; j < npts_x; j++) {
						int idx = row + j;
						path[idx][0] = PeMath.delta(glambda + lambda0);
						path[idx][1] = gphi;
						glambda += delta_x;
					}
					gphi += delta_y;
				}

				int npts = npts_x * npts_y;
				fwd().func(earth, parms, npts, path, null, null);

				halfA = a / 2.0;
				for (int j = 0; j < npts; j++) {
					// Absolute values are scaled so that a/2 maps to 100000, then rounded; for
					// example |x| = a/2 gives 100000.
					grid[j*2 + 0] = (int)(PeMacros.PE_ABS(path[j][0]) / halfA * 100000.0 + 0.5);
					grid[j*2 + 1] = (int)(PeMacros.PE_ABS(path[j][1]) / halfA * 100000.0 + 0.5);
				}

				// These fix-ups must stay identical to those in PCSConstFunc, so that both paths
				// search the same grid.
				int rowStride = 2 * npts_x;
				int lastX = npts_x - 1;
				int lastY = npts_y - 1;
				vdata = grid;
				offset = 0;
				int topRow = (npts_y - 1) * npts_x;

				// Top row: copy X from the row below and bump Y by one
				for (int j = 0; j < lastX; j++) {
					int k = 2 * (topRow + j);
					int iy = offset + k + 1;
					vdata[iy] = vdata[iy - rowStride] + 1;
					int ix = offset + k + 0;
					vdata[ix] = vdata[ix - rowStride];
				}

				// Top right corner: Y from its left neighbour
				int corner = offset + 2 * (topRow + lastX) + 1;
				vdata[corner] = vdata[corner - 2];

				// Right column: widen X slightly and copy Y from the left neighbour
				for (int i = 0; i < lastY; i++) {
					int k = 2 * (i * npts_x + lastX);
					int ix = offset + k + 0;
					int prev = vdata[ix - 2];
					// Integer division: a left neighbour of 180000 gives 180000 + 5000 = 185000.
					vdata[ix] = prev + prev / 36;
					int iy = offset + k + 1;
					vdata[iy] = vdata[iy - 2];
				}

				// Top right corner: X from the row below
				int last = offset + 2 * (lastY * npts_x + lastX) + 0;
				vdata[last] = vdata[last - rowStride];
			}

			lastCol = npts_x - 1;
			lastRow = npts_y - 1;
			pcode = 0;

			for (int p = 0; p < pcount; p++) {
				double x = coords[p][0];
				double y = coords[p][1];
				// Only absolute values are searched, in a first-quadrant grid; signs are restored
				// after the solve.
				double xs = PeMacros.PE_ABS(x) / halfA * 100000.0;
				double ys = PeMacros.PE_ABS(y) / halfA * 100000.0;
				int ix = (int)(xs + 0.5);
				int iy = (int)(ys + 0.5);

				/*
				** Find the grid cell and triangle containing the point
				*/
				boolean bInside = false;
				search:
				for (int m = 0; m < lastRow; m++) {
					int row = m * npts_x;
					for (int n = 0; n < lastCol; n++) {
						int k = offset + 2 * (row + n);
						int yLL = vdata[k + 1];
						int xLR = vdata[k + 0 + 2];
						int yUR = vdata[k + 1 + 2 + 2 * npts_x];
						int xUL = vdata[k + 0 + 2 * npts_x];

						// Cheap bounding test on rounded ints before the exact triangle tests.
						// Cells are tried row by row, and the first triangle holding the point
						// wins.
						if (ix < xUL || ix > xLR || iy < yLL || iy > yUR) {
							continue;
						}

						int xLL = vdata[k + 0];
						int yLR = vdata[k + 1 + 2];
						int xUR = vdata[k + 0 + 2 + 2 * npts_x];
						int yUL = vdata[k + 1 + 2 * npts_x];

						x0 = xLL;
						y0 = yLL;
						x1 = xLR;
						y1 = yLR;
						x2 = xUR;
						y2 = yUR;

						// The cell is split along LL-UR into LL-LR-UR and LL-UR-UL. Vertex
						// longitudes here are offsets from the centre; lambda0 is added only at
						// the end.
						bInside = PeMath.intriangle(x0, y0, x1, y1, x2, y2, xs, ys);
						if (bInside) {
							lambdaA = n * delta_x;
							phiA = m * delta_y;
							lambdaB = (n + 1) * delta_x;
							phiB = m * delta_y;
							lambdaC = (n + 1) * delta_x;
							phiC = (m + 1) * delta_y;
							break search;
						}

						bInside = PeMath.intriangle(x0, y0, x2, y2, xUL, yUL, xs, ys);
						if (bInside) {
							lambdaA = n * delta_x;
							phiA = m * delta_y;
							lambdaB = (n + 1) * delta_x;
							phiB = (m + 1) * delta_y;
							lambdaC = n * delta_x;
							phiC = (m + 1) * delta_y;
							x1 = x2;
							y1 = y2;
							x2 = xUL;
							y2 = yUL;
							break search;
						}
					}
				}

				/*
				** Interpolate a first estimate from the triangle
				*/
				int status;
				if (bInside) {
					status = 0;
					double dx0 = x0 - xs;
					double dy0 = y0 - ys;
					double dx1 = x1 - xs;
					double dy1 = y1 - ys;
					double dx2 = x2 - xs;
					double dy2 = y2 - ys;
					// alpha, beta and gamma are the barycentric weights of vertices 0, 1 and 2.
					// Their zero sum means a degenerate triangle.
					double alpha = dx1 * dy2 - dx2 * dy1;
					double beta = dx2 * dy0 - dx0 * dy2;
					double gamma = dx0 * dy1 - dx1 * dy0;
					double denominator = alpha + beta + gamma;
					if (PeMacros.PE_ZERO(denominator)) {
						status = -1;
					} else {
						lambda = (lambdaA * alpha + lambdaB * beta + lambdaC * gamma) / denominator;
						// Estimates beyond 1E10 are treated as failure.
						if (PeMacros.PE_ABS(lambda) > 1E10) {
							status = -1;
						}
						phi = (phiA * alpha + phiB * beta + phiC * gamma) / denominator;
						if (PeMacros.PE_ABS(phi) > 1E10) {
							status = -1;
						}
					}
				} else {
					status = -1;
				}

				if (status == 0) {
					boolean sign_x = x < 0.0;
					boolean sign_y = y < 0.0;
					double xa = PeMacros.PE_ABS(x) / halfA;
					double ya = PeMacros.PE_ABS(y) / halfA;

					double cosphit = 0.0, phit = 0.0, lambdat = 0.0, distance = 0.0;
					double coefA = 1.0;
					boolean converged = false;

					/*
					** Refine the estimate, solving for latitude then longitude
					*/
					for (int iter = 0; iter < limit; iter++) {
						// Each pass first solves y / (a/2) = phi + ratio * sin(phi) for latitude
						// with longitude held. It then solves x / (a/2) = cos(phi1) * lambda + 2 *
						// ratio * cos(phi) * sin(lambda/2) for longitude at that latitude. ratio =
						// W / sin(W) stays fixed inside the Newton loop.
						for (int axis = 0; axis < 2; axis++) {
							double c;
							if (axis == 0) {
								c = Math.cos(phi) * Math.cos(lambda / 2.0);
							} else {
								cosphit = Math.cos(phit);
								c = cosphit * Math.cos(lambda / 2.0);
							}
							double s = Math.sqrt(1.0 - c * c);
							double w = Math.atan2(s, c);
							double ratio;
							// Below 1e-10 the ratio takes its limit 1, avoiding 0 / 0.
							if (w < 1e-10) {
								ratio = 1.0;
							} else {
								ratio = w / s;
							}

							double target, est, coefB, factor;
							if (axis == 0) {
								target = ya;
								est = phi;
								coefA = 1.0;
								coefB = ratio;
								factor = 1.0;
							} else {
								target = xa;
								est = lambda;
								coefA = cosphi1;
								coefB = ratio * 2.0 * cosphit;
								factor = 0.5;
							}

							// Rescale the equation when the target lies outside [-1, 1]
							boolean scaled = false;
							double factor0 = factor;
							// Dividing the equation by target and solving for factor * est keeps
							// the target at 1. On convergence the result is divided by factor0.
							if (PeMacros.PE_ABS(target) > 1.0) {
								scaled = true;
								est *= factor;
								coefA /= factor * target;
								coefB /= target;
								factor = 1.0;
								target = 1.0;
							}

							// Newton iteration
							converged = false;
							for (int n = 0; n < 100; n++) {
								double f = target - coefA * est - coefB * Math.sin(factor * est);
								// The divisor is the derivative of f with respect to est, making
								// this a Newton step.
								double step = f / (0.0 - coefA - coefB * factor * Math.cos(factor * est));
								if (PeMacros.PE_ABS(step) > 1E12) {
									break;
								}
								est -= step;
								if (PeMacros.PE_ABS(f) <= 1e-12) {
									converged = true;
									if (scaled) {
										est /= factor0;
									}
									break;
								}
							}

							if (!converged) {
								break;
							}
							if (axis == 0) {
								phit = est;
							} else {
								lambdat = est;
							}
						}

						// Set before the check, so a failed solve leaves distance nonzero and the
						// point is rejected below.
						distance = 9999.0;
						if (!converged) {
							break;
						}

						double dphi = phit - phi;
						double dlambda = (lambdat - lambda) * Math.cos(phit / 2.0);
						// coefA here is the longitude coefficient left from the last solve.
						distance = Math.sqrt(dlambda * dlambda + dphi * dphi) * coefA;
						// From the third iteration on, new and old estimates are averaged to damp
						// oscillation.
						if (iter > 1) {
							lambda = (lambdat + lambda) / 2.0;
							phi = (phit + phi) / 2.0;
						} else {
							lambda = lambdat;
							phi = phit;
						}
						if (distance <= tolerance) {
							break;
						}
					}

					if (converged && PeMacros.PE_ZERO(distance)) {
						if (sign_x) {
							lambda *= -1.0;
						}
						if (sign_y) {
							phi *= -1.0;
						}

						// Snap longitudes just past +/-180 degrees back to +/-180
						double edge = (lambda0 == 0.0) ? PeMacros.PE_ABS(lambda) - Math.PI : -1.0;
						if (edge > 0.0 && edge < 2e-07) {
							coords[p][0] = PeMacros.PE_SGN(Math.PI, lambda);
						} else {
							coords[p][0] = PeMath.delta(lambda + lambda0);
						}
						coords[p][1] = phi;
						pcode++;
					} else {
						// Failed points become NaN and are not counted in the return.
						coords[p][0] = Double.NaN;
						coords[p][1] = Double.NaN;
					}
				} else {
					coords[p][0] = Double.NaN;
					coords[p][1] = Double.NaN;
				}
			}

			return pcode;
		}
		/* end Inverse */
	}
	/* end Inverse class */


	/**
	 * Return PCS constants
	 */
	final class PCSConstFunc implements PePCSConstFunction {
		/**
		 * PCS constants function
		 * @param earth Earth data
		 * @param parms Projection parameters
		 * @return PCS constants
		 */
		@Override
		public PeConstants func(double[] earth, double[] parms) {
			// Layout: ivals[0] is the total length (244), ivals[1] the number of doubles (2), then
			// 121 x,y pairs. dvals holds cos(phi1) then a/2. Inverse reads them in that order.
			PeConstants ret = new PeConstants();
			int i, j, k, npts_x, npts_y, buf_size;
			double[][] path = new double[11*11][2];
			double a, lambda0, phi1, cosphi1;
			int fullscaleup = 100000;
			double delta_x = 20.0*(0.017453292519943295277);
			double delta_y = 10.0*(0.017453292519943295277);

			// Allocate buffer
			npts_x = 11;
			npts_y = 11;
			buf_size = 2;
			ret.ivals = new int[2 + npts_x*npts_y*2];
			ret.dvals = new double[buf_size];

			// Store sizes of arrays
			ret.ivals[0] = ret.ivals.length;
			ret.ivals[1] = buf_size;

			// Get projection parameters
			a = earth[0];
			lambda0 = parms[2];
			phi1 = parms[3];

			cosphi1 = Math.cos(phi1);
			// a is halved only for scaling; the forward call below still uses earth[0].
			a /= 2.0;

			// Load doubles
			i = 0;
			ret.dvals[i++] = cosphi1;
			ret.dvals[i++] = a;

			// Generate path items
			int idx = 0;
			double phi = 0.0;
			for (i = 0; i < npts_y; i++) {
				double lambda = 0.0;
				for (j = 0; j < npts_x; j++) {
					path[idx][0] = PeMath.delta(lambda + lambda0);
					path[idx][1] = phi;
					lambda += delta_x;
					idx++;
				}
				phi += delta_y;
			}

			// Transform path
			fwd().func(earth, parms, idx, path, null, null);

			// Load integers
			k = 2;

			for (j = 0; j < idx; j++) {
				/* Only need to save right side of projection */
				ret.ivals[k++] = (int)(PeMacros.PE_ABS(path[j][0]) / a * fullscaleup + 0.5);
				ret.ivals[k++] = (int)(PeMacros.PE_ABS(path[j][1]) / a * fullscaleup + 0.5);
			}

			int lastX;
			int topRow;

			lastX = npts_x - 1;
			topRow = (npts_y - 1) * npts_x;

			for (j = 0; j < lastX; j++) {
				// Top row: bump Y by one and copy X from the row below
				ret.ivals[i = 2 + (2*(topRow + j))+1] = ret.ivals[i-(2*npts_x)] + 1;
				ret.ivals[i = 2 + (2*(topRow + j))+0] = ret.ivals[i-(2*npts_x)];
			}

			// Top right corner: Y from its left neighbour
			ret.ivals[i = 2 + (2*(topRow + j))+1] = ret.ivals[i-2];

			for (k = 0; k < npts_y - 1; k++) {
				// Right column: widen X slightly
				ret.ivals[i = 2 + (2*(lastX + (k*npts_x)))+0] =
					ret.ivals[i-2] + (ret.ivals[i-2]/ 36);

				// Right column: copy Y from the left neighbour
				ret.ivals[i = 2 + (2*(lastX + (k*npts_x)))+1] = ret.ivals[i-2];
			}

			// Top right corner: X from the row below
			ret.ivals[i = 2 + (2*(lastX+(k*npts_x)))+0] = ret.ivals[i-(2*npts_x)];

			return (ret);
		}
		/* end PCSConstFunc */
	}
	/* end PCSConstFunc class */

}
/* end PePrjWinkelTripel class */
