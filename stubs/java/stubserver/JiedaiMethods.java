/*
 * Stands in for the app server's methods of customer reception (JiedaiKehuApi) and virtual try-on (ModelApi, ShiyiApi).
 */
package stubserver;

public class JiedaiMethods {

    public static void register(StubServer server) {
    }
}
