/*
 * Callback that builds a constants object from a token string.
 */
package com.esri.sde.sdk.pe.engine;

interface PeVTConstFunction {
    PeConstants func(String tok);
}
