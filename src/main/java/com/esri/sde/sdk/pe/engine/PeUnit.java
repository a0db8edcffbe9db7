package com.esri.sde.sdk.pe.engine;

public class PeUnit extends PeObject
{

	protected double mFactor;
	protected String mDisplay;
	protected String mPlural;
	protected String mAbbr;
	protected PeAuthority mAuthority;
	protected int mRefcode;

	/**
	 * Package-level constructor.
	 */
	PeUnit() {
		init();
	}

	/**
	 * Constructs a PeUnit object with given name and conversion factor.
	 * The conversion factor should be a
	 * numerical value that converts the units represented to meters,
	 * if the units are linear, or to radians, if the units are angular.
	 */
	public PeUnit(final String name, final double factor)
		throws PeProjectionException {

		String unitName;
		double unitFactor;

		if (name != null && name.length() >= 80) {
			throw new PeProjectionException("PeUnit()",
							354,
							name);
		}

		if (factor <= 0.0) {
			throw new PeProjectionException("PeUnit()",
							304,
							PeConvert.dtoa(factor));
		}

		// The name is mapped through the synonym lists first, so the factor is matched against the
		// canonical table name. The matched table value, not the argument, is stored.
		unitName = fixName(name);
		unitFactor = PeUnitValidate.validateAny(factor, unitName);

		init();

		mHdr.setName(unitName);
		mHdr.setStatus(1);
		mPlural = null;
		mAbbr = null;
		mAuthority = null;
		mFactor = unitFactor;
		mRefcode = 0;
	}

	/**
	 * Constructs a PeUnit object with given name, display name, plural name,
	 * abbreviation and conversion factor. The conversion factor should be a
	 * numerical value that converts the units represented to meters,
	 * if the units are linear, or to radians, if the units are angular.
	 */
	public PeUnit(final String name, 
		      final String display, 
		      final String plural,
		      final String abbr, 
		      final double factor)
		throws PeProjectionException {

		String unitName;
		double unitFactor;

		if (name != null && name.length() >= 80) {
			throw new PeProjectionException("PeUnit()",
							354,
							name);
		}

		if (factor <= 0.0) {
			throw new PeProjectionException("PeUnit()",
							304,
							PeConvert.dtoa(factor));
		}

		unitName = fixName(name);
		unitFactor = PeUnitValidate.validateAny(factor, unitName);

		init();

		mHdr.setName(unitName);
		mHdr.setStatus(1);
		mDisplay = display;
		mPlural = plural;
		mAbbr = abbr;

		mAuthority = null;
		mFactor = unitFactor;
		mRefcode = 0;
	}

	/**
	 * Creates a new PeUnit object for the given input parameters and returns
	 * a reference to this new object.
	 */
	public static PeUnit fromArgs(final String name, final double factor) {
		// Returns null instead of throwing, so the error code is lost.
		PeUnit pu = null;
		try {
			pu = new PeUnit(name, factor);
		}
		catch (PeProjectionException pe) {
			pu = null;
		}
		return pu;
	}

	/**
	 * Creates a new PeUnit object for the given input parameters and returns
	 * a reference to this new object.
	 */
	public static PeUnit fromArgs(final String name, 
				      final String display, 
				      final String plural,
				      final String abbr, 
				      final double factor) {
		PeUnit pu = null;
		try {
			pu = new PeUnit(name, display, plural, abbr, factor);
		}
		catch (PeProjectionException pe) {
			pu = null;
		}
		return pu;
	}

	/**
	 * Creates a new PeUnit object from the given WKT and returns
	 * a reference to this new object.
	 *
	 * @param WktString WKT specification for the PeUnit object
	 * @return a reference to the newly created object.
	 * @exception PeProjectionException
	 */
	public static PeUnit fromString(final String WktString)
		throws PeProjectionException {

		PeUnit unit;
		PeTokenList tokens;

		if (WktString == null) {
			throw new PeProjectionException("PeUnit.fromString()",
							456);
		}

		tokens = new PeTokenList();
		// A tokenizer failure returns null, while a malformed unit group throws from parse.
		if (tokens.parse(WktString, "unit") != 0) {
			return null;
		}

		unit = new PeUnit();
		unit.parse(tokens, 0);
		tokens.Delete();

		return unit;
	}

