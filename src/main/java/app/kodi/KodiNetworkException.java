/*
 * Wraps an IOException raised while sending a Kodi request or reading its response.
 */
package app.kodi;

public final class KodiNetworkException extends KodiException{
    public KodiNetworkException(String message, Throwable cause){
        super(message, cause);
    }
}
