/*
 * Stands in for the app server's methods of customer reception (JiedaiKehuApi on customer.php and
 * the print service PrintService.ashx) and virtual try-on (ModelApi, ShiyiApi on tryClother/*.php,
 * and the model pictures under tryClother/model/).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Customers ("jiedai_customers") belong to the seller who made them (selfId); each has one sample
 * order (orderId) whose items saveOrder replaces. The samples, their barcodes, prices and the option
 * lists are the seller's master data (data/jiedai.json); a sample's price is its price of the
 * customer's price type converted into the customer's currency. Only sellers with customer
 * reception enabled (user hadCustomer 1) are served.
 * <p>
 * Try-on: the model library is data/shiyi_models.json; a model's picture is drawn here. An
 * uploaded fabric is kept under the imgID the app gives it ("shiyi_fabrics"); a goods photo's id
 * (the publishing area's "goods" table) names that photo. The renderer is not rebuilt: the garment picture is
 * the model's silhouette filled with the fabric, tiled at the requested scale.
 */
public class JiedaiMethods {

    public static void register(StubServer server) {
        server.on("customer.php", "getCustomerList", JiedaiMethods::getCustomerList);
        server.on("customer.php", "getCustomer", JiedaiMethods::getCustomer);
        server.on("customer.php", "newCustomer", JiedaiMethods::newCustomer);
        server.on("customer.php", "editCustomer", JiedaiMethods::editCustomer);
        server.on("customer.php", "addCustomerPhoto", JiedaiMethods::addCustomerPhoto);
        server.on("customer.php", "findWithCodes", JiedaiMethods::findWithCodes);
        server.on("customer.php", "saveOrder", JiedaiMethods::saveOrder);
        server.on("customer.php", "getOrder", JiedaiMethods::getOrder);
        server.on("customer.php", "getProductDetail", JiedaiMethods::getProductDetail);
        server.on("customer.php", "getProductMadeSelf", JiedaiMethods::getProductMadeSelf);
        server.on("customer.php", "getProductOutSourcing", JiedaiMethods::getProductOutSourcing);
        server.on("PrintService.ashx", "", JiedaiMethods::print);

        server.on("getAllClother.php", "", JiedaiMethods::getAllClother);
        server.on("getUploadClother.php", "", JiedaiMethods::getUploadClother);
        server.on("getTryClother.php", "", JiedaiMethods::getTryClother);
        server.on("getShare.php", "", JiedaiMethods::getShare);
        try {
            for (JsonElement model : models(server.store())) {
                // tryClother/model/<type>/<model>.jpg: methods are keyed by the file name
                final JsonObject m = model.getAsJsonObject();
                server.on(m.get("model").getAsString() + ".jpg", "", req -> bmpText(modelPicture(m)));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final int PAGE_SIZE = 20;

    // ---------------------------------------------------------------- customers

    /** selfId, keyword (name or order number), page: the seller's customers and the option lists. */
    static String getCustomerList(Request req) throws IOException {
        Map<String, Object> self = seller(req);
        if (self == null) {
            return refused();
        }
        String keyword = req.param("keyword", "");
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : customers(req, self)) {
            if (keyword.isEmpty() || str(c.get("name")).contains(keyword) || str(c.get("orderId")).contains(keyword)) {
                found.add(view(c));
            }
        }
        int page = Math.max(1, parseInt(req.param("page", "1")));
        int total = found.size();
        int totalPage = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
        List<Map<String, Object>> list = found.subList(Math.min(total, (page - 1) * PAGE_SIZE), Math.min(total, page * PAGE_SIZE));

        JsonObject data = jiedai(req.store());
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("customerList", new ArrayList<Map<String, Object>>(list));
        datas.put("allExhibition", idNames(data.getAsJsonArray("allExhibition")));
        datas.put("allPriceType", idNames(data.getAsJsonArray("allPriceType")));
        datas.put("allPrice", idNames(data.getAsJsonArray("allPrice")));
        datas.put("allSampleType", idNames(data.getAsJsonArray("allSampleType")));
        Map<String, Object> pageinfo = new LinkedHashMap<String, Object>();
        pageinfo.put("currentpage", page);
        pageinfo.put("totalCount", total);
        pageinfo.put("totalpage", totalPage);
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        answer.put("pageinfo", pageinfo);
        answer.put("datas", datas);
        return Json.GSON.toJson(answer);
    }

    /** selfId, id: one customer (KehuDetailBean). */
    static String getCustomer(Request req) {
        Map<String, Object> self = seller(req);
        if (self == null) {
            return refused();
        }
        Map<String, Object> c = customer(req, self);
        return c == null ? Json.fail(9000, "客户不存在") : Json.ok(view(c));
    }

    /**
     * selfId, name, priceType, exhibitionType, price, pic0..pic(picCount-1): a new customer with
     * its (empty) sample order.
     */
    static String newCustomer(Request req) throws IOException {
        Map<String, Object> self = seller(req);
        if (self == null) {
            return refused();
        }
        String problem = checkOptions(req);
        if (problem != null) {
            return Json.fail(1002, problem);
        }
        Store store = req.store();
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("id", store.newId());
        c.put("selfId", self.get("mid"));
        c.put("name", req.param("name", ""));
        c.put("exhibitionType", req.param("exhibitionType"));
        c.put("priceType", req.param("priceType"));
        c.put("price", req.param("price"));
        c.put("orderId", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + c.get("id"));
        List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
        addPhotos(req, photos);
        c.put("photoUrls", photos);
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("canSample", "0");
        order.put("payer", "");
        order.put("sampleType", "");
        order.put("items", new ArrayList<Map<String, Object>>());
        c.put("order", order);
        List<Map<String, Object>> table = store.table("jiedai_customers");
        synchronized (table) {
            table.add(c);
        }
        return Json.ok(view(c));
    }

    /**
     * selfId, id, name, priceType, exhibitionType, price; picPath[n] = photos kept (their url),
     * pic0.. = new photos. The photos become the kept ones followed by the new ones.
     */
    static String editCustomer(Request req) throws IOException {
        Map<String, Object> self = seller(req);
        if (self == null) {
            return refused();
        }
        Map<String, Object> c = customer(req, self);
        if (c == null) {
            return Json.fail(9000, "客户不存在");
        }
        String problem = checkOptions(req);
        if (problem != null) {
            return Json.fail(1002, problem);
        }
        List<Map<String, Object>> old = photos(c);
        List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
        for (int i = 0; req.param("picPath[" + i + "]") != null; i++) {
            String url = req.param("picPath[" + i + "]");
            for (Map<String, Object> p : old) {
                if (url.equals(p.get("url"))) {
                    photos.add(p);
                }
            }
        }
        addPhotos(req, photos);
        c.put("name", req.param("name", ""));
        c.put("exhibitionType", req.param("exhibitionType"));
        c.put("priceType", req.param("priceType"));
        c.put("price", req.param("price"));
        c.put("photoUrls", photos);
        return Json.ok();
    }

    /** selfId, id, pic0: one more photo of the customer (at most 10); answers {litPic, url}. */
    static String addCustomerPhoto(Request req) {
        Map<String, Object> self = seller(req);
        if (self == null) {
            return refused();
        }
        Map<String, Object> c = customer(req, self);
        if (c == null) {
            return Json.fail(9000, "客户不存在");
        }
        if (req.file("pic0") == null) {
            return Json.fail(1003, "请上传图片");
        }
        List<Map<String, Object>> photos = photos(c);
        if (photos.size() >= 10) {
            return Json.fail(1004, "用户形象图片超过10张了");
        }
        Map<String, Object> photo = photo(req.fileUrl("pic0"));
        photos.add(photo);
        return Json.ok(photo);
    }

    // ---------------------------------------------------------------- samples and the order

    /**
     * codes (comma separated), priceType, price, id: the samples with these barcodes, priced for
     * the customer. Unknown codes are left out; none found is "no data".
     */
    static String findWithCodes(Request req) throws IOException {
        Map<String, Object> self = seller(req);
        if (self == null) {
            return refused();
        }
        if (customer(req, self) == null) {
            return Json.fail(9000, "客户不存在");
        }
        List<Map<String, Object>> codeList = new ArrayList<Map<String, Object>>();
        List<String> unknown = new ArrayList<String>();
        for (String code : req.param("codes", "").split(",")) {
            code = code.trim();
            if (code.isEmpty()) {
                continue;
            }
            JsonObject product = product(req.store(), code);
            if (product == null) {
                unknown.add(code);
            } else {
                codeList.add(row(req.store(), product, req.param("priceType"), req.param("price"), false));
            }
        }
        if (codeList.isEmpty()) {
            return Json.fail(9000, "未找到条码为" + String.join(",", unknown) + "的产品");
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("codeList", codeList);
        return Json.ok(datas);
    }

    /**
     * selfId, id, canSample, payer, sampleType, itemCode[i] = "code" or "code_payer_sampleType"
     * (a sample sent to the customer): replaces the customer's order items.
     */
    static String saveOrder(Request req) throws IOException {
        Map<String, Object> self = seller(req);
        if (self == null) {
            return refused();
        }
        Map<String, Object> c = customer(req, self);
        if (c == null) {
            return Json.fail(9000, "客户不存在");
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (int i = 0; req.param("itemCode[" + i + "]") != null; i++) {
            String[] parts = req.param("itemCode[" + i + "]").split("_");
            if (product(req.store(), parts[0]) == null) {
                return Json.fail(1005, "未找到条码为" + parts[0] + "的产品");
            }
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("code", parts[0]);
            item.put("canSample", parts.length == 3 ? "1" : "0");
            item.put("payer", parts.length == 3 ? parts[1] : "");
            item.put("sampleType", parts.length == 3 ? parts[2] : "");
            items.add(item);
        }
        Map<String, Object> order = order(c);
        order.put("canSample", "1".equals(req.param("canSample")) ? "1" : "0");
        order.put("payer", req.param("payer", ""));
        order.put("sampleType", req.param("sampleType", ""));
        order.put("items", items);
        return Json.ok();
    }

    /**
     * selfId, id, page, price, priceType, print ("en": English names): the customer's saved order,
     * priced in the given price type and currency.
     */
    static String getOrder(Request req) throws IOException {
        Map<String, Object> self = seller(req);
        if (self == null) {
            return refused();
        }
        Map<String, Object> c = customer(req, self);
        if (c == null) {
            return Json.fail(9000, "客户不存在");
        }
        return Json.ok(orderView(req.store(), c, req.param("priceType"), req.param("price"), "en".equals(req.param("print"))));
    }

    private static Map<String, Object> orderView(Store store, Map<String, Object> c, String priceType, String price,
            boolean english) throws IOException {
        Map<String, Object> order = order(c);
        List<Map<String, Object>> codeList = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> item : items(order)) {
            Map<String, Object> row = row(store, product(store, str(item.get("code"))), priceType, price, english);
            row.put("canSample", item.get("canSample"));
            row.put("payer", item.get("payer"));
            row.put("sampleType", item.get("sampleType"));
            codeList.add(row);
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("canSample", order.get("canSample"));
        datas.put("payer", order.get("payer"));
        datas.put("sampleType", order.get("sampleType"));
        datas.put("codeList", codeList);
        return datas;
    }

    /** barcode: the sample's details and pictures (KehuProductDetailBean). */
    static String getProductDetail(Request req) throws IOException {
        JsonObject p = product(req.store(), req.param("barcode", "").trim());
        if (p == null) {
            return Json.fail(9000, "未找到该产品");
        }
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        for (String key : new String[] {"materialNum", "name", "englishName", "component", "width", "weight", "category",
                "metersLong", "productLine", "moq", "delivery", "marketTime", "grossWeight", "netWeight"}) {
            d.put(key, p.get(key).getAsString());
        }
        d.put("price", price(req.store(), p, "1", "1") + "元/米");
        d.put("processId", p.has("processId") ? p.get("processId").getAsString() : "");
        List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
        Map<String, Object> pic = new LinkedHashMap<String, Object>();
        pic.put("pic", req.url(productPicture(req.store(), p)));
        pics.add(pic);
        d.put("picLists", pics);
        return Json.ok(d);
    }

    /** processId: the processes of a sample made in-house. */
    static String getProductMadeSelf(Request req) throws IOException {
        String processId = req.param("processId", "");
        for (JsonElement e : jiedai(req.store()).getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("processId") && p.get("processId").getAsString().equals(processId)) {
                Map<String, Object> datas = new LinkedHashMap<String, Object>();
                datas.put("madeLists", Json.GSON.fromJson(p.get("madeLists"), List.class));
                return Json.ok(datas);
            }
        }
        return Json.fail(9000, "该产品不是自制产品");
    }

    /** barcode: the bought-in materials of a sample bought in. */
    static String getProductOutSourcing(Request req) throws IOException {
        JsonObject p = product(req.store(), req.param("barcode", "").trim());
        if (p == null || !p.has("lists")) {
            // KehuProductWaigouBean reads its message as "mesage"
            Map<String, Object> answer = Json.envelope(1, 9000, "该产品不是外购产品");
            answer.put("mesage", answer.get("message"));
            return Json.GSON.toJson(answer);
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("lists", Json.GSON.fromJson(p.get("lists"), List.class));
        return Json.ok(datas);
    }

    /**
     * PrintService.ashx: selfId, id, priceType, price, print, orderId. Answers the printed page, an
     * HTML table of the stored order, and keeps it ("jiedai_prints").
     */
    static String print(Request req) throws IOException {
        Map<String, Object> self = seller(req);
        if (self == null) {
            return refused();
        }
        Map<String, Object> c = customer(req, self);
        if (c == null || !str(c.get("orderId")).equals(req.param("orderId"))) {
            return Json.fail(9000, "订单不存在");
        }
        boolean english = "en".equals(req.param("print"));
        Map<String, Object> order = orderView(req.store(), c, req.param("priceType"), req.param("price"), english);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>")
                .append(english ? "Quotation" : "报价单").append("</title></head><body><h1>")
                .append(english ? "Quotation" : "报价单").append("</h1><p>")
                .append(english ? "No: " : "订单号：").append(esc(str(c.get("orderId")))).append("</p><table border=\"1\"><tr>");
        String[] heads = english
                ? new String[] {"No.", "Code", "Name", "Composition", "Product line", "Width", "Weight", "Price", "Unit"}
                : new String[] {"序号", "条码", "品名", "成分", "产品线", "幅宽", "克重", "价格", "单位"};
        for (String head : heads) {
            html.append("<th>").append(head).append("</th>");
        }
        html.append("</tr>");
        int n = 0;
        for (Object o : (List<?>) order.get("codeList")) {
            Map<?, ?> row = (Map<?, ?>) o;
            html.append("<tr><td>").append(++n).append("</td>");
            for (String key : new String[] {"code", "name", "component", "productLine", "width", "weight", "price", "units"}) {
                html.append("<td>").append(esc(str(row.get(key)))).append("</td>");
            }
            html.append("</tr>");
        }
        html.append("</table></body></html>");
        Map<String, Object> printed = new LinkedHashMap<String, Object>();
        printed.put("selfId", self.get("mid"));
        printed.put("orderId", c.get("orderId"));
        printed.put("html", html.toString());
        List<Map<String, Object>> prints = req.store().table("jiedai_prints");
        synchronized (prints) {
            prints.add(printed);
        }
        return html.toString();
    }

    // ---------------------------------------------------------------- try-on

    /** The model library: a JSON list of ModelLibBean (no envelope). */
    static String getAllClother(Request req) throws IOException {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonElement e : models(req.store())) {
            Map<String, Object> m = Json.GSON.fromJson(e, new TypeToken<LinkedHashMap<String, Object>>() {
            }.getType());
            m.remove("color");
            m.put("type", e.getAsJsonObject().get("type").getAsInt());
            m.put("isFree", e.getAsJsonObject().get("isFree").getAsInt());
            m.put("money", e.getAsJsonObject().get("money").getAsInt());
            list.add(m);
        }
        return Json.GSON.toJson(list);
    }

    /**
     * imgID, typeID, modelID, scale, userfile: keeps the fabric under imgID and answers the
     * address of the garment picture (plain text); "" when there is no fabric or model.
     */
    static String getUploadClother(Request req) throws IOException {
        Store.Upload file = req.file("userfile");
        String imgID = req.param("imgID", "");
        if (file != null && !imgID.isEmpty()) {
            List<Map<String, Object>> fabrics = req.store().table("shiyi_fabrics");
            synchronized (fabrics) {
                fabrics.removeIf(f -> imgID.equals(f.get("imgID")));
                Map<String, Object> fabric = new LinkedHashMap<String, Object>();
                fabric.put("imgID", imgID);
                fabric.put("upload", file.id);
                fabrics.add(fabric);
            }
        }
        return tryOn(req);
    }

    /** imgID (a fabric uploaded before, or a goods photo's id), typeID, modelID, scale: as above. */
    static String getTryClother(Request req) throws IOException {
        return tryOn(req);
    }

    private static String tryOn(Request req) throws IOException {
        Store.Upload result = compose(req.store(), fabric(req.store(), req.param("imgID", "")), req.param("typeID"),
                req.param("modelID"), req.param("scale", "1"));
        return result == null ? "" : req.url(result.path());
    }

    /**
     * getShare.php (the link a shared try-on sends): local = an uploaded fabric's imgID, imgID =
     * goods ids (comma separated), typeID, modelID. A page with the garment picture of each.
     */
    static String getShare(Request req) throws IOException {
        Store store = req.store();
        List<byte[]> fabrics = new ArrayList<byte[]>();
        if (req.param("local") != null) {
            fabrics.add(fabric(store, req.param("local")));
        }
        for (String goodsId : req.param("imgID", "").split(",")) {
            fabrics.add(goodsPicture(store, goodsId));
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>小布布料试衣效果图</title></head><body>");
        int n = 0;
        for (byte[] fabric : fabrics) {
            Store.Upload picture = compose(store, fabric, req.param("typeID"), req.param("modelID"), "0.4");
            if (picture != null) {
                html.append("<img src=\"").append(req.url(picture.path())).append("\">");
                n++;
            }
        }
        return html.append(n == 0 ? "<p>没有试衣效果图</p>" : "").append("</body></html>").toString();
    }

    /** The garment picture of this fabric on this model, kept as an upload; null without either. */
    private static Store.Upload compose(Store store, byte[] fabricBytes, String typeID, String modelID, String scaleText)
            throws IOException {
        JsonObject model = null;
        for (JsonElement e : models(store)) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("type").getAsString().equals(typeID) && m.get("model").getAsString().equals(modelID)) {
                model = m;
            }
        }
        BufferedImage fabric = fabricBytes == null ? null : ImageIO.read(new ByteArrayInputStream(fabricBytes));
        if (fabric == null || model == null) {
            return null;
        }
        double scale;
        try {
            scale = Double.parseDouble(scaleText);
        } catch (NumberFormatException e) {
            scale = 1;
        }
        BufferedImage figure = modelPicture(model);
        int zoom = 4;
        int w = figure.getWidth() * zoom, h = figure.getHeight() * zoom;
        int tileW = Math.max(4, (int) Math.round(w * scale / 2));
        int tileH = Math.max(4, (int) Math.round(tileW * fabric.getHeight() / (double) fabric.getWidth()));
        int silhouette = figure.getRGB(figure.getWidth() / 2, figure.getHeight() / 2);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = figure.getRGB(x / zoom, y / zoom);
                if (rgb == silhouette) {
                    rgb = fabric.getRGB((x % tileW) * fabric.getWidth() / tileW, (y % tileH) * fabric.getHeight() / tileH);
                }
                out.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(out, "png", png);
        return store.addUpload("tryon", "tryon_" + typeID + "_" + modelID + ".png", "image/png", png.toByteArray());
    }

    /** The fabric picture named by imgID: an uploaded one, else a goods photo with that id. */
    private static byte[] fabric(Store store, String imgID) {
        List<Map<String, Object>> fabrics = store.table("shiyi_fabrics");
        synchronized (fabrics) {
            for (Map<String, Object> f : fabrics) {
                if (imgID.equals(f.get("imgID"))) {
                    return store.upload(str(f.get("upload"))).bytes;
                }
            }
        }
        return goodsPhoto(store, "id", imgID, null);
    }

    /** The first photo of the goods with this id (the publishing area's "goods" table), or null. */
    private static byte[] goodsPicture(Store store, String goodsId) {
        return goodsPhoto(store, null, null, goodsId);
    }

    /** The bytes of a goods photo: the one with photo[key] = value, or the first of goodsId's goods. */
    private static byte[] goodsPhoto(Store store, String key, String value, String goodsId) {
        List<Map<String, Object>> goods = store.table("goods");
        synchronized (goods) {
            for (Map<String, Object> g : goods) {
                Object photos = g.get("photos");
                if (!(photos instanceof List) || goodsId != null && !goodsId.equals(str(g.get("goods_id")))) {
                    continue;
                }
                for (Object o : (List<?>) photos) {
                    Map<?, ?> photo = (Map<?, ?>) o;
                    if (key == null || value.equals(str(photo.get(key)))) {
                        String url = str(photo.get("url"));
                        int at = url.indexOf("files/");
                        Store.Upload upload = at < 0 ? null : store.upload(url.substring(at + 6).split("/")[0]);
                        return upload == null ? null : upload.bytes;
                    }
                }
            }
        }
        return null;
    }

    /** A model's picture: a plain figure (head and dress) in the model's colour on grey, 64 x 96. */
    static BufferedImage modelPicture(JsonObject model) {
        JsonArray c = model.getAsJsonArray("color");
        Color colour = new Color(c.get(0).getAsInt(), c.get(1).getAsInt(), c.get(2).getAsInt());
        BufferedImage image = new BufferedImage(64, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(120, 120, 120));
        g.fillRect(0, 0, 64, 96);
        g.setColor(new Color(100, 80, 70));
        g.fillOval(24, 4, 16, 16);
        g.setColor(colour);
        g.fillPolygon(new int[] {22, 42, 54, 10}, new int[] {22, 22, 90, 90}, 4);
        g.dispose();
        return image;
    }

    /**
     * The picture as a 24-bit BMP whose every byte is below 0x80, so that the text answer of a
     * method (sent as UTF-8) carries it byte for byte. Colour parts above 127 are halved.
     */
    static String bmpText(BufferedImage image) {
        int w = image.getWidth(), h = image.getHeight();
        int row = (w * 3 + 3) / 4 * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('B');
        out.write('M');
        le(out, 54 + row * h);
        le(out, 0);
        le(out, 54);
        le(out, 40);
        le(out, w);
        le(out, h);
        out.write(1);
        out.write(0);
        out.write(24);
        out.write(0);
        le(out, 0);
        le(out, row * h);
        le(out, 0);
        le(out, 0);
        le(out, 0);
        le(out, 0);
        for (int y = h - 1; y >= 0; y--) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y);
                out.write(low(rgb & 0xff));
                out.write(low((rgb >> 8) & 0xff));
                out.write(low((rgb >> 16) & 0xff));
            }
            for (int p = w * 3; p < row; p++) {
                out.write(0);
            }
        }
        byte[] bytes = out.toByteArray();
        for (byte b : bytes) {
            if (b < 0) {
                throw new IllegalStateException("picture size not expressible as text");
            }
        }
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    private static int low(int part) {
        return part > 127 ? part / 2 : part;
    }

