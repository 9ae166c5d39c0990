// Stand-in for the Facebook SDK 3.x SessionState: the states the stand-in Session goes through.
package com.facebook;

public enum SessionState {
    OPENING, OPENED, OPENED_TOKEN_UPDATED
}
