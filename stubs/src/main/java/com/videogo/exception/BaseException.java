package com.videogo.exception;

/**
 * Stand-in for the EZVIZ Open SDK (not served by any registry; plain stand-in): the error an SDK
 * call throws, with the SDK's error code (the codes are this stand-in's own, see EZOpenSDK).
 */
public class BaseException extends Exception {

    private final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
