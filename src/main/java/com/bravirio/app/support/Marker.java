/*
 * Empty interface in this package that declares no methods.
 */
package com.bravirio.app.support;

public interface Marker {
}
