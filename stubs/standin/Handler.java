// Stand-in for the app's backend (tests and the start command): one endpoint's handler.
package standin;

/** Answers one request: returns an object Gson writes as JSON (Map, List, bean) or a raw {@link Reply}. */
public interface Handler {
    Object handle(Request r) throws Exception;
}
