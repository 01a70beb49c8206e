/*
 * Declares an empty abstract class that other classes can extend as a common base.
 */
package com.bravirio.app.support;

public abstract class EmptyBase {}
