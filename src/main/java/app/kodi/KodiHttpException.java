package app.kodi;

/**
 * Thrown when Kodi answers with an HTTP status outside 200 to 299 other than 401.
 */
public final class KodiHttpException extends KodiException
{
    public final int code;

    public KodiHttpException(int code, String message)
    {
        super(message, null);
        this.code = code;
    }

    public int getStatusCode()
    {
        return code;
    }
}
