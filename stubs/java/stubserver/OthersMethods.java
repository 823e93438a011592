/*
 * Stands in for the app server's reference-data methods on others.php (OthersApi): getCategory,
 * the category tree read from data/category.json.
 */
package stubserver;

public class OthersMethods {

    public static void register(StubServer server) {
        server.on("others.php", "getCategory", OthersMethods::getCategory);
    }

    /** The category tree (LeiMuDatasBean): datas[0] fabric (cate 1), datas[1] accessories (cate 11). */
    static String getCategory(Request req) throws Exception {
        return Json.ok(req.store().data("category.json").getAsJsonObject().get("categories"));
    }
}
