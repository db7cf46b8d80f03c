/*
 * Unchecked base type that JsonRpcCallContinuation catches and returns as a failed Result.
 */
package app.kodi;

public abstract class KodiException extends RuntimeException {
    public KodiException(String message, Throwable cause) {
        super(message, cause);
    }
}