    private static void le(ByteArrayOutputStream out, int value) {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
        out.write((value >> 16) & 0xff);
        out.write((value >> 24) & 0xff);
    }

    // ---------------------------------------------------------------- helpers

    /** The calling seller when customer reception is enabled for them, else null. */
    private static Map<String, Object> seller(Request req) {
        Map<String, Object> self = req.self();
        if (self == null || !"1".equals(str(self.get("hadCustomer")).replace(".0", ""))) {
            return null;
        }
        return self;
    }

    private static String refused() {
        return Json.fail(1001, "未开通客户接待");
    }

    private static List<Map<String, Object>> customers(Request req, Map<String, Object> self) {
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> table = req.store().table("jiedai_customers");
        synchronized (table) {
            for (Map<String, Object> c : table) {
                if (self.get("mid").equals(c.get("selfId"))) {
                    mine.add(c);
                }
            }
        }
        return mine;
    }

    /** The seller's customer named by the "id" field, or null. */
    private static Map<String, Object> customer(Request req, Map<String, Object> self) {
        for (Map<String, Object> c : customers(req, self)) {
            if (c.get("id").equals(req.param("id"))) {
                return c;
            }
        }
        return null;
    }

    /** The customer as KehuDetailBean reads it. */
    private static Map<String, Object> view(Map<String, Object> c) {
        Map<String, Object> v = new LinkedHashMap<String, Object>();
        for (String key : new String[] {"id", "name", "orderId", "exhibitionType", "priceType", "price", "photoUrls"}) {
            v.put(key, c.get(key));
        }
        return v;
    }

