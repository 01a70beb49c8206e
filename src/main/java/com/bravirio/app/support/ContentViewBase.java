package com.bravirio.app.support;

/**
 * Empty abstract type with no members.
 */
public abstract class ContentViewBase {
}
