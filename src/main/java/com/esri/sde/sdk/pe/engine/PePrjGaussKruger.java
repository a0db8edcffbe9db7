/*
 * Converts between geographic longitude/latitude in radians and projected x/y for the Gauss Kruger
 * projection. It uses closed-form formulas for a sphere and truncated series in the longitude
 * offset for an ellipsoid. PCSConstFunc builds the constant array that Forward and Inverse read,
 * and either of them rebuilds it when called with null constants. Inverse starts from a series
 * estimate and refines it with a damped Newton search. That search uses pe_gauss_eqtn for
 * residuals of the forward series, pe_gauss_jacobian, pe_ludcmp and pe_lubksb for the linear
 * solve, and pe_lnsrch for backtracking, with COEFFS carrying the point's targets and shared
 * constants.
 */
package com.esri.sde.sdk.pe.engine;

/**
 * PePrjGaussKruger -- Class to project data using the Gauss Kruger projection.
 * The ellipsoidal inverse refines a series estimate with a Newton search.
 */
final class PePrjGaussKruger {

  // Element of the list to be handed back to the factory
  static PeProjListEntry vector =
    new PeProjListEntry(43005, "ESRI", "10.2.1", "Gauss_Kruger", 
                        fwd(), inv(), pcsconst() );



  /**
   * Each factory builds a throwaway outer instance because Forward, Inverse and PCSConstFunc are
   * inner classes and need one; the static vector entry calls all three when the class loads.
   */
  static PeProjectionFunction fwd() {
    return (new PePrjGaussKruger()).new Forward();
  }

  static PeProjectionFunction inv() {
    return (new PePrjGaussKruger()).new Inverse();
  }

