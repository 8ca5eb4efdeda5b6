// Stand-in for the Hyphenate chat SDK: thrown when a message attribute is missing or of another kind.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

}
