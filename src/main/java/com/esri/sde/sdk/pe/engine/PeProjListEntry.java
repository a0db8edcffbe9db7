package com.esri.sde.sdk.pe.engine;

/**
 * <p>PeProjListEntry object</p>
 */
public final class PeProjListEntry {

	/* ======================================================================================== */
	/* Variables */
	/* ======================================================================================== */
	int mCode;							// Projection code
	/**
	 * Fields are package-private with no setters. The getters expose code, name and authority but
	 * not the functions.
	 */
	String mAuthName, mAuthVersion;		// Authority name and version
	String mName;						// Name of projection
	PeProjectionFunction mFwd;			// Forward transform function
	PeProjectionFunction mInv;			// Inverse transform function
	PePCSConstFunction mPCSconstfunc;	// PCS constants function

	/* ======================================================================================== */
	/* Constructor */
	/* ======================================================================================== */
	/**
	 * Constructor for PeProjList Entry
	 * @param code Projection code
	 * @param authname Authority name
	 * @param authversion Authority version
	 * @param name Projection name
	 * @param fwdfunc Forward projection function
	 * @param invfunc Inverse projection function
	 * @param pcfunc PCS constants function
	 */
	PeProjListEntry(int code, String authname, String authversion, String name,
		PeProjectionFunction fwdfunc, PeProjectionFunction invfunc,
		PePCSConstFunction pcfunc) {
		// code is the key for getEntry(int) and the function lookups; name is the key for lookups
		// by name.
		mCode          = code;
		mAuthName      = authname;
		mAuthVersion   = authversion;
		mName          = name;
		mFwd           = fwdfunc;
		mInv           = invfunc;
		// pcfunc may be null, as for Winkel II, so callers of getPCSconstfunc must allow for null.
		mPCSconstfunc  = pcfunc;

		return;
	}


	/* ======================================================================================== */
	/* Public functions */
	/* ======================================================================================== */
	/**
	 * Get projection code
	 * @return Projection code
	 */
	public int getCode() {
		return mCode;
	}


	/**
	 * Get projection name
	 * @return Projection name
	 */
	public String getName() {
		return mName;
	}


	/**
	 * Get projection authority name
	 * @return Projection authority name
	 */
	public String getAuthName() {
		return mAuthName;
	}


	/**
	 * Get projection authority version
	 * @return Projection authority version
	 */
	public String getAuthVersion() {
		return mAuthVersion;
	}

}
/* end PeProjListEntry class */
