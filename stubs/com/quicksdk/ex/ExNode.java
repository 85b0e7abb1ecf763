// Stand-in for the host framework's list of places an error report comes from.
package com.quicksdk.ex;

public enum ExNode {
    INIT,
    LOGIN,
    LOGOUT,
    PAY,
    EXIT
}
