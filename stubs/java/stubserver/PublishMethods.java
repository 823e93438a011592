/*
 * Stands in for the app server's methods of publishing goods and purchase requests, and quotes (MyPublishListApi, ReqFeekBackApi).
 */
package stubserver;

public class PublishMethods {

    public static void register(StubServer server) {
    }
}
