package app.kodi;

/**
 * Thrown when Kodi's answer cannot be decoded as a JSON-RPC response; the cause may be null.
 */
public final class KodiProtocolException extends KodiException
{
    public KodiProtocolException(String message)
    {
        super(message, null);
    }

    public KodiProtocolException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
