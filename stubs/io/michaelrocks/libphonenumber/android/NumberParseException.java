/*
 * Stand-in for libphonenumber-android's NumberParseException: wraps the one thrown by Google's
 * libphonenumber (com.googlecode.libphonenumber), keeping its error type and message.
 */
package io.michaelrocks.libphonenumber.android;

public class NumberParseException extends Exception {

    private final com.google.i18n.phonenumbers.NumberParseException.ErrorType errorType;

    public NumberParseException(com.google.i18n.phonenumbers.NumberParseException cause) {
        super(cause.getMessage(), cause);
        this.errorType = cause.getErrorType();
    }

    /**
     * Gives Google's ErrorType; libphonenumber-android has its own nested enum.
     */
    public com.google.i18n.phonenumbers.NumberParseException.ErrorType getErrorType() {
        return errorType;
    }
}