	/**
	 * Clones a new PeUnit object from the current PeUnit object.
	 *
	 * @return a pointer to the newly created object.
	 */
	public PeObject clone() {
		// The header and authority are cloned; the strings are shared.
		PeUnit unit = new PeUnit();

		unit.mDisplay = mDisplay;
		unit.mFactor = mFactor;
		unit.mRefcode = mRefcode;
		unit.mPlural = mPlural;
		unit.mAbbr = mAbbr;
		unit.mHdr = mHdr.clone();
		unit.mAuthority = (mAuthority == null ? null : 
				   mAuthority.clone());

		return unit;
	}

	/**
	 * Deletes the PeUnit object from memory.
	 */
	public void Delete() {
		mHdr.Delete();
		mHdr = null;
		mDisplay = null;
		mPlural = null;
		mAbbr = null;
		if (mAuthority != null)
			mAuthority.Delete();
		mAuthority = null;
	}

	/**
	 * Checks for equality between the current PeUnit object and
	 * the given PeUnit object. Returns true if the names and the
	 * conversion factors of the two objects match. Otherwise
	 * returns false.
	 */
	public boolean isEqual(PeObject in_obj) {
		if (in_obj != null && in_obj instanceof PeUnit) {
			return isEqual((PeUnit)in_obj);
		}
		return false;
	}

	/**
	 * Only the name and the factor, compared with PE_EQ, decide equality. Display names and
	 * authority are ignored.
	 */
	public boolean isEqual(PeUnit in_obj) {
		if (in_obj != null) {
			return (PeString.equals(getName(), in_obj.getName()) &&
				PeMacros.PE_EQ(mFactor, in_obj.mFactor));
		}
		return false;
	}

	/**
	 * Converts the current PeUnit object to the corresponding WKT.
	 *
	 * @return a string corresponding to the current PeUnit object.
	 */
	public String toString() {
		return toString(0);
	}

	/**
	 * Converts the current PeUnit object to the corresponding WKT.
	 *
	 * @param wktFlags - flags selecting the authority and the long format.
	 * @return a string corresponding to the current PeUnit object.
	 */
	public String toString(int wktFlags)
	{
		String  str = "";
		int  flag = wktFlags;
		PeAuthority auth = null;

		/*  Bit 2 adds the authority and passes the flags on to it;
		 *  bit 1 adds the authority with those two bits cleared.
		 */
		if ((flag & 2) != 0)
		{
			auth = getAuth();
		}
		else
		if ((flag & 1) != 0)
		{
			auth = getAuth();
			flag &= ~3;
		}

		str = "unit".toUpperCase()+
			"[\"" + getName() + "\","+
			PeConvert.dtoa(mFactor);

		// Flag 0x40 appends the display, plural and abbreviation, each quoted.
		if ((wktFlags & 0x40) != 0)
		{
			str = str + ",\"";
			str = str + PeString.printable(mDisplay);
			str = str + "\"";
			str = str + ",\"";
			str = str + PeString.printable(mPlural);
			str = str + "\"";
			str = str + ",\"";
			str = str + PeString.printable(mAbbr);
			str = str + "\"";
		}

		if (auth != null)
			str += ","+auth.toString(flag);

		str += "]";

		return str;
	}

	/**
	 * Returns an authority (EPSG or ESRI) for the current PeUnit object.
	 */
	public PeAuthority getAuth() {
		if (mAuthority != null)
			return mAuthority;
		// The authority is built from the header code on first use and cached. If that fails, null
		// is returned and the next call tries again.
		if (mHdr.getCode() > 0) {
			try {
				mAuthority = new PeAuthority(mHdr);
			}
			catch (PeProjectionException pe) {
				mAuthority = null;
			}
			return mAuthority;
		}
		return null;
	}

	/**
	 * Sets an authority (EPSG or ESRI) for the current PeUnit object.
	 */
	public void setAuth(PeAuthority auth) {
		// The replaced authority is deleted, so any other reference to it sees a deleted object.
		if (mAuthority != null)
			mAuthority.Delete();
		mAuthority = auth;
	}

