package app.kodi;

/**
 * A Kodi request that ran out of time; the cause may be null.
 */
public final class KodiTimeoutException extends KodiException
{
    public KodiTimeoutException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
