// Stand-in for DeltaDNA's SDK: thrown by DDNA.instance() before DDNA.initialise.
package com.deltadna.android.sdk.exceptions;

public class NotInitialisedException extends IllegalStateException {
    public NotInitialisedException() {
        super("DDNA is not initialised");
    }
}
