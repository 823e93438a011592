/*
 * Stands in for the app server's methods of cart, orders, payment, coupons, addresses, refunds, accounts, withdrawals, pickup points and bargain deals (CartApi, OrderApi, bonus, AccountApi, ActivityApi and their regUser.php methods).
 */
package stubserver;

public class TradeMethods {

    public static void register(StubServer server) {
    }
}
