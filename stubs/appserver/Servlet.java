// Stand-in for the app's server (none can be had here): one servlet, i.e. the handler of one "<name>.htm".
package appserver;

/**
 * Handles one request. The return value is a {@link Reply}, or the "data" of a successful reply (a Map or a
 * List, see {@link Reply#ok}). It runs while holding the store's lock.
 */
public interface Servlet {
    Object handle(Request req) throws Exception;
}
