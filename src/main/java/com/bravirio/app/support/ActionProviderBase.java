/*
 * Empty abstract type with no members; it serves only as a type.
 */
package com.bravirio.app.support;

public abstract class ActionProviderBase {
}
