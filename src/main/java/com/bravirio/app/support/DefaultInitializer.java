package com.bravirio.app.support;

/**
 * Implements the empty Initializer marker and adds nothing.
 */
public final class DefaultInitializer implements Initializer {
}