  /**
   * Also called by Forward and Inverse whenever they are given null constants.
   */
  static PePCSConstFunction pcsconst() {
    return (new PePrjGaussKruger()).new PCSConstFunc();
  }


/**
 * Residuals of the forward equations at (lambda, phi) = (x[0], x[1])
 * against the target coordinates held in coeffs.
 */
static void pe_gauss_eqtn(int n, double[] x, COEFFS coeffs, double fvec[]) {
  // MLTerm is scratch space: each arraycopy below loads one coefficient block from p_T_coeffs, so
  // the same Horner expression shape can read that block starting at index 0.
  double[] MLTerm = new double[10];

  double a = coeffs.a;
  double e2 = coeffs.e2;
  double k0 = coeffs.k0;
  double mu0 = coeffs.mu0;
  double Rr = coeffs.Rr;
  double x1 = coeffs.x;
  double y1 = coeffs.y;
  double ep2 = coeffs.ep2;
  double[] p_T_coeffs = coeffs.p_T_coeffs;
  double[] p_mu_const = coeffs.p_mu_const;

  // x holds the unknowns: x[0] is the longitude offset from the central meridian and x[1] the
  // latitude, the same quantities Forward calls lambdaNorm and phi.
  double lambdaNorm = x[0];
  double phi = x[1];
  double nu_k0 = k0*PeMath.n(a, e2, phi);

  double cosphi = Math.cos(phi);
  // Unlike in Inverse, sin2phi and cos2phi here are of the doubled angle, matching Forward, so
  // each residual is exactly Forward's ellipsoid output minus the target.
  double sin2phi = Math.sin(2.0*phi);
  double cos2phi = Math.cos(2.0*phi);
  double l2 = lambdaNorm*lambdaNorm;
  // Northing of this latitude along the meridian, measured from the origin latitude; it is the
  // same k0*Rr*(mu - mu0) that Forward computes.
  double mu = k0 * Rr * (PeMath3.phi_to_mu_wconst( e2, phi,
                              p_mu_const ) - mu0);

  double NTerm0 = nu_k0/4.0*sin2phi;
  // p_T_coeffs[0..3] is the block PCSConstFunc writes at dvals[3..6]; every p_T_coeffs offset in
  // this file is the matching dvals offset minus three.
  System.arraycopy( p_T_coeffs, 0, MLTerm, 0, 4 );
  double NTerm1 = (nu_k0/192.0)*sin2phi*(MLTerm[0] + cos2phi * (MLTerm[1] + 
                cos2phi * (MLTerm[2] + cos2phi *
                             MLTerm[3])));
  // Seven coefficients, p_T_coeffs[4..10], feed the sixth-power northing term; MLTerm has room for
  // ten.
  System.arraycopy( p_T_coeffs, 4, MLTerm, 0, 7 );
  double NTerm2 = (nu_k0/23040.0) * sin2phi * 
                 (MLTerm[0] + cos2phi * (MLTerm[1] + cos2phi * 
                 (MLTerm[2] + cos2phi*(MLTerm[3] + cos2phi*(MLTerm[4] + 
                                    cos2phi * (MLTerm[5] + cos2phi*MLTerm[6]) ) 
                                   ))));
       
  // The highest northing term and the highest easting term use fixed integer coefficients rather
  // than stored ones, exactly as Forward does.
  double NTerm3 = (nu_k0/80640.0)*sin2phi * (-148.0 + cos2phi *
               (63.0 + cos2phi * (840.0 + cos2phi * 630.0)));

  double LTerm0 = nu_k0*cosphi;

  double LTerm1 = nu_k0/24.0*cosphi * 
                (ep2 + cos2phi*
                       (4.0 + ep2 * (2.0 + cos2phi)) );

  // p_T_coeffs[11..16] feeds the fifth-power easting term.
  System.arraycopy( p_T_coeffs, 11, MLTerm, 0, 6 );

  // Residual in x: the easting series is odd in lambdaNorm, so a zero offset gives an easting of
  // zero and a residual of -x1.
  fvec[0] = lambdaNorm * (LTerm0 + l2*(LTerm1 + 
                 l2*(nu_k0/1920.0*cosphi *
                 (MLTerm[0] + cos2phi * 
                 (MLTerm[1] + cos2phi * (MLTerm[2] + cos2phi * 
                 (MLTerm[3] + cos2phi * (MLTerm[4] + cos2phi * 
                  MLTerm[5])))))
                 + l2*(nu_k0/5040.0*cosphi *
                 (-30.0 + cos2phi * (-59.0 + cos2phi * 
                  (60.0 + cos2phi * 90.0))))))) - x1; 

  // Residual in y: the northing series is even in lambdaNorm; a Newton solution drives both fvec
  // entries toward zero.
  fvec[1] = mu + l2*(NTerm0 + l2*(NTerm1 + 
               l2*(NTerm2 + l2*NTerm3))) - y1;
}


/**
 * Partial derivatives of the forward equations.
 * jac[0][*] is for x, jac[1][*] for y; column 0 is d/dlambda, column 1 d/dphi.
 */
static
void pe_gauss_jacobian(int nfunc, double[] x, COEFFS coeffs, double[][] jac)
{
  // MLTerm takes a plain coefficient block, rawTerm takes a block that PCSConstFunc premultiplied
  // by e2, and LTerm holds that block divided by w2, so the two blocks can be added term by term
  // inside one Horner polynomial in cos2phi.
  double MLTerm[]=new double[10];
  double rawTerm[]=new double[10];
  double LTerm[]=new double[9];
  int k;

  double a = coeffs.a;
  double e2 = coeffs.e2;
  double k0 = coeffs.k0;
  double ep2 = coeffs.ep2;
  // The derivative blocks start at r_coeff[17]; r_coeff index i is dvals index i+3, so
  // r_coeff[17..20] is the block written at dvals[20..23].
  double[] r_coeff = coeffs.p_T_coeffs;

  double lambda = x[0];

  double phi = x[1];

  // Scaled by k0 in the same way as nu_k0 in pe_gauss_eqtn.
  double nu = k0*PeMath.n( a, e2, phi );

  // w2 divides every e2-weighted block and the latitude derivative of the meridian term, so it is
  // computed once per call.
  double w = PeMath.w( e2, phi );
  double w2 = (w*w);

  double cosphi = Math.cos(phi);

  double sinphi = Math.sin(phi);

  double sin2phi = Math.sin(2.0*phi);

  double cos2phi = Math.cos(2.0*phi);

  // powers of lambda
  double l2 = lambda*lambda;
  double l3 = l2 * lambda;
  double l4 = l2 * l2;
  double l5 = l4 * lambda;
  double l6 = l4 * l2;
  double l7 = l4 * l3;
  double l8 = l4 * l4;

  /* y derivatives */
  double dydl0 = 0.0;
  // Each dydl term is the lambda derivative of one northing term of pe_gauss_eqtn, where l^(2m)
  // becomes 2m*l^(2m-1); for example, l2*nu/4 gives nu/2*lambda and l^4*nu/192 gives nu/48*l^3.
  // Each dydp term is the matching phi derivative, and the meridian part has no lambda derivative,
  // which is why dydl0 is zero.
  double dydp0 = nu/w2 * (1.0-e2);
  double dydl1 = nu/2.0 * lambda * sin2phi;
  double dydp1 = nu/8.0/w2 * l2 *
              (e2 + cos2phi*(4.0 -2.0*e2 + cos2phi * e2));

  // r_coeff[17..20] holds the same values as the forward block r_coeff[0..3]; PCSConstFunc stores
  // them twice.
  System.arraycopy( r_coeff, 17, MLTerm, 0, 4 );
  double dydl2 = nu/48.0 * l3 * sin2phi * 
           (MLTerm[0] + cos2phi * (MLTerm[1] + 
            cos2phi * (MLTerm[2] + cos2phi * MLTerm[3])));

  System.arraycopy( r_coeff, 21, MLTerm, 0, 5 );
  System.arraycopy( r_coeff, 26, rawTerm, 0, 6 );
  // Only as many LTerm slots as the slice length are refreshed; each later expression reads only
  // the slots its own loop has just written.
  for( k = 0 ; k < 6 ; k++ ) LTerm[k] = rawTerm[k]/w2;
  double dydp2 = nu/384.0 * l4 * 
           (MLTerm[0] + LTerm[0] + cos2phi * 
            (MLTerm[1] + LTerm[1] + cos2phi * 
             (MLTerm[2] + LTerm[2] + cos2phi * ( MLTerm[3] + LTerm[3] +
                                                               cos2phi * 
              (MLTerm[4]+LTerm[4]+cos2phi*LTerm[5])))));

  // r_coeff[32..38] repeats r_coeff[4..10], the sixth-power northing block.
  System.arraycopy( r_coeff, 32, MLTerm, 0, 7 );
  double dydl3 = nu/3840.0 * l5 * sin2phi * 
           (MLTerm[0] + cos2phi * (MLTerm[1] + cos2phi * 
           (MLTerm[2] + cos2phi * (MLTerm[3] + cos2phi *
            (MLTerm[4] + cos2phi * (MLTerm[5] + cos2phi * MLTerm[6]))))));

  // Eight plain and nine e2-weighted coefficients, so the LTerm part reaches one power of cos2phi
  // further than the MLTerm part.
  System.arraycopy( r_coeff, 39, MLTerm, 0, 8 );
  System.arraycopy( r_coeff, 47, rawTerm, 0, 9 );
  for( k = 0 ; k < 9 ; k++ ) LTerm[k] = rawTerm[k]/w2;
  double dydp3 = nu/46080.0 * l6 * 
           (MLTerm[0] + LTerm[0] + cos2phi * 
            (MLTerm[1] + LTerm[1] + cos2phi * 
             (MLTerm[2] + LTerm[2] + cos2phi * 
              (MLTerm[3] + LTerm[3] + cos2phi * 
                (MLTerm[4] + LTerm[4] + cos2phi * 
                    (MLTerm[5] + LTerm[5] + cos2phi * 
                    (MLTerm[6] + LTerm[6] + cos2phi * 
                    (MLTerm[7] + LTerm[7] + cos2phi * LTerm[8]))))))));

  double dydl4 = nu/10080.0 * l7 * sin2phi * 
         (-148.0 + cos2phi * (63.0 + cos2phi * (840.0 + cos2phi * 630.0)));

  System.arraycopy( r_coeff, 56, MLTerm, 0, 5 );
  System.arraycopy( r_coeff, 61, rawTerm, 0, 6 );
  for( k = 0 ; k < 6 ; k++ ) LTerm[k] = rawTerm[k]/w2;
  double dydp4 = nu/161280.0 * l8 * 
           (MLTerm[0] + LTerm[0] + cos2phi * 
            (MLTerm[1] + LTerm[1] + cos2phi * 
             (MLTerm[2] + LTerm[2] + cos2phi * 
               (MLTerm[3] + LTerm[3] + cos2phi * (MLTerm[4] + LTerm[4] + cos2phi * LTerm[5])))));

  /* x derivatives */
  double dxdl0 = nu * cosphi;
  // The x derivatives mirror the y ones, using cosphi and sinphi factors in place of sin2phi; each
  // dxdp term carries one more power of lambda than its dxdl partner because the easting series is
  // odd.
  double dxdp0 = nu/w2 * lambda * -sinphi * (1.0 - e2);
  double dxdl1 = nu/8.0 * l2 * cosphi * (ep2 + cos2phi * (4.0 +  ep2 *
                                      (2.0 + cos2phi)));

  System.arraycopy( r_coeff, 67, MLTerm, 0, 3 );
  System.arraycopy( r_coeff, 70, rawTerm, 0, 4 );
  for( k = 0 ; k < 4 ; k++ ) LTerm[k] = rawTerm[k]/w2;
  double dxdp1 = nu/2.0 * l3 * sinphi *
           (MLTerm[0] + LTerm[0] + cos2phi * (MLTerm[1] + LTerm[1] +
            cos2phi * (MLTerm[2] + LTerm[2] + cos2phi * LTerm[3])));

  System.arraycopy( r_coeff, 74, MLTerm, 0, 6 );
  double dxdl2 = nu/384.0 * l4 * cosphi *
           (MLTerm[0] + cos2phi * (MLTerm[1] + cos2phi * (MLTerm[2] +
            cos2phi * (MLTerm[3] + cos2phi * (MLTerm[4] + cos2phi * MLTerm[5])))));

  System.arraycopy( r_coeff, 80, MLTerm, 0, 6 );
  System.arraycopy( r_coeff, 86, rawTerm, 0, 7 );
  for( k = 0 ; k < 7 ; k++ ) LTerm[k] = rawTerm[k]/w2;
  double dxdp2 = nu/3840.0 * l5 * sinphi *
           (MLTerm[0] + LTerm[0] + cos2phi * (MLTerm[1] + LTerm[1] +
            cos2phi * (MLTerm[2] + LTerm[2] + cos2phi * (MLTerm[3] + LTerm[3] +
            cos2phi * (MLTerm[4] + LTerm[4] + cos2phi * (MLTerm[5] + LTerm[5] +
            cos2phi * LTerm[6]))))));

  double dxdl3 = nu/720.0 * l6 * cosphi *
           (-30.0 + cos2phi * (-59.0 + cos2phi * (60.0 + cos2phi * 90.0)));

  System.arraycopy( r_coeff, 93, MLTerm, 0, 4 );
  System.arraycopy( r_coeff, 97, rawTerm, 0, 5 );
  for( k = 0 ; k < 5 ; k++ ) LTerm[k] = rawTerm[k]/w2;
  double dxdp3 = nu/10080.0 * l7 * sinphi *
           (MLTerm[0] + LTerm[0] + cos2phi * (MLTerm[1] + LTerm[1] +
            cos2phi * (MLTerm[2] + LTerm[2] + cos2phi * (MLTerm[3] + LTerm[3] +
            cos2phi * LTerm[4]))));

  // Row 0 is the x equation and row 1 the y equation, so jac[i][j] is the derivative of residual i
  // with respect to unknown j; this is the layout pe_ludcmp and the gradient loop in Inverse
  // expect.
  jac[0][0] = dxdl0 + dxdl1 + dxdl2 + dxdl3;
  jac[0][1] = dxdp0 + dxdp1 + dxdp2 + dxdp3;
  jac[1][0] = dydl0 + dydl1 + dydl2 + dydl3 + dydl4;
  jac[1][1] = dydp0 + dydp1 + dydp2 + dydp3 + dydp4;
}


/**
 * LU decomposition with partial pivoting (in place).
 */
static void pe_ludcmp(int n, double[][] a, int[] indx, PeInteger d) {
  // Factors the n-by-n matrix a in place so that its rows, reordered by indx, equal L times U: U
  // sits on and above the diagonal, and L sits below it with an implied unit diagonal. vv has room
  // for the scales of at most eight rows.
  int imax = 0;
  double vv[] = new double[8];

  // d ends as +1 after an even number of row swaps and as -1 after an odd number.
  d.val = 1;

  /* implicit scaling of each row */
  for (int i = 0; i < n; i++) {
    double big = 0.0;
    for (int j = 0; j < n; j++) {
      double temp = PeMacros.PE_ABS(a[i][j]);
      if (temp > big) {
        big = temp;
      }
    }
    // An all-zero row makes the method return at once, before any elimination.
    if (big == 0.0) {
      return;
    }
    // vv[i] is the reciprocal of the row's largest magnitude, so pivots are compared as if every
    // row were scaled to a maximum of one.
    vv[i] = 1.0 / big;
  }

  // Columns are processed left to right: the first inner loop finishes the U entries above the
  // diagonal, and the second forms candidate pivots on and below it. Example: a = [[1,2],[4,3]]
  // gives vv = [0.5,0.25]; column 0 scores 0.5 and 1, so the rows swap (d = -1, indx[0] = 1) and
  // a[1][0] becomes 0.25; column 1 then gives a[1][1] = 2 - 0.25*3 = 1.25, so U =
  // [[4,3],[0,1.25]].
  for (int j = 0; j < n; j++) {
    for (int i = 0; i < j; i++) {
      double sum = a[i][j];
      for (int m = 0; m < i; m++) {
        sum -= a[i][m] * a[m][j];
      }
      a[i][j] = sum;
    }
    double big = 0.0;
    for (int i = j; i < n; i++) {
      double sum = a[i][j];
      for (int m = 0; m < j; m++) {
        sum -= a[i][m] * a[m][j];
      }
      a[i][j] = sum;
      double dum = vv[i] * PeMacros.PE_ABS(sum);
      // On a tie in scaled magnitude, the later row becomes the pivot.
      if (dum >= big) {
        big = dum;
        imax = i;
      }
    }
    if (j != imax) {
      for (int m = 0; m < n; m++) {
        double dum = a[imax][m];
        a[imax][m] = a[j][m];
        a[j][m] = dum;
      }
      d.val *= -1;
      // The scale of the row moved down into position imax travels with it; row j's old scale is
      // not needed again.
      vv[imax] = vv[j];
    }
    indx[j] = imax;
    // A zero pivot is replaced by a tiny value so the divisions below and in pe_lubksb stay
    // finite.
    if (a[j][j] == 0.0) {
      a[j][j] = 1e-20;
    }
    if (j != n - 1) {
      // Dividing the entries below the pivot turns them into the L multipliers.
      double dum = 1.0 / a[j][j];
      for (int i = j + 1; i < n; i++) {
        a[i][j] *= dum;
      }
    }
  }
}


/**
 * Forward and backward substitution on an LU decomposed matrix.
 */
static void pe_lubksb(int n, double[][] a, int[] indx, double[] b) {
  // Solves a*x = b using the output of pe_ludcmp and overwrites b with x; a and indx must be
  // unchanged since that call. ii marks the first nonzero entry of the permuted b, so the forward
  // pass skips leading zeros.
  int ii = -1;
  for (int i = 0; i < n; i++) {
    // Applies the row swaps recorded in indx, in the same order pe_ludcmp made them.
    int ip = indx[i];
    double sum = b[ip];
    b[ip] = b[i];
    if (ii >= 0) {
      for (int j = ii; j <= i - 1; j++) {
        sum -= a[i][j] * b[j];
      }
    } else if (sum != 0.0) {
      ii = i;
    }
    b[i] = sum;
  }
  // Back substitution against U divides by each diagonal pivot, which pe_ludcmp keeps nonzero.
  for (int i = n - 1; i >= 0; i--) {
    double sum = b[i];
    for (int j = i + 1; j < n; j++) {
      sum -= a[i][j] * b[j];
    }
    b[i] = sum / a[i][i];
  }
}


/**
 * Backtracking line search along p starting at xold.
 * Returns false if the search fails.
 */
static boolean pe_lnsrch( int n, double xold[], double gradient[],
                   COEFFS coeffs,
                   double fold, double stpmax, double x1[],
                   double residuals[],
                   double p[],
                   PeDouble fret_p, PeBoolean check )
{
        // Tries points x1 = xold + t*p, starting from the full step t = 1 and shrinking t until f,
        // half the squared residual norm, falls enough. On return, x1, residuals and fret_p
        // describe the last evaluated point. gradient must be the gradient of f at xold, and fold
        // must be f there.
        final int NUMLOOPLIMIT=200;
        double tlambda2=0.0;
        double f2=0.0;
        // tolX sets the smallest relative step tried before the search stops; a_as is the fraction
        // of the linear decrease t*slope that f must achieve.
        double tolX=1e-16;
        double a_as=1e-10;
        int i;
        double sumP, slope, scale, tlambda;

	// check tells the caller that the step shrank below minLambda rather than reaching a
	// sufficient decrease.
	check.val = false;
        boolean retval=true;

	for( sumP = 0.0, i = 0 ; i < n ; i++ ) 
		sumP += p[i]*p[i];

	sumP = Math.sqrt(sumP);

	// Rescales p to length stpmax while keeping its direction; for example, p = (0.3,0.4) with
	// stpmax 0.1 becomes (0.06,0.08).
	if (sumP > stpmax )
		for( i = 0 ; i < n ; i++ )
			p[i] *= stpmax/sumP;

        /*
         * Slope along the step
         */
	for (slope=0.0, i = 0 ; i < n ; i++ ) 
                slope += gradient[i]*p[i];

        /*
         * Largest relative step component
         */
	for (scale=0.0, i = 0 ; i < n ; i++ ) { /* scale tolerance with step */
		// Each component is measured relative to max(|xold[i]|, 1), so coordinates near zero are
		// compared on an absolute scale.
		double b = PeMacros.PE_ABS(p[i])/PeMacros.PE_MAX(PeMacros.PE_ABS(xold[i]), 1.0); 
		if (b > scale) scale = b;
	}

        /*
         * Minimum step size
         */
	double minLambda = tolX / scale;

	// Example: scale = 0.01 gives minLambda = 1e-14, and any smaller t returns with check set.
	tlambda = 1.0;
        int numberOfBacktrackLoops=0;

	while (true) {

		for( i = 0 ; i < n ; i++ )  
			x1[i] = xold[i] + tlambda * p[i];

		pe_gauss_eqtn(n, x1, coeffs, residuals);

		for( fret_p.val = 0.0, i = 0 ; i < n ; i++ ) 
			fret_p.val += residuals[i]*residuals[i];

		fret_p.val *= .5;

		// When the step has become too small, x1 is reset to xold, but fret_p and residuals still
		// hold the values from the last trial point.
		if (tlambda < minLambda) {
			for( i = 0 ; i < n ; i++ ) 
				x1[i] = xold[i];
			check.val = true;
			return retval;
		}

		// Sufficient-decrease test: with a negative slope, the right-hand side lies just below
		// fold.
		if( fret_p.val <= fold + (a_as * tlambda * slope) ) 
			return retval;

		double tmplambda;
		// The first backtrack takes the minimizer of the quadratic through fold, slope and the
		// trial value. Example: fold = 1, slope = -2 and f = 3 at t = 1 give tmplambda =
		// 2/(2*(3-1+2)) = 0.25.
		if (tlambda  == 1.0) 
			/* 1st time using step */
			tmplambda = -slope/(2.0*(fret_p.val - fold - slope));

		else { 
			/* Subsequent backtrack steps */
			double rhs1 = fret_p.val - fold - tlambda*slope;
			// Later backtracks fit a cubic through the current and previous trial values
			// (tlambda2, f2) and take its minimizer; a_c and b are its cubic and quadratic
			// coefficients, and a_c = 0 falls back to the quadratic minimizer.
			double rhs2 = f2 - fold - tlambda2*slope;
			double t1 = rhs1 / (tlambda*tlambda);
			double t2 = rhs2 / (tlambda2*tlambda2);
			double diff = tlambda - tlambda2;
			double a_c = (t1 - t2) / diff;
			double b = (tlambda*t2 - tlambda2*t1) / diff;

			if( a_c == 0.0 )
                              tmplambda = -slope / (2.0*b);

			else {
				double d = b*b - 3.0* a_c*slope;
				// A negative discriminant means the cubic has no real minimizer, so the search
				// reports failure.
				if( d < 0.0 ) 
                                      return false;

				tmplambda = (-b+Math.sqrt(d))/(3.0*a_c);
			}
			// On later backtracks the new t is capped at half the current one; the PE_MAX below
			// then keeps it at least a tenth of the current one.
			if( tmplambda > tlambda*.5 ) 
				tmplambda = tlambda*.5;
		}
		tlambda2 = tlambda;
		f2 = fret_p.val;
		tlambda = PeMacros.PE_MAX(tmplambda, tlambda*.1);
		// Gives up once more than NUMLOOPLIMIT backtracks have been counted, leaving the last
		// trial point in x1.
		if (numberOfBacktrackLoops > NUMLOOPLIMIT) {
                   return false;
		}
		numberOfBacktrackLoops++;
	}
}


/**
 * Internal storage of variables to
 * minimize calculation in the projection.
 */
final class COEFFS {
  /**
   * Semi major axis.
   */
  double a;
  /**
   * Eccentricity SQUARED.
   */
  double e2;
  /**
   *  Scale factor.
   */
  double k0;

