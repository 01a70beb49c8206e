/*
 * Abstract base that adds nothing to the platform DataSetObservable.
 */
package com.bravirio.app.support;

import android.database.DataSetObservable;

public abstract class AbstractDataSetObservable extends DataSetObservable {
}
