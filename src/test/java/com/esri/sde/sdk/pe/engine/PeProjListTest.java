/*
 * Checks the projection registry: the three entries by index, code and name, the null or −1
 * answers for unknown keys, and the name-length limit enforced by the PeProjection constructor.
 */
package com.esri.sde.sdk.pe.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PeProjListTest
{
    @Test
    public void registryLookups()
    {
        // Indexes run from 0 to 2. Index 1 is Winkel_II and index 2 has code 43042, the code of
        // Winkel_Tripel.
        assertEquals(3, PeProjList.getSize());
        assertEquals("Winkel_II", PeProjList.getName(1));
        assertEquals(43042, PeProjList.getCode(2));
        assertEquals("Gauss_Kruger", PeProjList.getEntry(43005).getName());
        assertEquals(43019, PeProjList.getEntry("winkel ii").getCode());
        assertEquals("Winkel_Tripel", PeProjList.getProjection(43042).getName());
        assertEquals(43005, PeProjList.getProjection("Gauss_Kruger").getCode());
    }

    @Test
    public void unknownCodesNamesAndIndexesGiveNothing()
    {
        // An unknown name or code, a null name or an out-of-range index gives null. getCode
        // answers −1 for a bad index.
        assertNull(PeProjList.getProjection("Unknown"));
        assertNull(PeProjList.getProjection(1));
        assertNull(PeProjList.getEntry(null));
        assertNull(PeProjList.getName(3));
        assertEquals(-1, PeProjList.getCode(-1));
    }

    @Test
    public void projectionNameTooLongIsRefused()
    {
        // A name of exactly 80 characters is refused. The message follows the
        // PeProjectionException format of function, code and argument.
        try
        {
            new PeProjection("P".repeat(80));
            throw new AssertionError("no error");
        }
        catch (PeProjectionException e)
        {
            assertEquals("PeProjection(): error 354 (" + "P".repeat(80) + ")", e.getMessage());
        }
    }
}
