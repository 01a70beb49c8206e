/*
 * Declares ContentView, a final subclass of ContentViewBase with no members of its own.
 */
package com.bravirio.app.support;

public final class ContentView extends ContentViewBase {
	}
