/*
 * Wraps one of two ParentChild mappings as a one-argument function: invoke casts its argument to
 * ParentChild and hands it, together with the value captured at construction, to SessionManager or
 * ChildStatusWorker.
 */
package com.elnolin.unified.data;

import com.elnolin.unified.worker.ChildStatusWorker;

public final class ParentChildFunction implements ec.c_2 {
    public final int functionId;
    public final Object captured;

    public ParentChildFunction(int functionId, Object captured) {
        this.functionId = functionId;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object child) {
        // functionId selects which ParentChild mapping this instance performs
        switch (this.functionId) {
            case 0:
                return SessionManager.withLastStatusSnapshot((String) this.captured, (ParentChild) child);
            default:
                // Every functionId other than 0 lands here, so captured must then be a
                // ChildStatusResponse or the cast throws ClassCastException.
                return ChildStatusWorker.applyHomeLocation((ChildStatusResponse) this.captured, (ParentChild) child);
        }
    }
}
