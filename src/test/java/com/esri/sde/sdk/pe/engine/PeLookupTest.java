/*
 * Checks name lookups: synonyms filtered by object-type mask, the vertical-method registry by
 * index, code and name, and the string, type-name, status-name and byte-swap helpers.
 */
package com.esri.sde.sdk.pe.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PeLookupTest
{
    @Test
    public void synonymLookupByType()
    {
        // Matching ignores case and separators, so "mercator 2sp" resolves to the canonical
        // "Mercator" under 16384, the type PeProjection uses.
        assertEquals("Mercator", PeSynonym.lookup("mercator 2sp", 16384));
        assertEquals("WGS_1984", PeSynonym.lookup("WGS_1984", 2048));
        assertNull(PeSynonym.lookup("Mercator_2SP", 16384 | 2048));
    }

    @Test
    public void verticalMethodLookups()
    {
        // The registry has 9 rows at indexes 0 to 8, so index 9 gives null. Lookups by code, by
        // loose name and through getVTMethod all agree on one code.
        assertEquals(9, PeVTMethList.getSize());
        int code = PeVTMethList.getCode(1);
        assertEquals("Vertical_Offset", PeVTMethList.getName(1));
        assertEquals("Vertical_Offset", PeVTMethList.getEntry(code).getName());
        assertEquals(code, PeVTMethList.getEntry("vertical offset").getCode());
        assertEquals(code, PeVTMethList.getVTMethod("Vertical_Offset").getCode());
        assertNull(PeVTMethList.getVTMethod("Unknown"));
        assertNull(PeVTMethList.getName(9));
    }

    @Test
    public void stringTypeStatusAndSwapUtilities()
    {
        // Spaces, hyphens, underscores and case are treated alike, but a prefix does not match.
        assertTrue(PeString.equals("Lambert Conformal-Conic", "lambert_conformal_conic"));
        assertFalse(PeString.equals("WGS", "WGS_1984"));
        assertEquals("projcs", PeUtils.typeToName(2));
        assertEquals("", PeUtils.typeToName(5));
        assertEquals(1, PeUtils.nameToType("geogcs"));
        assertEquals(33554432, PeUtils.nameToType(PeUtils.typeToName(33554432)));
        // A lone unclosed quote is kept as a field of its own.
        assertArrayEquals(new String[] { "a", "\"" }, PeString.parseLine("a,\"", ","));
        assertEquals("string", PeUtils.statusToName(2));
        assertEquals(-1, PeUtils.nameToStatus("unknown"));
        // pe_swap4_int reverses the four bytes. Reversing the bits of the pe_swap8_dbl result must
        // give back the bits of 1.5.
        assertEquals(0x44332211, PeSwap.pe_swap4_int(0x11223344));
        assertEquals(Double.doubleToLongBits(1.5), Long.reverseBytes(Double.doubleToLongBits(PeSwap.pe_swap8_dbl(1.5))));
    }
}