  /**
   * Rectifying latitude of the origin.
   */
  double mu0;
  /**
   * Rectifying radius.
   */
  double Rr;
  /**
   * Target x value being solved for.
   */
  double x;
  /**
   * Target y value being solved for.
   */
  double y;
  /**
   * Second eccentricity squared.
   */
  double ep2;
  /**
   * Preset series coefficients.
   */
  double[] p_T_coeffs;
  /**
   * Preset Mu constants.
   */
  double[] p_mu_const;


} // END: COEFFS


/**
 * Computes the constants used by Forward and Inverse.
 */
final class PCSConstFunc implements PePCSConstFunction {

  /**
   * ivals holds two counts: its own length and the length of dvals. A sphere needs only a*k0 and
   * half of it. An ellipsoid gets 123 doubles: dvals[0..2] hold ep2, mu0 and rr, dvals[3..104]
   * hold the series coefficient blocks, and dvals[105..122] hold the 18 rectifying constants.
   */
  @Override
  public PeConstants func( final double params[],
                           final double projParams[]
                         ) {
    PeConstants constants = null;
    final int NUM_ICONSTANTS = 2;
    final int NUM_DCONSTANTS = 2; 
    final int NUM_DASSORTED = 121;

    // params supplies the semi-major axis and eccentricity squared; projParams[5] and
    // projParams[6] are the scale factor and origin latitude, the same slots Forward and Inverse
    // read.
    final double a=params[0], e2=params[1];
    final double k0 = projParams[5], originLatitude = projParams[6];

    int nIvals=NUM_ICONSTANTS, nDvals;

    nDvals = PeMacros.PE_SPHERE(e2) ? NUM_DCONSTANTS : NUM_DCONSTANTS+NUM_DASSORTED;

    constants = new PeConstants();
    constants.ivals = new int[nIvals];
    constants.dvals = new double[nDvals];

    constants.ivals[0] = nIvals;
    constants.ivals[1] = nDvals;

    if (PeMacros.PE_SPHERE(e2)) {
      double K0a = a*k0;
      double halfK0a=0.5*K0a;

      constants.dvals[0] = K0a;
      constants.dvals[1] = halfK0a;
    } 
    else {
      final int NUM_RECT_COEFFICIENTS = 18;
      final int NUM_COEFFS = 9;

      double coeffs[] = new double[NUM_COEFFS] ;
      double coeffsn[] =  new double[NUM_COEFFS] ;
      double ep2, t, t2, t3, t4;
      double rect_coeffs[] = new double[NUM_RECT_COEFFICIENTS] ;
      double mu0, rr;

      // Second eccentricity squared; for example, e2 = 0.006 gives ep2 = 0.006/0.994, about
      // 0.006036.
      ep2 = e2/(1.0 - e2);

      // The rectifying constants are computed once, stored at dvals[105..122] and used straight
      // away for mu0, so mu0 matches the mu the projections compute from the stored copy.
      PeMath3.mu_rectifying_constants(e2, rect_coeffs, 0);
      // Copy into dvals
      System.arraycopy( rect_coeffs, 0, constants.dvals, 105, 
                                   NUM_RECT_COEFFICIENTS );


      mu0 = PeMath3.phi_to_mu_wconst(e2, originLatitude, rect_coeffs);

      rr = PeMath.rect_r(a, e2);

           // Series coefficients for the forward equations
      t = ep2;
      // Every block is a polynomial in t = ep2; with t = 0 the first block reduces to 8, 12, 0, 0.
      t2 = t*t;
      t3 = t2*t;
      t4 = t2*t2;
      coeffs[0] = 8.0 + 9.0*t + 2.0*t2; 
      coeffs[1] = 12.0 + 18.0*t + 6.0*t2;
      coeffs[2] = 9.0*t + 6.0*t2;
      coeffs[3] = 2.0*t2;
      // Copy into dvals
      System.arraycopy( coeffs, 0, constants.dvals, 3, 4);

      // Stored at dvals[7..13] and read by Forward as r_coeff[4..10] for the sixth-power northing
      // term.
      coeffs[0] = 16.0 - 120.0*t - 235.0*t2 - 138.0*t3 - 26.0*t4;
      coeffs[1] = 480.0 + 960.0*t + 420.0*t2 - 90.0*t3 - 60.0*t4;
      coeffs[2] = 480.0 + 2280.0*t + 2670.0*t2 + 1020.0*t3 + 90.0*t4;
      coeffs[3] = 1200.0*t + 3140.0*t2 + 2220.0*t3 + 440.0*t4;
      coeffs[4] = 1125.0*t2 + 1710.0*t3 + 570.0*t4;
      coeffs[5] = 462.0*t3 + 324.0*t4;
      coeffs[6] = 70.0*t4;
      // Copy into dvals
      System.arraycopy( coeffs, 0, constants.dvals, 7, 7);

      // Stored at dvals[14..19] and read as r_coeff[11..16] for the fifth-power easting term; this
      // is the last block the forward series use.
      coeffs[0] = -48.0 - 88.0*t - 51.0*t2 - 10.0*t3;
      coeffs[1] = 32.0 - 32.0*t - 76.0*t2 - 26.0*t3;
      coeffs[2] = 96.0 + 200.0*t + 78.0*t2 - 4.0*t3;
      coeffs[3] = 144.0*t + 180.0*t2 + 44.0*t3;
      coeffs[4] = 77.0*t2 + 46.0*t3;
      coeffs[5] = 14.0*t3;
      // Copy into dvals
      System.arraycopy( coeffs, 0, constants.dvals, 14, 6);

           // Coefficients for the partial derivatives
      coeffs[0] = 8.0 + 9.0*t + 2.0*t2;
      // dvals[20..23] repeats the first forward block because pe_gauss_jacobian reads its own copy
      // at r_coeff[17..20].
      coeffs[1] = 12.0 + 18.0*t + 6.0*t2;
      coeffs[2] = 9.0*t + 6.0*t2;
      coeffs[3] = 2.0*t2;
      // Copy into dvals
      System.arraycopy( coeffs, 0, constants.dvals, 20, 4);

      coeffs[0] = -48.0 - 72.0*t - 24.0*t2;
      coeffs[1] = 32.0 - 36.0*t - 40.0*t2;
      coeffs[2] = 96.0 + 144.0*t + 24.0*t2;
      coeffs[3] = 108.0*t + 72.0*t2;
      coeffs[4] = 32.0*t2;
      // Copy into dvals
      System.arraycopy( coeffs, 0, constants.dvals, 24, 5);

      // The coeffsn blocks are premultiplied by e2; pe_gauss_jacobian divides them by w2 and adds
      // them term by term to the coeffs block stored just before them.
      coeffsn[0] = (8.0 + 9.0*t + 2.0*t2)*e2;
      coeffsn[1] = (12.0 + 18.0*t + 6.0*t2) * e2;
      coeffsn[2] = (-8.0 + 4.0*t2)*e2;
      coeffsn[3] = (-12.0 - 18.0*t - 4.0*t2)*e2;
      coeffsn[4] = (-9.0*t - 6.0*t2)*e2;
      coeffsn[5] = -2.0*t2*e2;
      // Copy into dvals
      System.arraycopy( coeffsn, 0, constants.dvals, 29, 6);

      coeffs[0] = 16.0 - 120.0*t - 235.0*t2 - 138.0*t3 - 26.0*t4;
      coeffs[1] = 480.0 + 960.0*t + 420.0*t2 - 90.0*t3 - 60.0*t4;
      coeffs[2] = 480.0 + 2280.0*t + 2670.0*t2 + 1020.0*t3 + 90.0*t4;
      coeffs[3] = 1200.0*t + 3140.0*t2 + 2220.0*t3 + 440.0*t4;
      coeffs[4] = 1125.0*t2 + 1710.0*t3 + 570.0*t4;
      coeffs[5] = 462.0*t3 + 324.0*t4;
      coeffs[6] = 70.0*t4;
      // Copy into dvals
      System.arraycopy( coeffs, 0, constants.dvals, 35, 7);

      coeffs[0] = -1920.0 - 3840.0*t - 1680.0*t2 + 360.0*t3 + 240.0*t4;
      coeffs[1] = -3776.0 - 18720.0*t - 22300.0*t2 - 8712.0*t3 - 824.0*t4;
      coeffs[2] = 3840.0 - 6720.0*t - 34320.0*t2 - 27360.0*t3 - 5760.0*t4;
      coeffs[3] = 5760.0 - 27360.0*t + 14040.0*t2 - 15120.0*t3 - 8040.0*t4;
      coeffs[4] = 19200.0*t + 50420.0*t2 + 26280.0*t3 + 560.0*t4;
      coeffs[5] = 22500.0*t2 + 34200.0*t3 + 9720.0*t4;
      coeffs[6] = 11088.0*t3 + 7776.0*t4;
      coeffs[7] = 1960.0*t4;
      // Copy into dvals
      System.arraycopy( coeffs, 0, constants.dvals, 42, 8);

      coeffsn[0] = (16.0 - 120.0*t - 235.0*t2 - 138.0*t3 - 26.0*t4) * e2;
      coeffsn[1] = (480.0 + 960.0*t + 420.0*t2 - 90.0*t3 - 60.0*t4) * e2;
      coeffsn[2] = (464.0 + 2400.0*t + 2905.0*t2 + 1158.0*t3 + 116.0*t4) * e2;
      coeffsn[3] = (-480.0 + 240.0*t + 2720.0*t2 + 2310.0*t3 + 500.0*t4) * e2;
      coeffsn[4] = (-480.0 - 2280.0*t - 1545.0*t2 + 690.0*t3 + 480.0*t4) * e2;
      coeffsn[5] = (-1200.0*t - 3140.0*t2 - 1758.0*t3 - 116.0*t4) * e2;
      coeffsn[6] = (-1125.0*t2 - 1710.0*t3 - 500.0*t4) * e2;
      coeffsn[7] = (-462.0*t3 - 324.0*t4) * e2;
      coeffsn[8] = -70.0*t4 * e2;
      // Copy into dvals
      System.arraycopy( coeffsn, 0, constants.dvals, 50, 9);

      // Some blocks are fixed numbers that do not depend on t or e2.
      coeffs[0] = -252.0;
      coeffs[1] = -7312.0;
      coeffs[2] = -7056.0;
      coeffs[3] = 10080.0;
      coeffs[4] = 10080.0;
      // Copy into dvals
      System.arraycopy( coeffs, 0, constants.dvals, 59, 5);

      coeffsn[0] = -148.0 * e2;
      coeffsn[1] =  63.0 * e2;
      coeffsn[2] =  988.0 * e2;
      coeffsn[3] =  567.0 * e2;
      coeffsn[4] = -840.0 * e2;
      coeffsn[5] = -630.0 * e2;
      // Copy into dvals
      System.arraycopy( coeffsn, 0, constants.dvals, 64, 6);

      coeffs[0] = -16.0 - 10.0*t;
      coeffs[1] = -24.0 - 20.0*t;
      coeffs[2] = -10.0*t;
      // Copy into dvals
      System.arraycopy( coeffs, 0, constants.dvals, 70, 3);

      coeffsn[0] = t * e2;
      coeffsn[1] = (4.0 + 3.0*t) * e2;
      coeffsn[2] = (4.0 + 3.0*t) * e2;
      coeffsn[3] = t * e2;
      // Copy into dvals
      System.arraycopy( coeffsn, 0, constants.dvals, 73, 4);

      coeffs[0] = -48.0 - 88.0*t - 51.0*t2 - 10.0*t3;
      coeffs[1] = 32.0 - 32.0*t - 76.0*t2 - 26.0*t3;
      coeffs[2] = 96.0 + 200.0*t + 78.0*t2 - 4.0*t3;
      coeffs[3] = 144.0*t + 180.0*t2 + 44.0*t3;
      coeffs[4] = 77.0*t2 + 46.0*t3;
      coeffs[5] = 14.0*t3;
      // Copy into dvals
      System.arraycopy( coeffs, 0, constants.dvals, 77, 6);

      coeffs[0] = -80.0 + 216.0*t + 355.0*t2 + 114.0*t3;
      coeffs[1] = -928.0 - 1440.0*t - 244.0*t2 + 162.0*t3;
      coeffs[2] = -864.0 - 3528.0*t - 2862.0*t2 - 492.0*t3;
      coeffs[3] = -1872.0*t - 3572.0*t2 - 1308.0*t3;
      coeffs[4] = -1309.0*t2 - 1062.0*t3;
      coeffs[5] = -294.0*t3;
      // Copy into dvals
      System.arraycopy( coeffs, 0, constants.dvals, 83, 6);

      coeffsn[0] = (-48.0 - 88.0*t - 51.0*t2 - 10.0*t3) * e2;
      coeffsn[1] = (-16.0 - 120.0*t - 127.0*t2 - 36.0*t3) * e2;
      coeffsn[2] = (128.0 + 168.0*t + 2.0*t2 - 30.0*t3) * e2;
      coeffsn[3] = (96.0 + 344.0*t + 258.0*t2 + 40.0*t3) * e2;
      coeffsn[4] = (144.0*t + 257.0*t2 + 90.0*t3) * e2;
      coeffsn[5] = (77.0*t2 + 60.0*t3) * e2;
      coeffsn[6] = 14.0*t3 * e2;
      // Copy into dvals
      System.arraycopy( coeffsn, 0, constants.dvals, 89, 7);

      coeffs[0] = 296.0;
      coeffs[1] = -126.0;
      coeffs[2] = -1680.0;
      coeffs[3] = -1260.0;
      // Copy into dvals
      System.arraycopy( coeffs, 0, constants.dvals, 96, 4);

      coeffsn[0] = -30.0 * e2;
      coeffsn[1] = -89.0 * e2;
      coeffsn[2] = 1.0 * e2;
      coeffsn[3] = 150.0 * e2;
      coeffsn[4] = 90.0 * e2;
      // Copy into dvals
      System.arraycopy( coeffsn, 0, constants.dvals, 100, 5);

      // The three scalars are written last but occupy the first three slots.
      constants.dvals[0] = ep2;
      constants.dvals[1] = mu0;
      constants.dvals[2] = rr;
    }
    return constants;
  }

} // END: PCSConstFunc


/**
 * class Inverse
 */
final class Inverse implements PeProjectionFunction {

