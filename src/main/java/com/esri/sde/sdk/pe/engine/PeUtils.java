/*
 * Converts between integer type codes and their lowercase element names or three-letter
 * abbreviations, and between status codes and their short names or PE_STATUS_ macro spellings.
 * Each int-to-string method matches exact values only and returns an empty string for an unknown
 * code. Each type string-to-int method returns 0 for null, empty or unknown input, while
 * nameToStatus returns -1, since 0 is the valid "none" status. Most type codes are single bits,
 * but three are unions: 3 is 1|2 (coordsys), 96 is 32|64 (hvdatum) and 768 is 256|512 (unit).
 */
package com.esri.sde.sdk.pe.engine;

public final class PeUtils {

    /**
     * Returns a fixed string; nothing is queried at run time.
     */
    public static String PeVersion() {
        return "Esri Projection Engine Version 10.2.1";
    }

    /**
     * The switch compares the whole value, not bits, so a union code not listed here, such as 9
     * (1|8), returns an empty string rather than two names.
     */
    public static String typeToName(int itype) {
        // Every branch, including default, overwrites this value, so an unmatched code yields the
        // empty string.
        String name = "";
        switch (itype) {
            case 1:
                name = "geogcs";
                break;
            case 2:
                name = "projcs";
                break;
            case 3:
                name = "coordsys";
                break;
            case 8:
                name = "vertcs";
                break;
            // Case order does not matter here; 8 and 4 are distinct values, so vertcs and geoxyzcs
            // never collide.
            case 4:
                name = "geoxyzcs";
                break;
            case 16:
                name = "hvcoordsys";
                break;
            case 32:
                name = "datum";
                break;
            case 64:
                name = "vdatum";
                break;
            // 96 is the union of the datum (32) and vdatum (64) bits and gets its own name instead
            // of being split.
            case 96:
                name = "hvdatum";
                break;
            case 128:
                name = "geogtran";
                break;
            case 524288:
                name = "verttran";
                break;
            case 512:
                name = "angunit";
                break;
            case 256:
                name = "linunit";
                break;
            // 768 combines the linunit (256) and angunit (512) bits.
            case 768:
                name = "unit";
                break;
            case 67108864:
                name = "areaunit";
                break;
            case 1024:
                name = "primem";
                break;
            case 2048:
                name = "spheroid";
                break;
            case 4096:
                name = "method";
                break;
            case 8192:
                name = "htmethod";
                break;
            case 1048576:
                name = "vtmethod";
                break;
            case 16384:
                name = "projection";
                break;
            case 32768:
                name = "parameter";
                break;
            case 16777216:
                name = "metadata";
                break;
            case 2097152:
                name = "areainfo";
                break;
            case 33554432:
                name = "defstring";
                break;
            default:
                name = "";
                break;
        }
        return (name);
    }

    /**
     * Inverse of typeToName for full names only: nameToType("projcs") gives 2, but
     * nameToType("pcs") gives 0; use abbrToType to accept both spellings.
     */
    public static int nameToType(String s) {
        int itype = 0;
        // Null and empty strings are caught here, before PeString.equals sees them, and both map
        // to 0, the same value as an unknown name.
        if (s == null || s.length() == 0) {
            itype = 0;
        } else if (PeString.equals(s, "geogcs")) {
            itype = 1;
        } else if (PeString.equals(s, "projcs")) {
            itype = 2;
        } else if (PeString.equals(s, "coordsys")) {
            itype = 3;
        } else if (PeString.equals(s, "vertcs")) {
            itype = 8;
        } else if (PeString.equals(s, "geoxyzcs")) {
            itype = 4;
        } else if (PeString.equals(s, "hvcoordsys")) {
            itype = 16;
        } else if (PeString.equals(s, "datum")) {
            itype = 32;
        } else if (PeString.equals(s, "vdatum")) {
            itype = 64;
        } else if (PeString.equals(s, "hvdatum")) {
            itype = 96;
        } else if (PeString.equals(s, "geogtran")) {
            itype = 128;
        } else if (PeString.equals(s, "verttran")) {
            itype = 524288;
        } else if (PeString.equals(s, "angunit")) {
            itype = 512;
        } else if (PeString.equals(s, "linunit")) {
            itype = 256;
        } else if (PeString.equals(s, "unit")) {
            itype = 768;
        } else if (PeString.equals(s, "areaunit")) {
            itype = 67108864;
        } else if (PeString.equals(s, "primem")) {
            itype = 1024;
        } else if (PeString.equals(s, "spheroid")) {
            itype = 2048;
        } else if (PeString.equals(s, "method")) {
            itype = 4096;
        } else if (PeString.equals(s, "htmethod")) {
            itype = 8192;
        } else if (PeString.equals(s, "vtmethod")) {
            itype = 1048576;
        } else if (PeString.equals(s, "projection")) {
            itype = 16384;
        } else if (PeString.equals(s, "parameter")) {
            itype = 32768;
        } else if (PeString.equals(s, "metadata")) {
            itype = 16777216;
        } else if (PeString.equals(s, "areainfo")) {
            itype = 2097152;
        } else if (PeString.equals(s, "defstring")) {
            itype = 33554432;
        } else {
            itype = 0;
        }
        return (itype);
    }

