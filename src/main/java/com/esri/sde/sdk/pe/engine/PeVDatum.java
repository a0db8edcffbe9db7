/*
 * Models a vertical datum known by its name, with an optional authority, on a header created with
 * type 64, the code PeUtils maps to "vdatum". It is built from a name (status 1) or parsed from a
 * "vdatum" token list (status 2); either way the name is first normalized through the vertical
 * datum synonym table. The authority is either parsed, set, or built lazily from the header code
 * by getAuth and then cached. Equality compares names only.
 */
package com.esri.sde.sdk.pe.engine;

public final class PeVDatum extends PeHVDatum {

    /**
     * Cached authority; stays null until parsed, set, or derived from a positive header code by
     * getAuth.
     */
    private PeAuthority mAuthority;

    private void init() {
        // 64 is the vdatum type code from PeUtils.
        mHdr = new PeHeader(64);
        mAuthority = null;
    }

    /**
     * Package-private and leaves the name unset; fromString and clone use it and then fill the
     * fields themselves.
     */
    PeVDatum() {
        init();
    }

    public PeVDatum(String name
    ) throws PeProjectionException {
        // Names of 80 characters or more are rejected with error 354; a null name passes this
        // check and goes on to the synonym lookup.
        if (name != null && name.length() >= 80) {
            throw new PeProjectionException("PeVDatum()",
                                            354,
                                            name);
        }
        init();
        mHdr.setName(PeSynonym.lookup(name, PeVDatumSyns.getList()));
        mHdr.setStatus(1);
    }

    /**
     * Turns a constructor failure, such as an 80-character name, into a null result instead of an
     * exception.
     */
    public static PeVDatum fromArgs(String cname) {
        PeVDatum obj = null;
        try {
            obj = new PeVDatum(cname);
        } catch (PeProjectionException ex) {
            obj = null;
        }
        return (obj);
    }

    public static PeVDatum fromString(String value
    ) throws PeProjectionException {
        // Null input throws error 456, but a token-list parse failure returns null instead; errors
        // found later inside parse are thrown.
        if (value == null) {
            throw new PeProjectionException("PeVDatum.fromString()",
                                            456);
        }
        PeTokenList token_list = new PeTokenList();
        if (token_list.parse(value, "vdatum") != 0) {
            return (null);
        }
        PeVDatum object = new PeVDatum();
        object.parse(token_list, 0);
        token_list.Delete();
        return (object);
    }

    /**
     * Copies by calling clone on the header and on a non-null authority rather than assigning the
     * same references.
     */
    public PeObject clone() {
        PeVDatum object = new PeVDatum();
        object.mHdr = mHdr.clone();
        object.mAuthority = (mAuthority == null) ? null : mAuthority.clone();
        return (object);
    }

    /**
     * After this call mHdr is null, so the object must not be used again.
     */
    public void Delete() {
        mHdr.Delete();
        mHdr = null;
        if (mAuthority != null) {
            mAuthority.Delete();
        }
        mAuthority = null;
    }

    public boolean isEqual(PeObject that) {
        if (that == null || !(that instanceof PeVDatum)) {
            return (false);
        }
        return isEqual((PeVDatum) that);
    }

    /**
     * A PeHVDatum that is not a PeVDatum is never equal to this one.
     */
    public boolean isEqual(PeHVDatum that) {
        if (that == null || !(that instanceof PeVDatum)) {
            return (false);
        }
        return isEqual((PeVDatum) that);
    }

    /**
     * Only names are compared; two datums with the same name but different authorities or codes
     * count as equal.
     */
    public boolean isEqual(PeVDatum that) {
        if (that != null) {
            return (PeString.equals(getName(), that.getName()));
        }
        return (false);
    }

    public String toString() {
        return (toString(0));
    }

