package com.bravirio.app.support;

import java.io.Serializable;

public interface StatusCallback {
    Object showMessage(Object flag, Serializable text);
}