    /**
     * Gives the three-letter form of each code that typeToName knows, using the same code set, so
     * unknown codes again give an empty string.
     */
    public static String typeToAbbr(int itype) {
        String s = "";
        switch (itype) {
            case 1:
                s = "gcs";
                break;
            case 2:
                s = "pcs";
                break;
            case 3:
                s = "crs";
                break;
            case 8:
                s = "vcs";
                break;
            case 4:
                s = "xyz";
                break;
            case 16:
                s = "hvc";
                break;
            case 32:
                s = "dat";
                break;
            case 64:
                s = "vdt";
                break;
            case 96:
                s = "hvd";
                break;
            case 128:
                s = "gtf";
                break;
            case 524288:
                s = "vtf";
                break;
            case 512:
                s = "ang";
                break;
            case 256:
                s = "lin";
                break;
            case 768:
                s = "uni";
                break;
            case 67108864:
                s = "are";
                break;
            case 1024:
                s = "pri";
                break;
            case 2048:
                s = "sph";
                break;
            case 4096:
                s = "mth";
                break;
            case 8192:
                s = "htm";
                break;
            case 1048576:
                s = "vtm";
                break;
            case 16384:
                s = "prj";
                break;
            case 32768:
                s = "par";
                break;
            case 16777216:
                s = "mda";
                break;
            case 2097152:
                s = "inf";
                break;
            case 33554432:
                s = "def";
                break;
            default:
                s = "";
                break;
        }
        return (s);
    }

    /**
     * Accepts either the abbreviation or the full name for each type, so abbrToType("pcs") and
     * abbrToType("projcs") both return 2; any other string falls through every branch and leaves
     * itype at 0.
     */
    public static int abbrToType(String s) {
        int itype = 0;
        if (s == null || s.length() == 0) {
            itype = 0;
        } else if (PeString.equals(s, "gcs") ||
                   PeString.equals(s, "geogcs")) {
            itype = 1;
        } else if (PeString.equals(s, "pcs") ||
                   PeString.equals(s, "projcs")) {
            itype = 2;
        } else if (PeString.equals(s, "crs") ||
                   PeString.equals(s, "coordsys")) {
            itype = 3;
        } else if (PeString.equals(s, "vcs") ||
                   PeString.equals(s, "vertcs")) {
            itype = 8;
        } else if (PeString.equals(s, "xyz") ||
                   PeString.equals(s, "geoxyzcs")) {
            itype = 4;
        } else if (PeString.equals(s, "hvc") ||
                   PeString.equals(s, "hvcoordsys")) {
            itype = 16;
        } else if (PeString.equals(s, "dat") ||
                   PeString.equals(s, "datum")) {
            itype = 32;
        } else if (PeString.equals(s, "vdt") ||
                   PeString.equals(s, "vdatum")) {
            itype = 64;
        } else if (PeString.equals(s, "hvd") ||
                   PeString.equals(s, "hvdatum")) {
            itype = 96;
        } else if (PeString.equals(s, "gtf") ||
                   PeString.equals(s, "geogtran")) {
            itype = 128;
        } else if (PeString.equals(s, "vtf") ||
                   PeString.equals(s, "verttran")) {
            itype = 524288;
        } else if (PeString.equals(s, "ang") ||
                   PeString.equals(s, "angunit")) {
            itype = 512;
        } else if (PeString.equals(s, "lin") ||
                   PeString.equals(s, "linunit")) {
            itype = 256;
        } else if (PeString.equals(s, "uni") ||
                   PeString.equals(s, "unit")) {
            itype = 768;
        } else if (PeString.equals(s, "are") ||
                   PeString.equals(s, "areaunit")) {
            itype = 67108864;
        } else if (PeString.equals(s, "pri") ||
                   PeString.equals(s, "primem")) {
            itype = 1024;
        } else if (PeString.equals(s, "sph") ||
                   PeString.equals(s, "spheroid")) {
            itype = 2048;
        } else if (PeString.equals(s, "mth") ||
                   PeString.equals(s, "method")) {
            itype = 4096;
        } else if (PeString.equals(s, "htm") ||
                   PeString.equals(s, "htmethod")) {
            itype = 8192;
        } else if (PeString.equals(s, "vtm") ||
                   PeString.equals(s, "vtmethod")) {
            itype = 1048576;
        } else if (PeString.equals(s, "prj") ||
                   PeString.equals(s, "projection")) {
            itype = 16384;
        } else if (PeString.equals(s, "par") ||
                   PeString.equals(s, "parameter")) {
            itype = 32768;
        } else if (PeString.equals(s, "mda") ||
                   PeString.equals(s, "metadata")) {
            itype = 16777216;
        } else if (PeString.equals(s, "inf") ||
                   PeString.equals(s, "areainfo")) {
            itype = 2097152;
        } else if (PeString.equals(s, "def") ||
                   PeString.equals(s, "defstring")) {
            itype = 33554432;
        }
        return (itype);
    }

