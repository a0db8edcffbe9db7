/*
 * Models a spheroid by its semimajor axis and its flattening, with a header of type 2048 that
 * holds the name, status and code. An instance comes from the validating constructor (status 1),
 * or from fromString, which tokenizes text and passes the token list to parse (status 2). The text
 * form carries inverse flattening: parse inverts it on the way in and toString inverts it on the
 * way out, so 298.257223563 in text becomes about 0.0033528 in mFlattening and back again. Names
 * pass through PeSynonym.lookup with the empty PeSpheroidSyns table. getAuth builds the authority
 * from the header code when first asked and caches it.
 */
package com.esri.sde.sdk.pe.engine;

public final class PeSpheroid
    extends PeObject
{
    private PeAuthority mAuthority;
    /**
     * Semimajor axis, kept non-negative by both the constructor and parse.
     */
    private double mAxis;
    /**
     * True flattening, from 0 for a sphere up to 1, never the inverse flattening used in text.
     */
    private double mFlattening;

    /**
     * Resets every field, and the constructors call it before assigning, so a parse on a new
     * object starts from an empty header with no authority.
     */
    private void init()
    {
        mHdr = new PeHeader(2048);
        mAuthority = null;
        mAxis = 0.0;
        mFlattening = 0.0;
    }

    PeSpheroid()
    {
        init();
    }

    public PeSpheroid(String name, double axis, double flat)
        throws PeProjectionException
    {
        final String esriFunctionName = "PeSpheroid()";
        
        // The limits are: a name under 80 characters, a non-negative axis, and a flattening within
        // [0,1]. Here the argument is the true flattening, not the inverse value the text form
        // uses.
        if (name != null && name.length() >= 80)
            throw new PeProjectionException(esriFunctionName, 354, name);
        if (axis < 0.0)
            throw new PeProjectionException(esriFunctionName, 302, PeConvert.dtoa(axis));
        if (flat < 0.0 || flat > 1.0)
            throw new PeProjectionException(esriFunctionName, 303, PeConvert.dtoa(flat));

        init();

        // A null name becomes "", since lookup returns "" for null.
        mHdr.setName(PeSynonym.lookup(name, PeSpheroidSyns.getList()));
        mHdr.setStatus(1);

        mAuthority = null;
        mAxis = axis;
        mFlattening = flat;
    }

    /**
     * Turns any argument error into a null result instead of an exception.
     */
    public static PeSpheroid fromArgs(String name, double axis, double flat)
    {
        PeSpheroid    result = null;

        try
        {
            result = new PeSpheroid(name, axis, flat);
        }
        catch (PeProjectionException ignore)
        {
            result = null;
        }

        return (result);
    }

    public static PeSpheroid fromString(String txt)
        throws PeProjectionException
    {
        if (txt == null)
            throw new PeProjectionException("PeSpheroid.fromString()", 456);
        PeTokenList list = new PeTokenList();

        // A nonzero status from the tokenizer yields null instead of an exception. Errors inside
        // parse still propagate as PeProjectionException.
        if (list.parse(txt, "spheroid") != 0)
            return (null);

        PeSpheroid result = new PeSpheroid();
        // The end index that parse returns is not needed here because the text holds a single
        // spheroid.
        result.parse(list, 0);
        list.Delete();
        return (result);
    }

    /**
     * The header and the authority are copied through their own clone methods, not shared, so
     * calling Delete on the copy leaves this object's header and authority in place.
     */
    public PeObject clone()
    {
        PeSpheroid result = new PeSpheroid();

        result.mAxis = this.mAxis;
        result.mFlattening = this.mFlattening;
        result.mHdr = this.mHdr.clone();
        result.mAuthority = this.mAuthority == null ? null : this.mAuthority.clone();
        return (result);
    }

    /**
     * Leaves mHdr null, so methods that read the header, such as getAuth, must not be called
     * afterwards.
     */
    public void Delete()
    {
        mHdr.Delete();
        mHdr = null;
        if (mAuthority != null)
            mAuthority.Delete();
        mAuthority = null;
    }

    public boolean isEqual(PeObject ob)
    {
        if (ob == null || !(ob instanceof PeSpheroid))
            return (false);
        return (isEqual((PeSpheroid)ob));
    }

    /**
     * The name is compared loosely (case and separators ignored), and the axis and flattening
     * through PE_EQ. The authority takes no part in equality.
     */
    public boolean isEqual(PeSpheroid sphd)
    {
        if (sphd != null)
            return (PeString.equals(getName(), sphd.getName()) &&
                PeMacros.PE_EQ(mAxis, sphd.mAxis) &&
                PeMacros.PE_EQ(mFlattening, sphd.mFlattening));
        return (false);
    }

    public String toString()
    {
        return (toString(0));
    }

    /**
     * Bit 2 adds the authority and passes control through unchanged. Bit 1 alone adds the
     * authority but clears bits 1 and 2 first. So control 1 calls auth.toString(0), while control
     * 3 calls auth.toString(3).
     */
    public String toString(int control)
    {
        PeAuthority auth = null;

        if ((control & 2) != 0)
            auth = this.getAuth();
        else if ((control & 1) != 0)
        {
            auth = this.getAuth();
            control &= ~3;
        }

        // Writes inverse flattening and writes 0 for a sphere instead of dividing by zero. For
        // example, a flattening of 0.0033528 is written as about 298.257.
        double flat = (this.mFlattening != 0.0) ? (1.0 / this.mFlattening) : 0.0;
        // Produces SPHEROID["name",axis,inverseFlattening], with ",AUTHORITY..." appended before
        // the closing bracket when an authority is included.
        String buf = "spheroid".toUpperCase() +
            "[\"" + this.getName() + "\"," +
            PeConvert.dtoa(this.mAxis) + "," +
            PeConvert.dtoa(flat);

        if (auth != null)
            buf += "," + auth.toString(control);

        buf += "]";

        return (buf);
    }

    /**
     * Only a positive header code produces an authority. If construction fails, null is stored, so
     * a later call tries again.
     */
    public PeAuthority getAuth()
    {
        if (mAuthority != null)
            return (mAuthority);

        if (mHdr.getCode() > 0)
        {
            try
            {
                mAuthority = new PeAuthority(mHdr);
            }
            catch (PeProjectionException e)
            {
                mAuthority = null;
            }
            return (mAuthority);
        }
        return (null);
    }

    /**
     * Deletes the current authority before taking the new one, so the spheroid owns whatever it is
     * given.
     */
    public void setAuth(PeAuthority auth)
    {
        if (mAuthority != null)
            mAuthority.Delete();
        mAuthority = auth;
    }

    public double getAxis()
    {
        return (mAxis);
    }

    public double getFlattening()
    {
        return (mFlattening);
    }

    /**
     * First eccentricity squared, e² = f(2 − f). For example, f = 1/298.257223563 gives about
     * 0.00669438, and a sphere (f = 0) gives 0.
     */
    public double getESquared()
    {
        return (mFlattening * (2.0 - mFlattening));
    }

    /**
     * b = a(1 − f). For example, a = 6378137 and f = 1/298.257223563 give about 6356752.314.
     */
    public double getSemiminorAxis()
    {
        return (mAxis * (1.0 - mFlattening));
    }
    
    /**
     * Reads the component starting at token iTok and returns the index just past its last nested
     * token, so a caller can continue with the next component.
     */
    int parse(PeTokenList list, int iTok)
        throws PeProjectionException
    {
        final String esriFunctionName = "PeSpheroid.parse()";
        final String expectedToken = "spheroid";
        
        int    endTok = 0;
        String name = null;
        PeAuthority auth = null;
        double    major = 0.0;
        double    sphFlat = 0.0;
        PeDouble major_ptr = new PeDouble(0.0);
        PeDouble sphFlat_ptr = new PeDouble(0.0);

        /*
         * Get end of this component.
         */
        if (iTok >= list.getSize())
            throw new PeProjectionException(esriFunctionName, 462, PeConvert.itoa(iTok));

        int level = list.getLevel(iTok);
        int ii;

        // Tokens deeper than the keyword's level belong to this component. The scan stops at the
        // first token back at that level or shallower.
        for (ii = iTok + 1; 
                ii < list.getSize() && list.getLevel(ii) > level; ii++)
            ;

        endTok = ii;

        /*
         * Must have at least 4 tokens. "spheroid", name, number, number
         */
        if ((endTok - iTok) < 4)
            throw new PeProjectionException(esriFunctionName, 459);

        if (!PeString.equals(list.getString(iTok), expectedToken))
            throw new PeProjectionException(esriFunctionName, 466, expectedToken);

        iTok++;
        // The name must be a direct child of the keyword, not nested further.
        if (list.getLevel(iTok) > level + 1)
            throw new PeProjectionException(esriFunctionName, 465);
        name = list.getString(iTok++);

        major = PeConvert.atod(list.getString(iTok++));
        if (major < 0.0)
            throw new PeProjectionException("PeSpheroid()", 420, 
                PeConvert.dtoa(major));

        sphFlat = PeConvert.atod(list.getString(iTok++));
        // An inverse flattening of 0 means a sphere. Any other value must be at least 1 so that
        // the flattening stays at or below 1. For example, 0.5 is rejected, while 298.257 becomes
        // f ≈ 0.003353.
        if (sphFlat != 0.0 && sphFlat < 1.0)
            throw new PeProjectionException("PeSpheroid()", 421, 
                PeConvert.dtoa(sphFlat));
        // The text holds the inverse flattening
        if (!PeMacros.PE_ZERO(sphFlat))
            sphFlat = 1.0 / sphFlat;

        major_ptr.val = major;
        sphFlat_ptr.val = sphFlat;
        // The validator receives the values in PeDouble holders and may replace them, so the
        // values are read back from the holders afterwards.
        PeUnitValidate.validateSpheroid(name, major_ptr, sphFlat_ptr);
        major = major_ptr.val;
        sphFlat = sphFlat_ptr.val;


        /*
         * Get authority and skip unknown keywords.
         */
        for (ii = iTok; ii < endTok; )
        {
            // Every remaining token must sit below the keyword, and one shallower than that means
            // the token list is malformed.
            if (list.getLevel(ii) < level + 1)
                throw new PeProjectionException("PeSpheroid()", 460);

            if (PeString.equals(list.getString(ii), "authority"))
            {
                /*
                 * Get authority.
                 */
                if (auth != null)
                    throw new PeProjectionException("PeSpheroid()", 403);
                auth = new PeAuthority();
                ii = auth.parse(list, ii);
            }
            else
            {
                /*
                 * Unknown keyword, skip to end
                 */
                int start = ii;
                // Skips the unknown keyword together with all tokens nested under it.
                for (ii++; ii < endTok && list.getLevel(ii) > list.getLevel(start); ii++)
                    ;
            }
        }
        /*
         * Need to sort out names to canonical form.
         */
        mHdr.setName(PeSynonym.lookup(name, PeSpheroidSyns.getList()));
        // Status 2 marks a spheroid read from text, where the constructor sets 1.
        mHdr.setStatus(2);

        mAuthority = auth;
        mAxis = major;
        mFlattening = sphFlat;

        return (endTok);

    }
}
