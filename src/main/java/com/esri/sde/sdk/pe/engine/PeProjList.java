package com.esri.sde.sdk.pe.engine;

/**
 * <p>The PeProjList object provides access to the internal list
 * of projections</p>
 */
public final class PeProjList {
	/* ======================================================================================== */
	/* Registry static public class functions */
	/* ======================================================================================== */
	/**
	 * Get a projection from the list
	 * @param pcode Projection code
	 * @return The projection or null
	 */
	public static PeProjListEntry getEntry(int pcode) {
		// Linear scan; the first entry with a matching code is returned.
		for (int i = 0; i < getSize(); i++) {
			if (pcode == PeProjListTable.mList[i].mCode) {
				return PeProjListTable.mList[i];
			}
		}

		return null;
	}


	/**
	 * Get a projection by name from the list
	 * @param pname Projection name
	 * @return The projection or null
	 */
	public static PeProjListEntry getEntry(String pname) {
		// Null is rejected before the synonym lookup.
		if (pname == null) {
			return null;
		}

		// Resolve synonym if one exists
		pname = PeSynonym.lookup(pname,PeProjectionSyns.getList());

		for (int i = 0; i < getSize(); i++) {
			if (PeString.equals(pname,PeProjListTable.mList[i].mName)) {
				return PeProjListTable.mList[i];
			}
		}

		return null;
	}


	/**
	 * Get a projection from the list
	 * @param pcode Projection code
	 * @return The projection or null
	 */
	public static PeProjection getProjection(int pcode) {
		PeProjListEntry pe = getEntry(pcode);

		if (pe != null) {
			try {
				// The projection is rebuilt from the entry name, not the code. A constructor
				// exception gives null and is not passed on.
				return (new PeProjection(pe.mName));
			} catch (PeProjectionException e) {
				// Fall through and return null
			}
		}

		return null;
	}


	/**
	 * Get a projection by name from the list
	 * @param pname Projection name
	 * @return The projection or null
	 */
	public static PeProjection getProjection(String pname) {
		PeProjListEntry pe = getEntry(pname);

		if (pe != null) {
			try {
				return (new PeProjection(pe.mName));
			} catch (PeProjectionException e) {
				// Fall through and return null
			}
		}

		return null;
	}
	/**
	 * Fill in projection
	 * @param proj Projection to fill in
	 */
	public static void fillProjection(PeProjection proj) {
		// Looked up by name, so a projection with no code yet gains its code and authority here.
		// With no match it is left unchanged.
		PeProjListEntry pe = getEntry(proj.getName());

		if (pe != null) {
			proj.setCode(pe.mCode, pe.mAuthName, pe.mAuthVersion);
		}
	}


	/**
	 * Set code in projection
	 * @param proj Projection to set code
	 */
	public static void setCode(PeProjection proj) {
		// Looked up by the current code; an unknown code leaves the projection unchanged.
		PeProjListEntry pe = getEntry(proj.getCode());

		if (pe != null) {
			proj.setCode(pe.mCode, pe.mAuthName, pe.mAuthVersion);
		}
	}


	/**
	 * Get projection code by index
	 * @param index Index number
	 * @return Code of the specified projection in the list, or -1
	 */
	public static int getCode(int index) {
		// Out-of-range indexes, negatives included, give -1 rather than an exception.
		if (index >= 0 && index < getSize()) {
			return (PeProjListTable.mList[index].mCode);
		}

		return -1;
	}


	/**
	 * Get projection name by index
	 * @param index Index number
	 * @return Name of the specified projection in the list, or null
	 */
	public static String getName(int index) {
		if (index >= 0 && index < getSize()) {
			return (PeProjListTable.mList[index].mName);
		}

		return null;
	}


	/**
	 * How many projections are on the list
	 * @return Size of the list
	 */
	public static int getSize() {
		return (PeProjListTable.mList.length);
	}


	/**
	 * Get function for projection
	 * @param proj Projection to get function for
	 * @return Function for projection
	 */
	static PeProjectionFunction getForward(PeProjection proj) {
		// Forward, inverse and PCS constants lookups go by code, so they return null until the
		// projection's code matches an entry. getPCSconstfunc can also return null for an entry
		// registered without one.
		PeProjListEntry pe = getEntry(proj.getCode());

		if (pe != null) {
			return pe.mFwd;
		}

		return null;
	}


	/**
	 * Inverse function for projection
	 * @param proj Projection to get function for
	 * @return Function for projection
	 */
	static PeProjectionFunction getInverse(PeProjection proj) {
		PeProjListEntry pe = getEntry(proj.getCode());

		if (pe != null) {
			return pe.mInv;
		}

		return null;
	}


	/**
	 * PCS constant function for PCS
	 * @param proj Projection to get PCS constant for
	 * @return PCS constant function
	 */
	static PePCSConstFunction getPCSconstfunc(PeProjection proj) {
		PeProjListEntry pe = getEntry(proj.getCode());

		if (pe != null) {
			return pe.mPCSconstfunc;
		}

		return null;
	}


	/**
	 * Get GCS horizon function for projection
	 * @param proj Projection
	 * @return Horizon function for projection
	 */
	static PeHorizonFunction getHorizonGCS(PeProjection proj) {
		// Horizon, defaults and info lookups are delegated to PeHorzList, not taken from this
		// table.
		return (PeHorzList.getHorizonGCS(proj));
	}


	/**
	 * Get PCS horizon function for projection
	 * @param proj Projection
	 * @return Horizon function for projection
	 */
	static PeHorizonFunction getHorizonPCS(PeProjection proj) {
		return (PeHorzList.getHorizonPCS(proj));
	}


	/**
	 * Get GCS horizon function for projection for raster data
	 * @param proj Projection
	 * @return Horizon function for projection
	 */
	static PeHorizonFunction getHorizonGCSRaster(PeProjection proj) {
		return (PeHorzList.getHorizonGCSRaster(proj));
	}


	/**
	 * Get PCS horizon function for projection for raster data
	 * @param proj Projection
	 * @return Horizon function for projection
	 */
	static PeHorizonFunction getHorizonPCSRaster(PeProjection proj) {
		return (PeHorzList.getHorizonPCSRaster(proj));
	}


	/**
	 * Get PCS defaults function for projection
	 * @param proj Projection
	 * @return Defaults function for projection
	 */
	static PePCSDefaultsFunction getDefaultsFunc(PeProjection proj) {
		return (PeHorzList.getDefaultsFunc(proj));
	}


	/**
	 * Get PCS info function for projection
	 * @param proj Projection
	 * @return Info function for projection
	 */
	static PePCSInfoFunction getInfoFunc(PeProjection proj) {
		return (PeHorzList.getInfoFunc(proj));
	}
	/* end getInfoFunc */

}
/* end PeProjList class */