    /**
     * Bit 2 includes the authority and passes flags on unchanged; bit 1 alone also includes it but
     * clears bits 1 and 2 first. For a datum named "X", flags 0 give VDATUM["X"], and flags 1
     * append the authority formatted with flags 0.
     */
    public String toString(int flags
    ) {
        PeAuthority used_auth = null;
        if ((flags & 2) != 0) {
            used_auth = getAuth();
        } else if ((flags & 1) != 0) {
            used_auth = getAuth();
            flags = flags & ~3;
        }
        String lstr = "vdatum".toUpperCase();
        lstr += "[\"" + getName() + "\"";
        if (used_auth != null) {
            lstr += "," + used_auth.toString(flags);
        }
        lstr += "]";
        return (lstr);
    }

    /**
     * A failed construction caches null, so a later call retries; a code of 0 or less returns null
     * without touching the cache.
     */
    public PeAuthority getAuth() {
        if (mAuthority != null) {
            return (mAuthority);
        }
        if (mHdr.getCode() > 0) {
            try {
                mAuthority = new PeAuthority(mHdr);
            } catch (PeProjectionException ex) {
                mAuthority = null;
            }
            return (mAuthority);
        } else {
            return (null);
        }
    }

    /**
     * The previous authority is deleted before being replaced; passing null clears it.
     */
    public void setAuth(PeAuthority auth) {
        if (mAuthority != null) {
            mAuthority.Delete();
        }
        mAuthority = auth;
    }

    /**
     * Parses one vdatum element starting at start and returns the index just past it, so the
     * caller can continue with the next sibling.
     */
    int parse(PeTokenList tokens, int start) throws PeProjectionException {
        PeAuthority authority = null;
        int inc_end = 0;

        // start must index an existing token, or error 462 is thrown with that index.
        if (start >= tokens.getSize()) {
            throw new PeProjectionException("PeVDatum.parse()",
                                            462,
                                            PeConvert.itoa(start));
        }
        // The element spans every following token nested deeper than its keyword; end_index stops
        // at the first token at the same or a shallower level. With levels 0,1,1,2,0 from index 0,
        // end_index is 4.
        int current_level = tokens.getLevel(start);
        int end_index = start + 1;
        while (end_index < tokens.getSize() &&
               tokens.getLevel(end_index) > current_level) {
            end_index++;
        }

        // At least the keyword and a name token are needed, or error 459 is thrown.
        if ((end_index - start) < 2) {
            throw new PeProjectionException("PeVDatum.parse()",
                                            459);
        }
        if (!PeString.equals(tokens.getString(start), "vdatum")) {
            throw new PeProjectionException("PeVDatum.parse()",
                                            466,
                                            "vdatum");
        }
        start++;

        // The name must be a direct child of the keyword, one level down, not nested deeper.
        if (tokens.getLevel(start) > (current_level + 1)) {
            throw new PeProjectionException("PeVDatum.parse()",
                                            465);
        }
        String name = tokens.getString(start);
        start++;

        // Each branch sets inc_end to the index just past the child it consumed, which moves the
        // loop to the next sibling.
        for (int i = start; i < end_index; i = inc_end) {
            if (tokens.getLevel(i) < (current_level + 1)) {
                throw new PeProjectionException("PeVDatum.parse()",
                                                460);
            }
            if (PeString.equals(tokens.getString(i), "authority")) {
                // A second authority child is rejected with error 403.
                if (authority != null) {
                    throw new PeProjectionException("PeVDatum.parse()",
                                                    403);
                }
                authority = new PeAuthority();
                inc_end = authority.parse(tokens, i);
            } else {
                // skip an unrecognized item together with its nested tokens
                inc_end = i + 1;
                int cur_level = tokens.getLevel(i);
                while (inc_end<end_index && tokens.getLevel(inc_end)>cur_level) {
                    inc_end++;
                }
            }
        }

        // Fields are assigned only after the whole element has been read, so a thrown error leaves
        // this object's name, status and authority untouched.
        mHdr.setName(PeSynonym.lookup(name, PeVDatumSyns.getList()));
        // Status 2 is "string" in PeUtils, marking a datum built from parsed text rather than from
        // a name (status 1).
        mHdr.setStatus(2);
        mAuthority = authority;
        return end_index;
    }

}
