/*
 * Abstract subclass of BaseDragHandler that declares no members of its own.
 */
package com.bravirio.app.support;

public abstract class BaseSettingsPanel extends BaseDragHandler {
}
