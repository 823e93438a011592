/*
 * Builds fixtures on the shared test server: seller users, and goods records put straight into its
 * "goods" table. seller registers a user with a generated mobile number and adds shop fields to
 * the returned map. goods uploads a one-colour PNG, builds a record tied to the seller's mid and
 * compId, appends it to the table and returns that same map, so a test can still change fields
 * afterwards. goods reads the seller's user record from the store, so the seller must be added
 * first.
 */
package cn.cyvalor.jianye.goods;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.cyvalor.jianye.TestSupport;
import stubserver.Store;

/**
 * Goods on the server stand-in for the tests, in the publishing area's "goods" record format
 * (stubserver.PublishMethods), as a seller's publishing leaves them.
 */
final class Shelf {

	/** A plain 32x32 PNG of one colour. */
	static byte[] png(Color color) {
		// TYPE_INT_RGB has no alpha, and every one of the 32x32 pixels gets the same colour, so
		// two calls give different bytes only when the colours differ.
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 32; x++) {
			for (int y = 0; y < 32; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The image is encoded to memory, and any IOException is rethrown unchecked so callers
			// need no throws clause.
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Puts a goods item of the seller (mid) on sale and returns its record. */
	static Map<String, Object> goods(String sellerMid, String name, String cate, String price, String code, Color color) {
		Store store = TestSupport.server().store();
		// The upload is registered first because its id and path go into the photo entry and the
		// record.
		Store.Upload upload = store.addUpload("pic0", "p.png", "image/png", png(color));
		// The absolute URL is the server's base URL followed by the upload's path. The same string
		// fills url, litpic and midpic here, and url and litpic on the record.
		String url = TestSupport.server().baseUrl() + upload.path();
		Map<String, Object> photo = new LinkedHashMap<String, Object>();
		photo.put("id", upload.id);
		photo.put("url", url);
		photo.put("litpic", url);
		photo.put("midpic", url);
		List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
		photos.add(photo);
		Map<String, Object> g = new LinkedHashMap<String, Object>();
		g.put("goods_id", store.newId());
		g.put("seller_id", sellerMid);
		g.put("compId", store.user(sellerMid).get("compId"));
		g.put("title", name);
		g.put("goods_name", name);
		g.put("cate", cate);
		// Several spellings of one field (subCate and subcate, and the four status keys) hold the
		// same value, so a reader of any spelling sees it.
		g.put("subCate", "101");
		g.put("subcate", "101");
		g.put("component", "棉");
		g.put("goodstatus", "1");
		g.put("goodsStatus", "1");
		g.put("goods_status", "1");
		g.put("goodsstatus", "1");
		g.put("price", price);
		g.put("units", "米");
		// For example, price "35" gives "35.00元/米" and "26" gives "26.00元/米". A price that does
		// not parse as a number throws NumberFormatException here.
		g.put("price_units", String.format("%.2f元/米", Double.parseDouble(price))); // as lists show it
		g.put("price_open", "1");
		g.put("order_quantity1_low", "1");
		g.put("order_quantity1_price", price);
		g.put("bargain", "0");
		g.put("is_public", "1");
		g.put("isActive", "0");
		g.put("supplier_item", code);
		g.put("desc_text", name + "，现货");
		g.put("photos", photos);
		g.put("url", url);
		g.put("litpic", url);
		g.put("goods_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// add_date copies goods_date so that both hold the same second.
		g.put("add_date", g.get("goods_date"));
		for (String key : new String[] {"click", "favor_count", "buyer_count", "trader_count"}) {
			g.put(key, "0");
		}
		List<Map<String, Object>> table = store.table("goods");
		// The add happens while holding the list's monitor, so it cannot interleave with other
		// code that synchronizes on the same list.
		synchronized (table) {
			table.add(g);
		}
		// The map returned is the one placed in the table, so a later put (as ShopTest does with
		// price_units and price_open) changes the stored record.
		return g;
	}

	/** A seller with a shop name and address, not signed in. */
	static Map<String, Object> seller(String shopName, String address) {
		// The mobile number is "137" followed by eight digits of nanoTime modulo 10^8,
		// zero-padded. For example, a remainder of 4521 gives 13700004521. Two sellers differ only
		// if nanoTime differs in those digits.
		Map<String, Object> seller = TestSupport.server().store().addUser(
				String.format("137%08d", (int) (System.nanoTime() % 100000000L)), "123456", "2", shopName + "老板");
		seller.put("shopName", shopName);
		seller.put("address", address);
		seller.put("product", "面料");
		return seller;
	}
}
