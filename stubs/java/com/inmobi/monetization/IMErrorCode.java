// Stand-in for the InMobi 4.x IMErrorCode (not served by any registry): the failure reasons of an
// ad request.
package com.inmobi.monetization;

public enum IMErrorCode {
    INVALID_REQUEST,
    INTERNAL_ERROR,
    NETWORK_ERROR,
    NO_FILL
}
