/*
 * Checks that spheroids, units and vertical datums round-trip between constructor arguments and
 * bracketed text. It also checks the error messages and null results for bad values and malformed
 * text, and the snapping of read values onto the known tables.
 */
package com.esri.sde.sdk.pe.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PeWktTest
{
    /**
     * Lets a lambda that throws the checked PeProjectionException be passed to error.
     */
    interface Wkt
    {
        Object read() throws PeProjectionException;
    }

    /**
     * Returns the exception message, and fails the test if the call does not throw.
     */
    static String error(Wkt wkt)
    {
        try
        {
            wkt.read();
        }
        catch (PeProjectionException e)
        {
            return (e.getMessage());
        }
        throw new AssertionError("no error");
    }

    @Test
    public void spheroidFromArgumentsAndTextBackToText() throws Exception
    {
        // Text output drops a trailing ".0" on the axis and writes the inverse flattening. The
        // name "WGS 1984" compares equal to "WGS_1984". toString(1) adds the AUTHORITY clause. A
        // negative axis fails with code 302 and the axis value.
        PeSpheroid made = new PeSpheroid("WGS_1984", 6378137.0, 1 / 298.257223563);
        assertEquals("SPHEROID[\"WGS_1984\",6378137,298.257223563]", made.toString());
        PeSpheroid read = PeSpheroid.fromString(
            "SPHEROID[\"WGS 1984\",6378137.0,298.257223563,AUTHORITY[\"EPSG\",7030]]");
        assertTrue(read.isEqual((PeObject) made));
        assertEquals("SPHEROID[\"WGS 1984\",6378137,298.257223563,AUTHORITY[\"EPSG\",7030]]", read.toString(1));
        assertEquals("PeSpheroid(): error 302 (-1)", error(() -> new PeSpheroid("S", -1.0, 0.0)));
    }

    @Test
    public void unitFromArgumentsAndTextBackToText() throws Exception
    {
        // A zero factor fails with code 304. toString(1) keeps the authority that was read.
        assertEquals("UNIT[\"Foot\",0.3048]", new PeUnit("Foot", 0.3048).toString());
        PeUnit read = PeUnit.fromString("UNIT[\"Foot_US\",0.3048006096,AUTHORITY[\"EPSG\",9003]]");
        assertEquals("UNIT[\"Foot_US\",0.3048006096,AUTHORITY[\"EPSG\",9003]]", read.toString(1));
        assertEquals("PeUnit(): error 304 (0)", error(() -> new PeUnit("Bad", 0.0)));
    }

    @Test
    public void vdatumFromArgumentsAndTextBackToText() throws Exception
    {
        // toString(0) leaves out the authority. An 80-character name throws in the constructor,
        // while fromArgs returns null instead.
        assertEquals("VDATUM[\"Mean_Sea_Level\"]", new PeVDatum("Mean_Sea_Level").toString());
        PeVDatum read = PeVDatum.fromString("VDATUM[\"NAVD_1988\",AUTHORITY[\"EPSG\",5103]]");
        assertEquals("VDATUM[\"NAVD_1988\",AUTHORITY[\"EPSG\",5103]]", read.toString(1));
        assertEquals("VDATUM[\"NAVD_1988\"]", read.toString(0));
        String name = "V".repeat(80);
        assertEquals("PeVDatum(): error 354 (" + name + ")", error(() -> new PeVDatum(name)));
        assertNull(PeVDatum.fromArgs(name));
    }

    /**
     * The timeout stops the test if the parser loops on malformed text. Structural faults throw,
     * such as a missing factor (459), a non-numeric factor (422) or a repeated AUTHORITY (403).
     * The wrong keyword or an unclosed bracket gives null. tokens.parse returns 0 on success and
     * −1 on failure, with getErrCode giving 466.
     */
    @Test(timeout = 10000)
    public void malformedTextIsRefused() throws Exception
    {
        assertEquals("PeUnit.parse(): error 459", error(() -> PeUnit.fromString("UNIT[\"Degree\"]")));
        assertEquals("PeUnit.parse(): error 422 (0)", error(() -> PeUnit.fromString("UNIT[\"Degree\",x]")));
        assertEquals("PeUnit.parse(): error 403", error(() -> PeUnit.fromString(
            "UNIT[\"Meter\",1,AUTHORITY[\"EPSG\",9001],AUTHORITY[\"EPSG\",9001]]")));
        assertEquals("PeSpheroid(): error 403", error(() -> PeSpheroid.fromString(
            "SPHEROID[\"S\",1,0,AUTHORITY[\"EPSG\",1],AUTHORITY[\"EPSG\",1]]")));
        assertNull(PeUnit.fromString("SPHEROID[\"S\",1,0]"));
        PeTokenList tokens = new PeTokenList();
        assertEquals(0, tokens.parse("SPHEROID[\"S\",1,0]", "spheroid"));
        assertEquals("PeUnit.parse(): error 466 (unit)", error(() -> new PeUnit().parse(tokens, 0)));
        assertNull(PeUnit.fromString("UNIT[\"Meter\",1.0"));
        assertEquals(-1, tokens.parse("Meter UNIT ", "unit"));
        assertEquals(466, tokens.getErrCode());
    }

    @Test
    public void factorsAndSpheroidsCloseToTheTablesSnapToIt() throws Exception
    {
        // 0.0174532925199433 differs from π/180 by about 5e-18 and snaps to it exactly, while
        // 0.0174532925199, about 4e-14 away, is kept as written. The GRS_1980 values, slightly
        // off, snap to the spheroid table's axis and flattening.
        assertEquals(Math.PI / 180, PeUnit.fromString("UNIT[\"Degree\",0.0174532925199433]").getUnitFactor(), 0.0);
        assertEquals(0.0174532925199, PeUnit.fromString("UNIT[\"Degree\",0.0174532925199]").getUnitFactor(), 0.0);
        PeSpheroid read = PeSpheroid.fromString("SPHEROID[\"GRS_1980\",6378137.000000001,298.2572221]");
        assertEquals(6378137.0, read.getAxis(), 0.0);
        assertEquals(1 / 298.257222101, read.getFlattening(), 0.0);
    }
}