  /**
   * Projected x/y to longitude/latitude.
   */
  @Override
  public int  func ( double params[],
                     double projParams[],
                     int npts,
                     double inout[][], 
                     int ivals[],
                     double constants[]
                   )
  {
   // The buffers are sized for the ellipsoid layout: r_coeff receives the 102 series values from
   // dvals[3..104], and lambda_coeff receives the 18 rectifying constants from dvals[105..122];
   // both reach the helpers through coeffs.
   double ep2 = 0.0, nu2k0 = 0.0, mu0 = 0.0, rr = 0.0;
   double[] lambda_coeff = new double[18];
   double x[] = new double[2];
   double p[] = new double[2];
   double residuals[] = new double[2];
   double jac[][] = new double[2][2];
   int index[] = new int[2];
   double r_coeff[] = new double[102];
   double cScratch[] = new double[10];
   double cScratch2[] = new double[10];
   COEFFS coeffs = new COEFFS();
   PeInteger d = new PeInteger();
   int k, l, result=0;

    // Stuff for Newton search 

    int maxIterations_NE    = 75;
    // tolF applies to residuals in the units of x and y, tolMinStep to relative changes of the
    // angles, and tolMinChange to the scaled gradient.
    double tolF	           = 1.0e-16;
    double tolMinChange    = 1.0e-08;
    double tolMinStep	   = 1.0e-16;
    double maxStepFactor   = 0.03665191429188092; // step limit 2.1 degrees

    PeDouble fret = new PeDouble(); 
    double gradient[] = new double[2];
    double xold[] = new double[2];
    PeBoolean check=new PeBoolean();

    final double a = params[0];
    final double e2 = params[1];
 
    final double centralMeridian = projParams[2];
    final double originLatitude = projParams[6];

    final double k0 = projParams[5];

    // Without precomputed constants the array is built for this call; a null result makes the
    // method report zero points.
    if( constants == null ) {
      PeConstants ret = PePrjGaussKruger.pcsconst().func(params, projParams);

      if( ret == null )
         return 0;

      constants = ret.getDvals();
    }

    // In the sphere case only dvals[0], which is a*k0, is needed.
    if (PeMacros.PE_SPHERE(e2))
      nu2k0 = constants[0];
    else {
      ep2 = constants[0];
      mu0 = constants[1];
      rr  = constants[2];

      System.arraycopy(constants, 3, r_coeff, 0, 102);
      System.arraycopy(constants, 105, lambda_coeff, 0, 18);
    }


    for( k = 0 ; k < npts ; k++ ) {
       // Each inout row is read as x then y and is overwritten with longitude then latitude.
       double xIn = inout[k][0];
       double yIn = inout[k][1];

       // alias for lat
       double phi;

       // alias for long
       double lambda;

       if (PeMacros.PE_SPHERE(e2)) {
         double expsum, sinval;
         // Spherical inverse in closed form: with D = x/(a*k0), sinval = sin(yarg)/cosh(D) and
         // lambda = atan2(sinh(D), cos(yarg)), both written using the two exponentials.
         double exparg = Math.exp(xIn/nu2k0);
         double exparg_neg = Math.exp(-xIn/nu2k0);
         double yarg = yIn/nu2k0 + originLatitude;

         /* compute sine */
         expsum = exparg + exparg_neg;
         sinval = 2.0*Math.sin(yarg)/expsum;

         // Rounding can push |sinval| just past one; clamping it to plus or minus one keeps asin
         // from returning NaN.
         phi = Math.asin( PeMacros.PE_ABS(sinval) <= 1.0 ? sinval : sinval > 0.0 ? 1 : -1);
         lambda =  Math.atan2( exparg - exparg_neg, 2.0*Math.cos(yarg) );

       } else { 
        /*
         * Series estimate of phi and lambda, refined below by a
         * Newton-Raphson search.
         */
        double mu = mu0 + yIn/(k0*rr);

        // mu inverts Forward's y = k0*rr*(mu - mu0), so phi starts as the latitude on the central
        // meridian with this northing; a mu within the tiny tolerance of zero maps straight to the
        // equator.
        phi = PeMacros.PE_ZERO_EPS(mu, 1.1102230246251565e-16) ?
                      0.0 : PeMath3.mu_to_phi_wconst(e2, mu, lambda_coeff);

        double cosphi = Math.cos(phi);

        // Here cos2phi and sin2phi are squares of cos and sin, not the double-angle values used in
        // Forward and pe_gauss_eqtn.
        double cos2phi = cosphi*cosphi;

        double sinphi = Math.sin(phi);

        double sin2phi = sinphi*sinphi;

        double tanphi = Math.tan(phi);
        double tan2 = tanphi*tanphi;

        double ep2cos2phi = ep2 * cos2phi;
        double ep2cos2tan2 = tan2 * ep2cos2phi;

        // xi is the easting in units of a*k0; the series below use even powers of xi for the
        // latitude and odd powers for the longitude offset.
        double xi = xIn/(a*k0);
        double xi2 = xi*xi;
     
        double oneMinusE2 = 1.0 - e2;
        // v is 1 - e2*sin^2(phi), and its powers scale each series term.
        double v   = 1.0 - e2 * sin2phi;
        double vs  = Math.sqrt(v);
        double v2  = v*v;
        double v3  = v2*v;
        double v4  = v2*v2;
        double v5  = v4*v;

        /* compute the phi series correction term */
       	double sr1 = v2/(2.0*oneMinusE2)*tanphi;        

       	double sr2 = v3/(24.0*oneMinusE2)*tanphi *
                      (5.0 + 3.0*tan2 + ep2cos2phi*
                              (1.0 - 4.0 * ep2cos2phi - 9.0 * tan2));

       	double sr3 = v4/(720.0*oneMinusE2)*tanphi *
                      (61.0 + tan2*(90.0 + 45.0*tan2) + ep2cos2phi*
                              (46.0 + ep2cos2phi*
                                      (-3.0 + ep2cos2phi*(100.0 + 88.0*ep2cos2phi)) +
                                      tan2*(-252.0 + ep2cos2phi*
                                             (-66.0 + ep2cos2phi*(84.0 - 192.0*ep2cos2phi)) +
                                              tan2*(-90.0 + 225.0*ep2cos2phi))));

        double sr4 = v5/(40320.0*oneMinusE2)*tanphi *
                      (1385.0 + tan2*(3633.0 + tan2*(4095.0 + 1575.0*tan2)));

        /* get the cos series term */
       	double ce1 = vs/cosphi;

      	double ce2 = vs*v/(6.0 * cosphi) * (1.0 + 2.0 * tan2 + ep2cos2phi);

      	double ce3 = vs*v2/(120.0 * cosphi) *
                      (5.0 + tan2*(28.0 + 24.0*tan2) + ep2cos2phi*
                              (6.0 + ep2cos2phi*(-3.0 - 4.0*ep2cos2phi) +
                                                 tan2*(8.0 + ep2cos2phi*(4.0 + 24.0*ep2cos2phi))));

      	double ce4 = vs*v3/(5040.0 * cosphi) *
                      (61.0 + tan2*(662.0 + tan2*(1320.0 + 720.0*tan2)));

      	// Applies corrections from xi^2 up to xi^8 to the latitude and from xi up to xi^7 to the
      	// longitude offset; these only approximate the inverse of the forward series, so the
      	// Newton search below refines them.
      	phi	  = phi + xi2*(-sr1 + xi2*(sr2 + xi2*(-sr3 + xi2*sr4 )));

        lambda  = xi * (ce1 + xi2*(-ce2 + xi2 *
                      ( ce3 - xi2*ce4 )));

        /* Newton-Raphson method */
        double lambdaGuess = lambda;
        // The series estimate is kept so that a failed line search can restore it.
        double phiGuess = phi;

        x[0] = lambda;
        x[1] = phi;

        // Fills the shared COEFFS with this point's targets; only x and y differ from one point to
        // the next.
        coeffs.a = a;
        coeffs.e2 = e2;
        coeffs.k0 = k0;
        coeffs.mu0 = mu0;
        coeffs.Rr = rr;
        coeffs.x = xIn;
        coeffs.y = yIn;
        coeffs.ep2 = ep2;
        coeffs.p_T_coeffs = r_coeff;
        coeffs.p_mu_const = lambda_coeff;

        int n = 2;
        check.val = false;

        // Residuals at the series estimate; an infinite one writes NaN for both outputs and leaves
        // the point out of result.
        pe_gauss_eqtn(n, x, coeffs, residuals);

        int converged=1;

        for( l = 0 ; l < n ; l++ )
          if ( PeDouble.isInfinity( residuals[l]) )
            converged=0;

        if( converged==0 ) {
          inout[k][1] = PeDouble.NaN();
          inout[k][0] = PeDouble.NaN();
          continue;
        }

        for( fret.val = 0.0, l = 0 ; l < n ; l++ )
          fret.val += residuals[l]*residuals[l];

        fret.val *= 0.5;

        double errorCorrTest = 0.0; // max (size) residual

        /* Test for initial guess being a root */
        for (l = 0 ; l < n ; l++ )
          if ( PeMacros.PE_ABS(residuals[l]) > errorCorrTest )
            errorCorrTest = PeMacros.PE_ABS(residuals[l]);

        int iterate = 1;
        // A series estimate already within 1e-18 of the target in both coordinates is kept without
        // iterating.
        if (errorCorrTest < tolF*0.01) {
          check.val = false;
          iterate = 0;
        }

        if (iterate != 0) {
          double xsum = 0.0;
          for (l = 0 ; l < n ; l++ ) {
             xsum += x[l]*x[l];
          }

          // The step limit grows with the length of x but never drops below maxStepFactor*n.
          // Example: x = (0.1, 0.8) has length about 0.81, which is below n = 2, so stpmx =
          // 2*0.0367 = 0.0733 radians.
          double stpmx =  maxStepFactor * PeMacros.PE_MAX(Math.sqrt(xsum), n);

          for( int max_iter = 0 ; max_iter < maxIterations_NE ; max_iter++) {

            // Residuals and the Jacobian are recomputed at the start of each iteration because
            // pe_ludcmp overwrites jac with its factors.
            pe_gauss_eqtn(n, x, coeffs, residuals);
            pe_gauss_jacobian(n, x, coeffs, jac);

            /* Gradient: transpose of the Jacobian times the residuals */
            for( l = 0 ; l < n ; l++ ) {
              double sum = 0.0;
              for( int m = 0 ; m < n ; m++ )
                sum += jac[m][l]*residuals[m];
              gradient[l] = sum;
            }

            // fold is f at xold, taken from the previous line search or, on the first pass, from
            // the initial evaluation; p starts as -residuals so that pe_lubksb turns it into the
            // Newton step solving jac*p = -F.
            double fold = fret.val;
            for( l = 0 ; l < n ; l++ ) {
              xold[l] = x[l];
              p[l] = -residuals[l];
            }

            /* Solve matrix eq. using forward and backward substitution */
            pe_ludcmp( n, jac, index, d);
            pe_lubksb( n, jac, index, p);

            // On success, x, residuals and fret hold the accepted point.
            if( !pe_lnsrch( n, xold, gradient, coeffs, fold, stpmx,
                            x, residuals, p, fret, check ) ) {
              /* Failure; fall back to the series estimate */
              x[0] = lambdaGuess;
              x[1] = phiGuess;
              break;
            }

            errorCorrTest = 0.0;
            for (l = 0 ; l < n ; l++ )
              if ( PeMacros.PE_ABS(residuals[l]) > errorCorrTest ) errorCorrTest = PeMacros.PE_ABS(residuals[l]);

            /* Test for convergence on the residuals */
            if( errorCorrTest < tolF ) {
              check.val = false;
              break;
            }

            // check means the line search ran out of step length; the loop stops and keeps xold,
            // which the search restored into x.
            if( check.val ) {
              /* Test for a zero gradient */
              double test = 0.0;
              double den = PeMacros.PE_MAX(fret.val, n*0.5);
              for (l = 0 ; l < n ; l++ ) {
                double temp = PeMacros.PE_ABS(gradient[l])*PeMacros.PE_MAX(PeMacros.PE_ABS(x[l]), 1.0)/den;
                if (temp > test)
                  test = temp;
              }

              int c_status = (test < tolMinChange ? 1 : 0);
              break;
            }

            /* Test for convergence on the step */
            double test = 0.0;
            // Stops when no angle changed by more than tolMinStep relative to max(|x|, 1).
            for( l = 0 ; l < n ; l++ ) {
              double temp = PeMacros.PE_ABS(x[l]-xold[l])/PeMacros.PE_MAX(PeMacros.PE_ABS(x[l]), 1.0);
              if (temp > test)
                test = temp;
            }

            if (test < tolMinStep) {
              check.val = false;
              break;
            }
          }

          // Reached after convergence, after a fallback to the series estimate, or after
          // maxIterations_NE iterations; in each case x holds the answer that is written.
          lambda = x[0];
          phi = x[1];
        }
       } /*Ellipsoid case */

       inout[k][1] = phi;

       // lambda is an offset from the central meridian, so the meridian is added back before
       // PeMath.delta reduces the longitude.
       inout[k][0] = PeMath.delta(lambda + centralMeridian);

       // result counts only points written with a solved position; the NaN path skips it.
       result++;
    }

    return result;
  }

} // END: Inverse


/**
 * class Forward
 */
final class Forward implements PeProjectionFunction {

