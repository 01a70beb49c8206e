package com.bravirio.app.support;

/**
 * Declares no members; it serves only as a type tag.
 */
public interface MarkerInterface {
	}