    /** The price type, exhibition and currency must be ones of the lists; null when they are. */
    private static String checkOptions(Request req) throws IOException {
        JsonObject data = jiedai(req.store());
        if (option(data, "allPriceType", req.param("priceType")) == null) {
            return "请选择报价方式！";
        }
        if (option(data, "allExhibition", req.param("exhibitionType")) == null) {
            return "请选择展会类型！";
        }
        if (option(data, "allPrice", req.param("price")) == null) {
            return "请选择价格！";
        }
        return null;
    }

    private static void addPhotos(Request req, List<Map<String, Object>> photos) {
        for (int i = 0; req.file("pic" + i) != null; i++) {
            photos.add(photo(req.fileUrl("pic" + i)));
        }
    }

    private static Map<String, Object> photo(String url) {
        Map<String, Object> photo = new LinkedHashMap<String, Object>();
        photo.put("litPic", url);
        photo.put("url", url);
        return photo;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> photos(Map<String, Object> c) {
        return (List<Map<String, Object>>) c.get("photoUrls");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> order(Map<String, Object> c) {
        return (Map<String, Object>) c.get("order");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> order) {
        return (List<Map<String, Object>>) order.get("items");
    }

    /** One order row (KehuGoodNoSlideViewBean / PrintPreseeBean.CodeList). */
    private static Map<String, Object> row(Store store, JsonObject p, String priceType, String currency, boolean english)
            throws IOException {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("code", p.get("code").getAsString());
        row.put("name", p.get(english ? "englishName" : "name").getAsString());
        row.put("englishName", p.get("englishName").getAsString());
        row.put("component", p.get("component").getAsString());
        row.put("productLine", p.get("productLine").getAsString());
        row.put("width", p.get("width").getAsString());
        row.put("weight", p.get("weight").getAsString());
        row.put("price", price(store, p, priceType, currency));
        JsonObject money = option(jiedai(store), "allPrice", currency);
        row.put("units", money == null ? "" : money.get("unit").getAsString());
        row.put("canSample", "0");
        row.put("payer", "");
        row.put("sampleType", "");
        return row;
    }

    /** The sample's price of this price type in this currency, two decimals ("" when unknown). */
    private static String price(Store store, JsonObject p, String priceType, String currency) throws IOException {
        JsonObject data = jiedai(store);
        JsonObject type = option(data, "allPriceType", priceType);
        JsonObject money = option(data, "allPrice", currency);
        if (type == null || money == null) {
            return "";
        }
        double yuan = p.get(type.get("field").getAsString()).getAsDouble();
        return String.format(Locale.US, "%.2f", yuan * money.get("rate").getAsDouble());
    }

    /** The sample's picture (a plain swatch of its colour), made once and kept as an upload. */
    private static String productPicture(Store store, JsonObject p) throws IOException {
        String code = p.get("code").getAsString();
        List<Map<String, Object>> pictures = store.table("jiedai_pictures");
        synchronized (pictures) {
            for (Map<String, Object> pic : pictures) {
                if (code.equals(pic.get("code"))) {
                    return str(pic.get("path"));
                }
            }
            BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.decode(p.get("color").getAsString()));
            g.fillRect(0, 0, 120, 120);
            g.setColor(g.getColor().darker());
            for (int i = 0; i < 120; i += 8) {
                g.drawLine(i, 0, i, 120);
                g.drawLine(0, i, 120, i);
            }
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            Store.Upload upload = store.addUpload("pic", code + ".png", "image/png", png.toByteArray());
            Map<String, Object> pic = new LinkedHashMap<String, Object>();
            pic.put("code", code);
            pic.put("path", upload.path());
            pictures.add(pic);
            return upload.path();
        }
    }

    private static JsonObject jiedai(Store store) throws IOException {
        return store.data("jiedai.json").getAsJsonObject();
    }

    private static JsonArray models(Store store) throws IOException {
        return store.data("shiyi_models.json").getAsJsonObject().getAsJsonArray("models");
    }

    private static JsonObject product(Store store, String code) throws IOException {
        for (JsonElement e : jiedai(store).getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject option(JsonObject data, String list, String id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A list as ID_keyvalue_NAME (id, name only). */
    private static List<Map<String, Object>> idNames(JsonArray list) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (JsonElement e : list) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", e.getAsJsonObject().get("id").getAsString());
            m.put("name", e.getAsJsonObject().get("name").getAsString());
            out.add(m);
        }
        return out;
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
