package k;

/**
 * Stand-in for an R8-renamed library class that could not be identified from the code: its only
 * use is app.service.ServiceHolder, which creates one instance with the no-argument constructor
 * and never reads it. It has no members because nothing calls any.
 */
public final class p_2 {
}