    /**
     * Accepts both the macro spelling and the short name, so nameToStatus(statusToMacro(16)) and
     * nameToStatus("codechange") both return 16; there is no null or empty check before
     * PeString.equals.
     */
    public static int nameToStatus(String s) {
        // -1 is the not-found result because 0 is taken by PE_STATUS_NONE; callers must test for
        // -1, not 0.
        int istatus = -1;
        if (PeString.equals(s, "PE_STATUS_NONE") ||
            PeString.equals(s, "none")) {
            istatus = 0;
        } else if (PeString.equals(s, "PE_STATUS_NEW") ||
                   PeString.equals(s, "new")) {
            istatus = 1;
        } else if (PeString.equals(s, "PE_STATUS_STRING") ||
                   PeString.equals(s, "string")) {
            istatus = 2;
        } else if (PeString.equals(s, "PE_STATUS_CODE") ||
                   PeString.equals(s, "code")) {
            istatus = 4;
        } else if (PeString.equals(s, "PE_STATUS_USER") ||
                   PeString.equals(s, "user")) {
            istatus = 8;
        } else if (PeString.equals(s, "PE_STATUS_CODECHANGE") ||
                   PeString.equals(s, "codechange")) {
            istatus = 16;
        } else if (PeString.equals(s, "PE_STATUS_DISCONTINUED") ||
                   PeString.equals(s, "discontinued")) {
            istatus = 32;
        } else if (PeString.equals(s, "PE_STATUS_DEAD") ||
                   PeString.equals(s, "dead")) {
            istatus = 64;
        } else if (PeString.equals(s, "PE_STATUS_DONOTUSE") ||
                   PeString.equals(s, "donotuse")) {
            istatus = 128;
        }
        return (istatus);
    }

    /**
     * Status codes are 0 and the powers of two from 1 to 128; the switch matches only those exact
     * values, so a combined value such as 3 gives an empty string.
     */
    public static String statusToName(int istatus) {
        String status = "";
        switch (istatus) {
            case 0:
                status = "none";
                break;
            case 1:
                status = "new";
                break;
            case 2:
                status = "string";
                break;
            case 4:
                status = "code";
                break;
            case 8:
                status = "user";
                break;
            case 16:
                status = "codechange";
                break;
            case 32:
                status = "discontinued";
                break;
            case 64:
                status = "dead";
                break;
            case 128:
                status = "donotuse";
                break;
            default:
                status = "";
                break;
        }
        return (status);
    }

    /**
     * Covers the same codes as statusToName with the macro spelling; both methods stay in step
     * with nameToStatus, so adding a status means editing all three.
     */
    public static String statusToMacro(int istatus) {
        String status = "";
        switch (istatus) {
            case 0:
                status = "PE_STATUS_NONE";
                break;
            case 1:
                status = "PE_STATUS_NEW";
                break;
            case 2:
                status = "PE_STATUS_STRING";
                break;
            case 4:
                status = "PE_STATUS_CODE";
                break;
            case 8:
                status = "PE_STATUS_USER";
                break;
            case 16:
                status = "PE_STATUS_CODECHANGE";
                break;
            case 32:
                status = "PE_STATUS_DISCONTINUED";
                break;
            case 64:
                status = "PE_STATUS_DEAD";
                break;
            case 128:
                status = "PE_STATUS_DONOTUSE";
                break;
            default:
                status = "";
                break;
        }
        return (status);
    }

}
