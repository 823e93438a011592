/*
 * Stands in for one server method of the app's server: the code behind one (address, "method") pair,
 * e.g. regUser.php + login. Registered with StubServer.on(...).
 */
package stubserver;

/**
 * Answers one request; returns the JSON text the app receives (build it with {@link Json}).
 * An exception becomes HTTP 500 with a Json.fail body.
 */
public interface Handler {

    String handle(Request request) throws Exception;
}
