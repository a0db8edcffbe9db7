package com.esri.sde.sdk.pe.engine;

/**
 * Error raised by the engine: the function, an error code and an optional argument.
 */
public class PeProjectionException extends Exception
{
    private static final long serialVersionUID = 1L;

    public PeProjectionException(String function, int code)
    {
        this(function, code, null);
    }

    public PeProjectionException(String function, int code, String arg)
    {
        super(function + ": error " + code + (arg == null ? "" : " (" + arg + ")"));
    }
}