	/**
	 * Get the actual (long) name of the unit.
	 */
	public String getDisplay() {
		return mDisplay;
	}
	
	/**
	 * Get the plural (long) name of the unit.
	 */
	public String getPlural() {
		return mPlural;
	}
	
	/**
	 * Get the abbreviated name of the unit.
	 */
	public String getAbbr() {
		return mAbbr;
	}
	
	/**
	 * Returns conversion factor to express units represented in the current
	 * PeUnit object to meters, if the units are linear, or to radians, if
	 * the units are angular.
	 */
	public double getUnitFactor() {
		return mFactor;
	}

	protected void init() {
		mHdr = new PeHeader(768);
		mAuthority = null;
		mFactor = 0;
		mRefcode = 0;
	}

	private String fixName(String name) {
		name = PeSynonym.lookup(name, PeAngunitSyns.getList());
		name = PeSynonym.lookup(name, PeLinunitSyns.getList());
		return name;
	}

	/**
	 * Reads one UNIT group starting at tok and returns the index just past it. The layout is
	 * keyword, name and factor, then optional plain strings and subgroups.
	 */
	int parse(final PeTokenList tokens, int tok)
		throws PeProjectionException {

		String name = null;
		double factor;
		String display = null;
		String plural = null;
		String abbr = null;
		PeAuthority auth = null;
		String unitName;
		double unitFactor;

		int level, endTok;

		if (tok >= tokens.getSize()) {
			throw new PeProjectionException("PeUnit.parse()",
							462,
							PeConvert.itoa(tok));
		}

		level = tokens.getLevel(tok);
		// endTok is the first token not nested deeper than the keyword, which ends this group.
		endTok = tok + 1;
		while (endTok < tokens.getSize() &&
		       tokens.getLevel(endTok) > level)
			endTok++;

		// The keyword, name and factor are all required.
		if (endTok - tok < 3) {
			throw new PeProjectionException("PeUnit.parse()",
							459);
		}

		if (! PeString.equals(tokens.getString(tok), "unit")) {
			throw new PeProjectionException("PeUnit.parse()",
							466,
							"unit");
		}
		++tok;

		// The name must be a direct child, not the start of a nested group.
		if (tokens.getLevel(tok) > level + 1) {
			throw new PeProjectionException("PeUnit.parse()",
							465);
		}

		name = tokens.getString(tok);
		++tok;

		factor = PeConvert.atod(tokens.getString(tok));
		if (factor <= 0.0) {
			throw new PeProjectionException("PeUnit.parse()",
							422,
							PeConvert.dtoa(factor));
		}
		++tok;

		while (tok < endTok) {

			boolean no_subgroups = true;

			if (PeString.equals(tokens.getString(tok), "authority")) {
				if (auth != null) {
					throw new PeProjectionException("PeUnit.parse()",
									403);
				}
				auth = new PeAuthority();
				// auth.parse returns the index after the authority group.
				tok = auth.parse(tokens, tok);
			}
			else {
				if (tok + 1 < endTok &&
				    tokens.getLevel(tok + 1) > tokens.getLevel(tok))
					no_subgroups = false;

				if (no_subgroups) {
					// Plain strings fill display, plural and abbreviation in that order; later
					// ones overwrite the abbreviation.
					if (display == null)
						display = tokens.getString(tok);
					else if (plural == null)
						plural = tokens.getString(tok);
					else
						abbr = tokens.getString(tok);
					++tok;
				}
				else { /* Bypass other subgroups */
					// Subgroups other than an authority are skipped whole, by depth.
					level = tokens.getLevel(tok);
					tok++;
					while (tok < endTok &&
					       tokens.getLevel(tok) > level)
						tok++;
				}
			}
		}

		unitName = fixName(name);
		unitFactor = PeUnitValidate.validateAny(factor, unitName);

		mHdr.setName(unitName);
		// Parsed units get status 2, constructed ones status 1.
		mHdr.setStatus(2);

		mAuthority = auth;
		mDisplay = display;
		mPlural = plural;
		mAbbr = abbr;
		mFactor = unitFactor;

		return endTok;
	}
}
