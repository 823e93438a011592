/*
 * Stands in for the app server's methods of friends, chat, messages, news, gold and invitations (FriendApi, MessageApi, ArticleApi, ServiceApi, InvitationApi).
 */
package stubserver;

public class FriendMethods {

    public static void register(StubServer server) {
    }
}
