/*
 * Stands in for the app server's methods of the sales and stock ledger (JXCApi).
 */
package stubserver;

public class JxcMethods {

    public static void register(StubServer server) {
    }
}
