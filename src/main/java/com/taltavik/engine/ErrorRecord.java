/*
 * Package-private pair of a message and its exception, both held in public mutable fields.
 */
package com.taltavik.engine;

class ErrorRecord {

    public String message;
    public Exception cause;

    public ErrorRecord(String message, Exception cause) {
        this.message = message;
        this.cause = cause;
    }
}
