/*
 * Raised by JsonRpcCallContinuation when Kodi answers with HTTP status 401.
 */
package app.kodi;

public final class KodiAuthException extends KodiException
{
    public KodiAuthException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
