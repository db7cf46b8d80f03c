package app.kodi;

/**
 * Thrown when Kodi answers with a JSON-RPC error member or an answer the call cannot use; the
 * detail is Kodi's own error message, or the exception message when there is none.
 */
public final class KodiRpcException extends KodiException
{
    private final String detail;

    public KodiRpcException(String message)
    {
        this(message, (Throwable) null);
    }

    public KodiRpcException(String message, Throwable cause)
    {
        super(message, cause);
        this.detail = message;
    }

    public KodiRpcException(String detail, String message)
    {
        super(message, null);
        this.detail = detail;
    }

    public String getDetail()
    {
        return detail;
    }
}
