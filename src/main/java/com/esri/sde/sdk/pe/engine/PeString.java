/*
 * String helpers for loose name matching and for reading text input. The comparisons skip
 * whitespace, '-', '_' and parentheses and compare the remaining characters case-insensitively one
 * at a time. equals compares whole strings, while equalsLen1 and equalsLen2 compare only as many
 * significant characters as the first or second argument has, which makes them prefix tests.
 * indexOf is a plain case-insensitive substring search with no skipping. parseLine splits a line
 * into fields. readMultiLine joins lines that end in a backslash and skips blank lines and lines
 * starting with '#'.
 */
package com.esri.sde.sdk.pe.engine;

import java.io.EOFException;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.util.Vector;

public final class PeString
{

    /**
     * Characters that matching treats as absent, so "Cassini-Soldner", "cassini soldner" and
     * "CassiniSoldner" all compare equal.
     */
    public static boolean isIgnoreable(char c)
    {
        return (Character.isWhitespace(c) ||
                        c == '-' ||
                        c == '_' ||
                        c == '(' ||
                        c == ')');
    }

    /**
     * Counts significant characters. For example, "Mercator_2SP" gives 11, and null gives 0.
     */
    public static int ignoreLength(String name)
    {
        if (name == null)
            return (0);

        int result = 0;

        for (int ii = 0; ii < name.length(); ii++)
            if (!isIgnoreable(name.charAt(ii)))
                result++;
        return (result);
    }

    public static String printable(String name)
    {
        return ((name != null) ? name : "");
    }

    /**
     * Two nulls are equal. Passing -1 means the count never reaches zero in practice, so
     * comparison runs until a mismatch or until both strings end.
     */
    public static boolean equals(String a, String b)
    {
        if (a == null && b == null)
            return (true);

        if (a == null || b == null)
            return (false);

        return (equalsLen(a, b, -1));
    }

    /**
     * Prefix test bounded by a's significant length. For example, ("Lambert",
     * "Lambert_Conformal_Conic") is true but the reverse is false. An a with no significant
     * characters matches any non-null b.
     */
    public static boolean equalsLen1(String a, String b)
    {
        if (a == null || b == null)
            return (false);

        return (equalsLen(a, b, ignoreLength(a)));
    }

    /**
     * Mirror of equalsLen1, bounded by b's significant length instead.
     */
    public static boolean equalsLen2(String a, String b)
    {
        if (a == null || b == null)
            return (false);

        return (equalsLen(a, b, ignoreLength(b)));
    }

    /**
     * Compares up to n significant characters and returns true when n runs out. So n = 0 always
     * matches non-null strings, and a negative n keeps going until the strings decide the result.
     */
    public static boolean equalsLen(String a, String b, int n)
    {
        char    achar = '\0';
        char    bchar = '\0';
        int        lena = 0, lenb = 0;
        int        jj = 0, kk = 0;

        if (a == null || b == null)
            return (false);

        jj = 0;
        kk = 0;
        lena = a.length();
        lenb = b.length();
        while (n-- != 0)
        {
            /*
             **  Advance down the two strings to find the
             **  next acceptable character in each.
             */
            for (; jj < lena && isIgnoreable(a.charAt(jj)); jj++)
                ;
            for (; kk < lenb && isIgnoreable(b.charAt(kk)); kk++)
                ;
            /*
             **  jj -> 1st acceptable character in a
             **  kk -> 1st acceptable character in b
             **  Get lowercase version of current characters
             **  at jj and kk.
             */
            achar = (jj < lena) ? Character.toLowerCase(a.charAt(jj)) : '\0';
            bchar = (kk < lenb) ? Character.toLowerCase(b.charAt(kk)) : '\0';
            /*
             **  If they are different, failed.
             */
            if (achar != bchar)
                return (false);
            /*
             **  If the current characters are both the
             **  NUL terminator, succeeded.
             */
            if (achar == 0 || bchar == 0)
                /*
                 **  NB: We will never get here unless achar == bchar,
                 **  so you know they are both 0, even though only one is
                 **  tested.
                 */
                return (true);
            jj++;
            kk++;
        }
        /*
         **  Succeeded because we used up all the characters allotted.
         */
        return (true);
    }