  /**
   * Longitude/latitude to projected x/y.
   */
  @Override
  public int  func(  double params[],
                     double projParams[],
                     int npts,
                     double inout[][], 
                     int ivals[],
                     double constants[]
                  ) 
  {
    // Constant handling mirrors Inverse: the same dvals layout, with mConstants holding the 18
    // rectifying constants and r_coeff holding the 102 series coefficients.
    int result=0, k;
    final double a=params[0], e2=params[1];
    final double centralMeridian = projParams[2],
                 k0 = projParams[5],
                 originLatitude = projParams[6];
    double y, x;
    double phi, l2, lambdaNorm, mu;
    double ep2 = 0.0, mu0 = 0.0, rr = 0.0;
    double k0a = 0.0, halfK0a = 0.0;
    double cosphi;
    double nu_k0, sin2phi, cos2phi;
    double NTerm[] = new double[10];
    double LTerm[] = new double[10];
    double mConstants[] = new double[18];
    double r_coeff[] = new double[102];

    if( constants == null ) {
      PeConstants ret = PePrjGaussKruger.pcsconst().func(params, projParams);

      if( ret == null )
          return 0;

      constants = ret.getDvals();
    }

    if (PeMacros.PE_SPHERE(e2)) {
      k0a = constants[0];
      halfK0a = constants[1];
    }
    else {
      ep2 = constants[0];
      mu0 = constants[1];
      rr  = constants[2];

      System.arraycopy(constants, 3, r_coeff, 0, 102);
      System.arraycopy(constants, 105, mConstants, 0, 18);
    }


    for( k = 0 ; k < npts ; k++ ) {
      // Each inout row is read as longitude then latitude and is overwritten with x then y.
      phi = inout[k][1];

      // The longitude offset from the central meridian, passed through PeMath.delta.
      lambdaNorm = PeMath.delta(inout[k][0] - centralMeridian);

      if (PeMacros.PE_SPHERE( e2 )) {
        // keep phi off the poles
        if( PeMacros.PE_EQ( PeMacros.PE_ABS(phi), 1.5707963267948966)) phi = PeMacros.PE_SGN( 1.570796326794891, phi );

        // Spherical forward in closed form: x = a*k0*atanh(b), written as half a log ratio, and y
        // = a*k0 times (atan2(tan(phi), cos(lambdaNorm)) minus the origin latitude).
        double b = Math.cos(phi)*Math.sin(lambdaNorm);
        // A b that PE_EQ judges equal to plus or minus one would make the log ratio infinite, so
        // it is pulled just inside.
        if( PeMacros.PE_EQ( PeMacros.PE_ABS(b), 1.0)) b = PeMacros.PE_SGN( 0.9999999999999964, b );

        x = halfK0a * Math.log((1.0 + b)/(1.0 - b)); 
        y = k0a*(Math.atan2(Math.tan(phi), Math.cos(lambdaNorm)) - originLatitude);
      } else {
        // keep phi off the poles
        if( PeMacros.PE_EQ( PeMacros.PE_ABS(phi), 1.5707963267948966 )) phi = PeMacros.PE_SGN( 1.570796326794891, phi );

        // nu_k0 scales every term of both series.
        nu_k0 = k0 * PeMath.n(a, e2, phi);


        l2 = lambdaNorm * lambdaNorm;

        cosphi = Math.cos(phi);
        sin2phi = Math.sin(2.0*phi);
        cos2phi = Math.cos(2.0*phi);

        // mu must come from the same rectifying constants that PCSConstFunc used for mu0, so that
        // y is zero at the origin latitude on the central meridian.
        mu = PeMath3.phi_to_mu_wconst( e2, phi, mConstants );

        y = k0*rr*(mu - mu0);

        NTerm[0] = nu_k0/4.0*sin2phi;
        NTerm[1] = nu_k0/192.0*sin2phi * (r_coeff[0] + cos2phi *
                    (r_coeff[1] + cos2phi * (r_coeff[2] + cos2phi*r_coeff[3])));
        NTerm[2] = nu_k0/23040.0*sin2phi * 
                   (r_coeff[4] + cos2phi * (r_coeff[5] + cos2phi * 
                    (r_coeff[6] + cos2phi * (r_coeff[7] + cos2phi * 
                    (r_coeff[8] + cos2phi * (r_coeff[9] + cos2phi * 
                    r_coeff[10])))))); 

        NTerm[3] = nu_k0/80640.0*sin2phi * (-148.0 + cos2phi *
                   (63.0 + cos2phi * (840.0 + cos2phi * 630.0)));
       
        // Adds the even-power longitude terms to the meridian distance; at lambdaNorm = 0 they
        // vanish and y is k0*rr*(mu - mu0).
        y = (y + l2*(NTerm[0] + l2*(NTerm[1] + 
       	    l2*(NTerm[2] + l2*NTerm[3]))));

        LTerm[0] = nu_k0*cosphi;

        LTerm[1] = nu_k0/24.0*cosphi * (ep2 + cos2phi*
                   (4.0 + ep2 * (2.0 + cos2phi)));

        LTerm[2] = nu_k0/1920.0*cosphi * 
                   (r_coeff[11] + cos2phi * 
                   (r_coeff[12] + cos2phi * (r_coeff[13] + cos2phi * 
                   (r_coeff[14] + cos2phi * (r_coeff[15] + cos2phi * 
                    r_coeff[16])))));

        LTerm[3] = nu_k0/5040.0*cosphi *
                   (-30.0 + cos2phi * (-59.0 + cos2phi * 
                    (60.0 + cos2phi * 90.0)));

        // The easting is odd in lambdaNorm, so a negative offset from the central meridian gives a
        // negative x.
        x = lambdaNorm * (LTerm[0] + l2*(LTerm[1] + 
             l2*(LTerm[2] + l2*LTerm[3]))); 
      }

     /*
      * Set the final answers for this lat/lon pair.
      */

      inout[k][0] = x;
      inout[k][1] = y;

      // Every input point is counted, since this path never skips one.
      result++;
    }

    return result;
  }

} // END: Forward

}
