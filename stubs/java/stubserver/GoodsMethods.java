/*
 * Stands in for the app server's methods of homes, search, shops, goods, favourites and reviews (AdvertisementApi, FindApi, SearchApi, ShopApi, FavourtApi).
 */
package stubserver;

public class GoodsMethods {

    public static void register(StubServer server) {
    }
}
