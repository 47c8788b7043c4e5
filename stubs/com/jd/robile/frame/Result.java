// Stand-in for the outside library com.jd.robile.frame (not served by any registry).
package com.jd.robile.frame;

/**
 * Outcome of a request: the server's code, data and message, or an internal error (11 network,
 * 12 cancel, 13 data parse failure, 14 session interrupted) with the exception behind it.
 */
public class Result<DataType> {
    public int code;
    public DataType obj;
    public String message;

    private int mInternalError;
    private Throwable mInternalException;

    public boolean existInternalError() {
        return mInternalError != 0;
    }

    public int internalError() {
        return mInternalError;
    }

    public Throwable internalException() {
        return mInternalException;
    }

    public void setInternalError(int internalError) {
        mInternalError = internalError;
    }

    public void setInternalError(int internalError, Throwable exception) {
        mInternalError = internalError;
        mInternalException = exception;
    }
}