    /**
     * A null or empty a returns -1 even when b is empty. An empty b with a non-empty a returns 0.
     * Bounding start positions by max keeps a.charAt(ii + jj) in range. For example,
     * ("Plate_Carree", "carree") gives 6.
     */
    public static int indexOf(String a, String b)
    {
        if (a == null || a.length() == 0)
            return (-1);

        if (b == null || b.length() == 0)
            return (0);

        int alen = a.length();
        int blen = b.length();
        int max = alen - blen;

        if (max < 0)
            return (-1);

        char achar = Character.toLowerCase(b.charAt(0));
        int ii;

        for (ii = 0; ii <= max; ii++)
        {
            if (Character.toLowerCase(a.charAt(ii)) == achar)
            {
                int jj;

                for (jj = 1; jj < blen; jj++)
                {
                    if (Character.toLowerCase(a.charAt(ii + jj)) != Character.toLowerCase(b.charAt(jj)))
                        break;
                }

                if (jj == blen)
                    return (ii);
            }
        }
        return (-1);
    }

    /**
     * Splits a line into fields. Without delimiters any whitespace separates
     * fields, otherwise any of the delimiter characters does. Whitespace after
     * a separator is skipped, quoted text is kept together and enclosing quotes
     * are removed. Returns null for a blank line.
     */
    public static String[] parseLine(String line, String delim)
    {
        // line must not be null.
        String trimmed = line.trim();

        if (trimmed.length() == 0)
            return (null);

        // The trailing '\0' ends the main loop and the whitespace skip without separate length
        // checks.
        trimmed += '\0';
        Vector<String> fields = new Vector<String>();
        char[] val = trimmed.toCharArray();
        boolean hasDelims = delim != null && delim.length() > 0;
        boolean inQuote = false;

        int ii = 0;
        int start = 0;

        for (ii = 0; val[ii] != '\0'; ii++)
        {
            boolean isSep = false;

            // Inside quotes nothing separates, and the quote characters stay in the field until
            // the final pass.
            if (inQuote)
            {
                if (val[ii] == '"')
                    inQuote = false;
                continue;
            }

            if (val[ii] == '"')
            {
                inQuote = true;
                continue;
            }

            if (!hasDelims)
            {
                if (inQuote || !Character.isWhitespace(val[ii]))
                    continue;
                isSep = true;
            }
            else
            {
                if (inQuote || delim.indexOf(val[ii]) < 0)
                    continue;
                isSep = true;
            }

            if (isSep)
            {
                fields.add(new String(val, start, ii - start));
                // Whitespace after a separator is skipped, so with delimiter "," the line "a,  b"
                // gives "a" and "b". Whitespace before a separator is kept ("a , b" gives "a " and
                // "b"), and "a,,b" keeps an empty middle field.
                for (; val[ii + 1] != '\0' && Character.isWhitespace(val[ii + 1]); ii++)
                    ;
                start = ii + 1;
            }

        }

        // The last field is added only if non-empty, so "a," gives just ["a"].
        if (ii > start)
            fields.add(new String(val, start, ii - start));

        int numFields = fields.size();
        String[] result = new String[numFields];

        for (ii = 0; ii < numFields; ii++)
        {
            String r = fields.get(ii);

            // Strips one pair of enclosing quotes, so "\"New York\" x" gives "New York" and "x". A
            // lone '"' field stays as it is.
            if (r.length() > 1 && r.startsWith("\"") && r.endsWith("\""))
                r = r.substring(1, r.length() - 1);

            result[ii] = r;
        }
        return (result);
    }

    /**
     * Returns null at end of input or on an I/O error, even when continuation lines were already
     * gathered. Blank lines and lines starting with '#' are skipped, including between
     * continuations.
     */
    public static String readMultiLine(LineNumberReader input)
    {
        String result = "";

        while (true)
        {
            String val = null;

            try
            {
                val = input.readLine();
                if (val == null)
                    return (null);
            }
            catch (EOFException e)
            {
                return (null);
            }
            catch (IOException e)
            {
                return (null);
            }

            val = val.trim();
            if (val.length() == 0 ||
                val.charAt(0) == '#')
                continue;

            if (result.length() > 0)
                result += " ";

            /*
             * If line ends with backslash, then it is not complete
             */
            if (val.endsWith("\\"))
            {
                int len = val.length();
                String tpart = val.substring(0, len - 1);

                result += tpart.trim();
            }
            else
            {
                result += val;
                break;
            }
        }
        return (result);
    }

    /**
     * The varargs array is passed down as the argument array, so String.format ends up formatting
     * the caller's arguments.
     */
    public static void printf(String fmt, Object... parms)
    {
        fprintf(System.out, fmt, parms);
    }

    public static void fprintf(PrintStream out, String fmt, Object... parms)
    {
        out.print(sprintf(fmt, parms));
    }

    public static String sprintf(String fmt, Object... parms)
    {
        return (String.format(fmt, parms));
    }
}
