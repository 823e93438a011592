/*
 * Stands in for the app server's methods of the sales and stock ledger (JXCApi) on jxc.php and
 * jxcStock.php. Each company keeps one ledger (the caller's compId, or the caller alone when he
 * has none). Master data (groups, staff, materials, colours, units, warehouses, ...) and the
 * purchase receipts that stocked the warehouses come from data/jxc.json; customers (table
 * "jxc_custs") and sales orders (table "jxc_orders") come from the app's own calls. Stock is the
 * receipts (EQty, and ED1Qty in pieces); less what live sales orders reserve it is the expected
 * stock (ENAQty); every report is computed from the stored orders and receipts for the period asked.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JxcMethods {

    private static final String DATA = "jxc.json";

    public static void register(StubServer server) {
        // pickers: master data lists
        server.on("jxc.php", "jxc_sal_salGroup", req -> masterList(req, "salGroups", "salGroupList"));
        server.on("jxc.php", "jxc_sal_salMan", req -> masterList(req, "salMen", "salmanList"));
        server.on("jxc.php", "jxc_sal_matGroup", req -> masterList(req, "matGroups", "matGroupList"));
        server.on("jxc.php", "jxc_sal_unit", req -> masterList(req, "units", "uList"));
        server.on("jxc.php", "jxc_sal_order_ware", req -> masterList(req, "wares", "wareList"));
        server.on("jxc.php", "jxc_sal_order_recMode", req -> masterList(req, "recModes", "recModeList"));
        server.on("jxc.php", "jxc_sal_order_finGroup", req -> masterList(req, "finGroups", "finGroupList"));
        server.on("jxc.php", "jxc_bill_type", req -> masterList(req, "billTypes", "BillList"));
        server.on("jxc.php", "jxc_sal_purchTax", req -> masterList(req, "purchTax", "purchTaxList"));
        server.on("jxc.php", "jxc_sal_curr", req -> masterList(req, "currencies", "currList"));
        server.on("jxc.php", "jxc_sal_custGroup", req -> masterList(req, "custGroups", "groupList"));
        server.on("jxc.php", "jxc_sal_priceLevel", req -> masterList(req, "priceLevels", "priceLevelList"));
        server.on("jxc.php", "jxc_sal_area", req -> masterList(req, "areas", "areaList"));
        server.on("jxc.php", "jxc_sal_sex", req -> masterList(req, "sexes", "sexList"));
        server.on("jxc.php", "jxc_sal_degree", req -> masterList(req, "degrees", "degreeList"));
        server.on("jxc.php", "jxc_sal_order_mat", JxcMethods::orderMat);
        server.on("jxc.php", "jxc_sal_price", JxcMethods::price);
        server.on("jxcStock.php", "colorList2", JxcMethods::colorList);
        // sales orders
        server.on("jxc.php", "jxc_sal_order_add", JxcMethods::orderAdd);
        server.on("jxc.php", "jxc_sal_order_list", JxcMethods::orderList);
        server.on("jxc.php", "jxc_sal_order_detail", JxcMethods::orderDetail);
        server.on("jxc.php", "jxc_sal_order_state", JxcMethods::orderState);
        // customers
        server.on("jxc.php", "jxc_sal_order_cust", JxcMethods::custList);
        server.on("jxc.php", "jxc_sal_cust_detail", JxcMethods::custDetail);
        server.on("jxc.php", "jxc_sal_cust_add", JxcMethods::custAdd);
        // stock
        server.on("jxcStock.php", "stockList", JxcMethods::stockList);
        server.on("jxcStock.php", "curStock2", JxcMethods::curStock);
        server.on("jxcStock.php", "batchList", JxcMethods::batchList);
        // reports
        server.on("jxc.php", "jxc_sal_total", req -> total(req, true));
        server.on("jxc.php", "jxc_pur_total", req -> total(req, false));
        server.on("jxc.php", "jxc_sal_list", req -> matReport(req, true));
        server.on("jxc.php", "jxc_pur_list", req -> matReport(req, false));
        server.on("jxc.php", "jxc_sal_detail_twoday", req -> matDetail(req, true));
        server.on("jxc.php", "jxc_pur_detail", req -> matDetail(req, false));
        server.on("jxc.php", "jxc_sal_list_cust", JxcMethods::custReport);
        server.on("jxc.php", "jxc_sal_dept", JxcMethods::deptReport);
        server.on("jxc.php", "jxc_sal_bydept", JxcMethods::staffReport);
        server.on("jxc.php", "jxc_sal_bystaff", req -> billsReport(req, "SalManRId", req.param("StaffRId", ""), "staffList"));
        server.on("jxc.php", "jxc_sal_bycust", req -> billsReport(req, "CustRId", req.param("CustRId", ""), "custList"));
        server.on("jxc.php", "jxc_sal_summy_towday", JxcMethods::trend);
    }

    // ------------------------------------------------------------------ master data and pickers

    /** A master-data list from jxc.json, filtered by Keyword, paged: datas.KEY, pageinfo. */
    static String masterList(Request req, String name, String key) throws IOException {
        if (ledger(req) == null) {
            return notSignedIn();
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : master(req, name)) {
            if (matches(row, req.param("Keyword", ""))) {
                rows.add(row);
            }
        }
        return paged(req, rows, key);
    }

    /** Materials for an order line: Keyword, BarCode, GroupRId; with units, group and prices. */
    static String orderMat(Request req) throws IOException {
        if (ledger(req) == null) {
            return notSignedIn();
        }
        String barCode = req.param("BarCode", "");
        String group = req.param("GroupRId", "0");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> mat : master(req, "mats")) {
            if (!barCode.isEmpty() && !barCode.equals(mat.get("BarCode"))) {
                continue;
            }
            if (!group.equals("0") && !group.equals(mat.get("GroupRId"))) {
                continue;
            }
            if (matches(mat, req.param("Keyword", ""))) {
                rows.add(matView(req, mat));
            }
        }
        return paged(req, rows, "matList");
    }

    /** The two prices of a colour (RId = colour): cut price, then bulk price. */
    static String price(Request req) throws IOException {
        Map<String, Object> color = find(master(req, "colors"), "RId", req.param("RId", ""));
        if (color == null) {
            return Json.fail(9000, "没有该颜色的价格");
        }
        Map<String, Object> mat = find(master(req, "mats"), "RId", color.get("MatRId"));
        List<Map<String, Object>> prices = new ArrayList<Map<String, Object>>();
        for (String column : new String[] {"CutPrice", "BigPrice"}) {
            Map<String, Object> price = new LinkedHashMap<String, Object>();
            price.put("price", color.containsKey(column) ? color.get(column) : mat.get(column));
            prices.add(price);
        }
        return Json.ok(prices);
    }

    /** The colours of a material (MatRId, Keyword) with their stock per warehouse. */
    static String colorList(Request req) throws IOException {
        String ledger = ledger(req);
        if (ledger == null) {
            return notSignedIn();
        }
        List<Map<String, Object>> colors = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> color : master(req, "colors")) {
            if (color.get("MatRId").equals(req.param("MatRId", "")) && matches(color, req.param("Keyword", ""))) {
                colors.add(colorStock(req, ledger, color));
            }
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("ColorList", colors);
        return Json.ok(datas);
    }

    // ------------------------------------------------------------------ sales orders

    /**
     * Saves a sales order: a new one when BillNo is empty (copies send none), else the order with
     * that number, unless it is audited. MatList is the lines as JSON (OrderProductBean). The
     * order's amount is the sum of its lines.
     */
    static String orderAdd(Request req) throws IOException {
        String ledger = ledger(req);
        if (ledger == null) {
            return notSignedIn();
        }
        Map<String, Object> cust = find(rows(req, "jxc_custs", ledger), "CustRId", req.param("CustRId", ""));
        if (cust == null) {
            return Json.fail(5001, "请选择客户");
        }
        List<Map<String, Object>> lines = Json.GSON.fromJson(req.param("MatList", "[]"),
                new TypeToken<List<Map<String, Object>>>() { }.getType());
        if (lines == null || lines.isEmpty()) {
            return Json.fail(5002, "请添加产品");
        }
        List<Map<String, Object>> table = req.store().table("jxc_orders");
        synchronized (table) {
            Map<String, Object> order;
            String billNo = req.param("BillNo", "");
            if (billNo.isEmpty()) {
                order = new LinkedHashMap<String, Object>();
                order.put("ledger", ledger);
                order.put("RId", req.store().newId());
                order.put("BillNo", "XS" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + (rows(req, "jxc_orders", ledger).size() + 1));
                order.put("CrtDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                order.put("DataState", "1");
                order.put("ChangeSeq", "0");
                table.add(order);
            } else {
                order = find(rows(req, "jxc_orders", ledger), "BillNo", billNo);
                if (order == null) {
                    return Json.fail(5003, "销售单不存在");
                }
                if (state(order) >= 8) {
                    return Json.fail(5004, "已审核的销售单不能修改");
                }
                order.put("ChangeSeq", String.valueOf(Integer.parseInt((String) order.get("ChangeSeq")) + 1));
            }
            order.put("BillTypeRId", req.param("BillTypeRId", ""));
            order.put("BillTypeName", name(req, "billTypes", req.param("BillTypeRId"), "BillTypeName"));
            order.put("TransDate", req.param("TransDate", LocalDate.now().toString()));
            order.put("CustRId", cust.get("CustRId"));
            order.put("CustName", cust.get("CustName"));
            order.put("WareRId", req.param("WareRId", ""));
            order.put("WareName", name(req, "wares", req.param("WareRId"), "WareName"));
            order.put("C_PreWareRId", req.param("C_PreWareRId", ""));
            order.put("C_PreWareName", name(req, "wares", req.param("C_PreWareRId"), "WareName"));
            order.put("SalManRId", req.param("SalManRId", ""));
            order.put("SalManName", name(req, "salMen", req.param("SalManRId"), "empName"));
            order.put("SalGroupRId", req.param("SalGroupRId", ""));
            order.put("SalGroupName", name(req, "salGroups", req.param("SalGroupRId"), "groupName"));
            order.put("DepositRate", req.param("DepositRate", ""));
            order.put("DepositAmt", req.param("DepositAmt", ""));
            order.put("RecdDepositAmt", req.param("RecdDepositAmt", ""));
            order.put("RecModeRId", req.param("RecModeRId", ""));
            order.put("RecModeName", name(req, "recModes", req.param("RecModeRId"), "RecModeName"));
            order.put("FinGroupRId", req.param("FinGroupRId", ""));
            order.put("FinGroupName", name(req, "finGroups", req.param("FinGroupRId"), "GroupName"));
            order.put("Memo", req.param("Memo", ""));
            double amt = 0;
            for (Map<String, Object> line : lines) {
                if (str(line.get("RId")).isEmpty()) {
                    line.put("RId", req.store().newId());
                }
                if (str(line.get("WareRId")).isEmpty()) {
                    line.put("WareRId", order.get("WareRId"));
                    line.put("WareName", order.get("WareName"));
                }
                double lineAmt = str(line.get("Amt")).isEmpty() ? num(line.get("Qty")) * num(line.get("Price")) - num(line.get("DisctAmt")) : num(line.get("Amt"));
                line.put("Amt", money(lineAmt));
                amt += lineAmt;
            }
            order.put("Amt", money(amt));
            order.put("lines", lines);
            Map<String, Object> datas = new LinkedHashMap<String, Object>();
            datas.put("RId", order.get("RId"));
            datas.put("BillNo", order.get("BillNo"));
            return Json.ok(datas);
        }
    }

    /**
     * Orders by day, newest first: fromDate, endDate, Keyword (in the customer, the bill number or
     * a product), CustRId, RecModeRId, paged.
     */
    static String orderList(Request req) throws IOException {
        String ledger = ledger(req);
        if (ledger == null) {
            return notSignedIn();
        }
        String custRId = req.param("CustRId", "");
        String recModeRId = req.param("RecModeRId", "");
        List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> order : inPeriod(req, rows(req, "jxc_orders", ledger))) {
            if ((custRId.isEmpty() || custRId.equals(order.get("CustRId")))
                    && (recModeRId.isEmpty() || recModeRId.equals(order.get("RecModeRId")))
                    && (str(order.get("CustName")).contains(req.param("Keyword", "")) || str(order.get("BillNo")).contains(req.param("Keyword", ""))
                            || product(order).contains(req.param("Keyword", "")))) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparing((Map<String, Object> o) -> date(o.get("TransDate"))).thenComparing(o -> str(o.get("CrtDate"))).reversed());
        List<Map<String, Object>> page = page(req, orders);
        List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> order : page) {
            Map<String, Object> bill = new LinkedHashMap<String, Object>();
            bill.put("CustName", order.get("CustName"));
            bill.put("BillId", order.get("RId"));
            bill.put("BillNo", order.get("BillNo"));
            bill.put("Amt", order.get("Amt"));
            bill.put("DataState", order.get("DataState"));
            bill.put("Product", product(order));
            dayList(days, date(order.get("TransDate")).toString()).add(bill);
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("orderList", days);
        return pagedAnswer(req, datas, orders.size());
    }

    /** One order (billId) with its lines in datas.matList. */
    static String orderDetail(Request req) throws IOException {
        String ledger = ledger(req);
        if (ledger == null) {
            return notSignedIn();
        }
        Map<String, Object> order = find(rows(req, "jxc_orders", ledger), "RId", req.param("billId", ""));
        if (order == null) {
            return Json.fail(9000, "销售单不存在");
        }
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        answer.putAll(order);
        answer.remove("ledger");
        answer.remove("lines");
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("matList", order.get("lines"));
        answer.put("datas", datas);
        return Json.GSON.toJson(answer);
    }

    /**
     * Changes an order's state (SalRId, DataState): 5 submits an unsubmitted (1) order, 1 takes a
     * submitted (5) one back, 8 audits a submitted one, 0 voids one not yet audited, -1 deletes an
     * unsubmitted or void one.
     */
    static String orderState(Request req) throws IOException {
        String ledger = ledger(req);
        if (ledger == null) {
            return notSignedIn();
        }
        List<Map<String, Object>> table = req.store().table("jxc_orders");
        synchronized (table) {
            Map<String, Object> order = find(rows(req, "jxc_orders", ledger), "RId", req.param("SalRId", ""));
            if (order == null) {
                return Json.fail(9000, "销售单不存在");
            }
            int from = state(order);
            String to = req.param("DataState", "");
            boolean allowed;
            switch (to) {
                case "5": allowed = from == 1; break;
                case "1": allowed = from == 5; break;
                case "8": allowed = from == 5; break;
                case "0": allowed = from == 1 || from == 5; break;
                case "-1": allowed = from == 1 || from == 0; break;
                default: allowed = false;
            }
            if (!allowed) {
                return Json.fail(5005, "该销售单当前状态不能进行此操作");
            }
            if (to.equals("-1")) {
                table.remove(order);
            } else {
                order.put("DataState", to);
            }
            return Json.ok();
        }
    }

    // ------------------------------------------------------------------ customers

    /** Customers of the ledger (Keyword, salGroupRId), paged: datas.custList of {custName, RId}. */
    static String custList(Request req) throws IOException {
        String ledger = ledger(req);
        if (ledger == null) {
            return notSignedIn();
        }
        String group = req.param("salGroupRId", "");
        List<Map<String, Object>> custs = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> cust : rows(req, "jxc_custs", ledger)) {
            if ((group.isEmpty() || group.equals(cust.get("SalGroupRId"))) && matches(cust, req.param("Keyword", ""))) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("custName", cust.get("CustName"));
                row.put("RId", cust.get("CustRId"));
                custs.add(row);
            }
        }
        return paged(req, custs, "custList");
    }

    /** One customer (CustRId), its fields at the top level with the names of what it refers to. */
    static String custDetail(Request req) throws IOException {
        String ledger = ledger(req);
        if (ledger == null) {
            return notSignedIn();
        }
        Map<String, Object> cust = find(rows(req, "jxc_custs", ledger), "CustRId", req.param("CustRId", ""));
        if (cust == null) {
            return Json.fail(9000, "客户不存在");
        }
        Map<String, Object> view = new LinkedHashMap<String, Object>(cust);
        view.remove("ledger");
        view.put("GroupName", name(req, "custGroups", cust.get("GroupRId"), "groupName"));
        view.put("TaxName", name(req, "purchTax", cust.get("TaxRId"), "TaxName"));
        view.put("PriceLevelName", name(req, "priceLevels", cust.get("PriceLevelRId"), "PriceLevelName"));
        view.put("CurrName", name(req, "currencies", cust.get("CurrRId"), "CurrName"));
        view.put("RecModeName", name(req, "recModes", cust.get("RecModeRId"), "RecModeName"));
        view.put("SalManName", name(req, "salMen", cust.get("SalManRId"), "empName"));
        view.put("SalGroupName", name(req, "salGroups", cust.get("SalGroupRId"), "groupName"));
        view.put("AreaName", name(req, "areas", cust.get("AreaRId"), "AreaName"));
        return Json.okFlat(view);
    }

    private static final String[] CUST_FIELDS = {"CustNo", "CustName", "CustFullName", "CustOrgCode", "CustShortCode",
            "GroupRId", "TaxRId", "PriceLevelRId", "CurrRId", "RecModeRId", "SalManRId", "SalGroupRId", "AreaRId", "City",
            "ZipCode", "Address", "DelAddress", "BankName", "BankAcct", "TaxpayerNo", "WebAddress", "Email", "Tel", "Fax",
            "Linkman", "LinkmanMobile", "LinkmanJob", "Memo", "OrderSeq", "Unused"};

    /**
     * Adds a customer (CustRId empty) or changes one; CustName is required and the customer
     * number, when given, must be free. OthersLinkman is the other contacts as JSON
     * (ContactInfoBean); they are kept with the names of their sex and degree (ContactBean).
     */
    static String custAdd(Request req) throws IOException {
        String ledger = ledger(req);
        if (ledger == null) {
            return notSignedIn();
        }
        if (req.param("CustName", "").trim().isEmpty()) {
            return Json.fail(5101, "请输入客户名称");
        }
        List<Map<String, Object>> table = req.store().table("jxc_custs");
        synchronized (table) {
            List<Map<String, Object>> custs = rows(req, "jxc_custs", ledger);
            Map<String, Object> cust;
            String custRId = req.param("CustRId", "");
            if (custRId.isEmpty()) {
                cust = new LinkedHashMap<String, Object>();
                cust.put("ledger", ledger);
                cust.put("CustRId", req.store().newId());
            } else {
                cust = find(custs, "CustRId", custRId);
                if (cust == null) {
                    return Json.fail(9000, "客户不存在");
                }
            }
            String custNo = req.param("CustNo", "");
            for (Map<String, Object> other : custs) {
                if (other != cust && !custNo.isEmpty() && custNo.equals(other.get("CustNo"))) {
                    return Json.fail(5102, "客户编号已存在");
                }
            }
            for (String field : CUST_FIELDS) {
                cust.put(field, req.param(field, ""));
            }
            if (custNo.isEmpty()) {
                cust.put("CustNo", "KH" + (custs.size() + (custRId.isEmpty() ? 1 : 0)));
            }
            List<Map<String, Object>> contacts = Json.GSON.fromJson(req.param("OthersLinkman", "[]"),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
            for (Map<String, Object> contact : contacts) {
                if (str(contact.get("RId")).isEmpty()) {
                    contact.put("RId", req.store().newId());
                }
                contact.put("sexName", name(req, "sexes", contact.get("sexRId"), "CodeName"));
                contact.put("degreeName", name(req, "degrees", contact.get("degreeRId"), "DegreeName"));
            }
            cust.put("OthersLinkman", contacts);
            if (custRId.isEmpty()) {
                table.add(cust);
            }
            Map<String, Object> datas = new LinkedHashMap<String, Object>();
            datas.put("CustRId", cust.get("CustRId"));
            return Json.ok(datas);
        }
    }

    // ------------------------------------------------------------------ stock

    /**
     * Stock per material: keyword, BarCode (a scanned code), GroupRId ("" or 0 = all), WareRId,
     * orderBy (stockDesc, nameAsc, nameDesc, saleDesc; else by number), paged: datas.StockList.
     */
    static String stockList(Request req) throws IOException {
        String ledger = ledger(req);
        if (ledger == null) {
            return notSignedIn();
        }
        String ware = req.param("WareRId", "");
        String group = req.param("GroupRId", "0");
        String barCode = req.param("BarCode", "");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> mat : master(req, "mats")) {
            if (!matches(mat, req.param("keyword", "")) || (!group.equals("0") && !group.equals(mat.get("GroupRId")))
                    || (!barCode.isEmpty() && !barCode.equals(mat.get("BarCode")))) {
                continue;
            }
            Map<String, Object> row = matView(req, mat);
            row.put("MatRId", mat.get("RId"));
            double[] total = new double[3];
            for (Map<String, Object> color : master(req, "colors")) {
                if (color.get("MatRId").equals(mat.get("RId"))) {
                    for (Map<String, Object> wareRow : master(req, "wares")) {
                        if (ware.isEmpty() || ware.equals(wareRow.get("RId"))) {
                            double[] qty = stock(req, ledger, color, (String) wareRow.get("RId"));
                            total[0] += qty[0];
                            total[1] += qty[1];
                            total[2] += qty[2];
                        }
                    }
                }
            }
            if (total[0] == 0 && !ware.isEmpty()) {
                continue;
            }
            double sold = 0;
            for (Map<String, Object> order : rows(req, "jxc_orders", ledger)) {
                for (Map<String, Object> line : lines(order)) {
                    sold += state(order) != 0 && mat.get("RId").equals(line.get("MatRId")) ? num(line.get("Qty")) : 0;
                }
            }
            row.put("EQty", qty(total[0]));
            row.put("ED1Qty", qty(total[2]));
            row.put("ENAQty", qty(total[0] - total[1]));
            row.put("SqlQty", qty(sold));
            rows.add(row);
        }
        switch (req.param("orderBy", "")) {
            case "stockDesc": rows.sort(Comparator.comparing((Map<String, Object> r) -> num(r.get("EQty"))).reversed()); break;
            case "nameAsc": rows.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("MatName")))); break;
            case "nameDesc": rows.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("MatName"))).reversed()); break;
            case "saleDesc": rows.sort(Comparator.comparing((Map<String, Object> r) -> num(r.get("SqlQty"))).reversed()); break;
            default: rows.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("MatNo"))));
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("StockList", page(req, rows));
        return pagedAnswer(req, datas, rows.size());
    }

    /** The stock of one material (MatRId) by colour and warehouse. */
    static String curStock(Request req) throws IOException {
        String ledger = ledger(req);
        if (ledger == null) {
            return notSignedIn();
        }
        Map<String, Object> mat = find(master(req, "mats"), "RId", req.param("MatRId", ""));
        if (mat == null) {
            return Json.fail(9000, "没有该产品");
        }
        List<Map<String, Object>> colors = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> color : master(req, "colors")) {
            if (color.get("MatRId").equals(mat.get("RId"))) {
                Map<String, Object> row = colorStock(req, ledger, color);
                row.putAll(matView(req, mat));
                row.put("MatRId", mat.get("RId"));
                row.put("MatNo2", mat.get("MatNo"));
                row.put("RId", color.get("RId"));
                row.put("MatProp1", color.get("PropValue"));
                row.put("MatProp1RId", color.get("RId"));
                row.put("PropValue", color.get("PropValue"));
                row.put("CutPrice", color.containsKey("CutPrice") ? color.get("CutPrice") : mat.get("CutPrice"));
                row.put("BigPrice", color.containsKey("BigPrice") ? color.get("BigPrice") : mat.get("BigPrice"));
                colors.add(row);
            }
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("MatName", mat.get("MatName"));
        datas.put("C_FabricWeight", mat.get("Weight"));
        datas.put("C_FabricContent", mat.get("Component"));
        datas.put("Unit", name(req, "units", mat.get("UnitRId"), "Unit"));
        datas.put("C_Width", mat.get("Width"));
        datas.put("C_Quantificat", mat.get("C_Quantificat"));
        datas.put("ColorList", colors);
        return Json.ok(datas);
    }

    /** The receipt batches of one colour (ID = material_colour) in one warehouse (WareRId). */
    static String batchList(Request req) throws IOException {
        String ledger = ledger(req);
        if (ledger == null) {
            return notSignedIn();
        }
        String[] id = req.param("ID", "").split("_");
        Map<String, Object> color = id.length == 2 ? find(master(req, "colors"), "RId", id[1]) : null;
        if (color == null) {
            return Json.fail(9000, "没有批次");
        }
        Map<String, Object> mat = find(master(req, "mats"), "RId", color.get("MatRId"));
        String ware = req.param("WareRId", "");
        double reserved = stock(req, ledger, color, ware)[1];
        List<Map<String, Object>> batches = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> receipt : master(req, "receipts")) {
            if (receipt.get("ColorRId").equals(color.get("RId")) && receipt.get("WareRId").equals(ware)) {
                double qty = num(receipt.get("Qty"));
                double taken = Math.min(qty, reserved);
                reserved -= taken;
                Map<String, Object> batch = new LinkedHashMap<String, Object>();
                batch.put("MatBatchNo", receipt.get("BatchNo"));
                batch.put("CabinNo", receipt.get("CabinNo"));
                batch.put("EQty", qty(qty));
                batch.put("ENAQty", qty(qty - taken));
                batch.put("Memo", receipt.get("BillNo") + " " + receiptDate(receipt));
                batches.add(batch);
            }
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("MatName", mat.get("MatName"));
        datas.put("MatProp1", color.get("PropValue"));
        datas.put("CutPrice", color.containsKey("CutPrice") ? color.get("CutPrice") : mat.get("CutPrice"));
        datas.put("BigPrice", color.containsKey("BigPrice") ? color.get("BigPrice") : mat.get("BigPrice"));
        datas.put("BatchList", batches);
        return Json.ok(datas);
    }

    // ------------------------------------------------------------------ reports

    /** Sales (live orders) or purchases (receipts) of the period: amount, bills, top material. */
    static String total(Request req, boolean sales) throws IOException {
        String ledger = ledger(req);
        if (ledger == null) {
            return notSignedIn();
        }
        List<Map<String, Object>> items = items(req, ledger, sales);
        Map<String, Double> byMat = new LinkedHashMap<String, Double>();
        List<Object> bills = new ArrayList<Object>();
        double money = 0;
        for (Map<String, Object> item : items) {
            money += num(item.get("Amt"));
            byMat.merge((String) item.get("MatName"), num(item.get("Amt")), Double::sum);
            if (!bills.contains(item.get("BillNo"))) {
                bills.add(item.get("BillNo"));
            }
        }
        String topName = "";
        double top = 0;
        for (Map.Entry<String, Double> entry : byMat.entrySet()) {
            if (entry.getValue() > top) {
                top = entry.getValue();
                topName = entry.getKey();
            }
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("orderMoney", money(money));
        answer.put("orderCount", String.valueOf(bills.size()));
        answer.put("orderTopMoney", money(top));
        answer.put("orderTopName", topName);
        return Json.okFlat(answer);
    }

    /**
     * Sales or purchases of the period per material (Keyword), by day (datas.mList) and in all
     * (datas.matList), paged by day.
     */
    static String matReport(Request req, boolean sales) throws IOException {
        String ledger = ledger(req);
        if (ledger == null) {
            return notSignedIn();
        }
        Map<String, Map<String, Map<String, Object>>> byDay = new java.util.TreeMap<String, Map<String, Map<String, Object>>>(Comparator.reverseOrder());
        Map<String, Map<String, Object>> all = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> item : items(req, ledger, sales)) {
            if (!matches(item, req.param("Keyword", ""))) {
                continue;
            }
            String day = (String) item.get("day");
            Map<String, Map<String, Object>> mats = byDay.computeIfAbsent(day, d -> new LinkedHashMap<String, Map<String, Object>>());
            addUp(mats, item, day);
            addUp(all, item, "");
        }
        List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Map<String, Map<String, Object>>> entry : byDay.entrySet()) {
            Map<String, Object> day = new LinkedHashMap<String, Object>();
            day.put("day", entry.getKey());
            day.put("dayList", new ArrayList<Map<String, Object>>(entry.getValue().values()));
            days.add(day);
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("mList", page(req, days));
        datas.put("matList", new ArrayList<Map<String, Object>>(all.values()));
        return pagedAnswer(req, datas, days.size());
    }

    /** One material's sales or purchases in the period (matNo): totals, returns, money per day, stock. */
    static String matDetail(Request req, boolean sales) throws IOException {
        String ledger = ledger(req);
        if (ledger == null) {
            return notSignedIn();
        }
        Map<String, Object> mat = find(master(req, "mats"), "MatNo", req.param("matNo", ""));
        if (mat == null) {
            return Json.fail(9000, "没有该产品");
        }
        double money = 0, qty = 0;
        Map<String, Double> perDay = new java.util.TreeMap<String, Double>();
        for (Map<String, Object> item : items(req, ledger, sales)) {
            if (mat.get("RId").equals(item.get("MatRId"))) {
                money += num(item.get("Amt"));
                qty += num(item.get("Qty"));
                perDay.merge((String) item.get("day"), num(item.get("Amt")), Double::sum);
            }
        }
        List<Map<String, Object>> moneyList = new ArrayList<Map<String, Object>>();
        double max = 0, min = perDay.isEmpty() ? 0 : Double.MAX_VALUE;
        for (Map.Entry<String, Double> entry : perDay.entrySet()) {
            Map<String, Object> point = new LinkedHashMap<String, Object>();
            point.put("day", entry.getKey());
            point.put("TotalMoney", money(entry.getValue()));
            moneyList.add(point);
            max = Math.max(max, entry.getValue());
            min = Math.min(min, entry.getValue());
        }
        double[] stock = new double[2];
        for (Map<String, Object> color : master(req, "colors")) {
            if (color.get("MatRId").equals(mat.get("RId"))) {
                for (Map<String, Object> ware : master(req, "wares")) {
                    double[] q = stock(req, ledger, color, (String) ware.get("RId"));
                    stock[0] += q[0];
                    stock[1] += q[1];
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>(matView(req, mat));
        answer.put("TitleName", mat.get("MatName"));
        answer.put("fromDate", req.param("fromDate", ""));
        answer.put("endDate", req.param("endDate", ""));
        answer.put("TotalMoney", money(money));
        answer.put("TotalQty", qty(qty));
        answer.put("AveragePrice", money(qty == 0 ? 0 : money / qty));
        answer.put("TotalBackMoney", "0.00");
        answer.put("TotalBackQty", "0");
        answer.put("maxTotalMoney", money(max));
        answer.put("minTotalMoney", money(min));
        answer.put("EQty", qty(stock[0]));
        answer.put("IQty", qty(stock[0]));
        answer.put("OQty", qty(stock[1]));
        answer.put("BQty", qty(stock[0] - stock[1]));
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("moneyList", moneyList);
        answer.put("datas", datas);
        return Json.okFlat(answer);
    }

    /** Sales of the period per customer (Keyword), by day (datas.mList) and in all (datas.custList). */
    static String custReport(Request req) throws IOException {
        String ledger = ledger(req);
        if (ledger == null) {
            return notSignedIn();
        }
        Map<String, Map<String, Map<String, Object>>> byDay = new java.util.TreeMap<String, Map<String, Map<String, Object>>>(Comparator.reverseOrder());
        Map<String, Map<String, Object>> all = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> order : liveOrders(req, ledger)) {
            if (!str(order.get("CustName")).contains(req.param("Keyword", ""))) {
                continue;
            }
            String day = date(order.get("TransDate")).toString();
            addCust(byDay.computeIfAbsent(day, d -> new LinkedHashMap<String, Map<String, Object>>()), order, day);
            addCust(all, order, "");
        }
        List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Map<String, Map<String, Object>>> entry : byDay.entrySet()) {
            Map<String, Object> day = new LinkedHashMap<String, Object>();
            day.put("day", entry.getKey());
            day.put("dayList", new ArrayList<Map<String, Object>>(entry.getValue().values()));
            days.add(day);
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("mList", page(req, days));
        datas.put("custList", new ArrayList<Map<String, Object>>(all.values()));
        return pagedAnswer(req, datas, days.size());
    }

    /** Sales of the period per department (sales group), with their shares. */
    static String deptReport(Request req) throws IOException {
        String ledger = ledger(req);
        if (ledger == null) {
            return notSignedIn();
        }
        List<Map<String, Object>> orders = liveOrders(req, ledger);
        List<Map<String, Object>> depts = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> group : master(req, "salGroups")) {
            Map<String, Object> dept = shares(orders, "SalGroupRId", group.get("RId"));
            dept.put("SalGroupRId", group.get("RId"));
            dept.put("DepartName", group.get("groupName"));
            depts.add(dept);
        }
        return rankingAnswer(req, orders, depts);
    }

    /** Sales of the period per staff member of one department (SalGroupRId), with their shares. */
    static String staffReport(Request req) throws IOException {
        String ledger = ledger(req);
        if (ledger == null) {
            return notSignedIn();
        }
        String group = req.param("SalGroupRId", "");
        List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> order : liveOrders(req, ledger)) {
            if (group.equals(order.get("SalGroupRId"))) {
                orders.add(order);
            }
        }
        List<Map<String, Object>> staff = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> man : master(req, "salMen")) {
            Map<String, Object> row = shares(orders, "SalManRId", man.get("RId"));
            if (group.equals(man.get("SalGroupRId")) || num(row.get("OrderCount")) > 0) {
                row.put("StaffRId", man.get("RId"));
                row.put("StaffName", man.get("empName"));
                staff.add(row);
            }
        }
        return rankingAnswer(req, orders, staff);
    }

    /** The bills of the period of one staff member or customer, by day (datas.KEY), paged by bill. */
    static String billsReport(Request req, String field, String value, String key) throws IOException {
        String ledger = ledger(req);
        if (ledger == null) {
            return notSignedIn();
        }
        List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> order : liveOrders(req, ledger)) {
            if (value.equals(order.get(field))) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparing((Map<String, Object> o) -> date(o.get("TransDate"))).reversed());
        List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> order : page(req, orders)) {
            Map<String, Object> bill = new LinkedHashMap<String, Object>();
            bill.put("BillNo", order.get("BillNo"));
            bill.put("Customer", order.get("CustName"));
            bill.put("Product", product(order));
            bill.put("TotalMoney", order.get("Amt"));
            double discount = 0;
            for (Map<String, Object> line : lines(order)) {
                discount += num(line.get("DisctAmt"));
            }
            bill.put("TotalDiscountMoney", money(discount));
            dayList(days, date(order.get("TransDate")).toString()).add(bill);
        }
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put(key, days);
        return pagedAnswer(req, datas, orders.size());
    }

    /** Sales money of the period per day, or per month when the period is longer than a month. */
    static String trend(Request req) throws IOException {
        String ledger = ledger(req);
        if (ledger == null) {
            return notSignedIn();
        }
        List<Map<String, Object>> orders = liveOrders(req, ledger);
        LocalDate end = date(req.param("endDate", LocalDate.now().toString()));
        LocalDate from = end;
        if (!req.param("fromDate", "").isEmpty()) {
            from = date(req.param("fromDate"));
        } else {
            for (Map<String, Object> order : orders) {
                from = date(order.get("TransDate")).isBefore(from) ? date(order.get("TransDate")) : from;
            }
        }
        boolean monthly = from.plusMonths(1).isBefore(end);
        Map<String, Double> points = new LinkedHashMap<String, Double>();
        for (LocalDate day = monthly ? from.withDayOfMonth(1) : from; !day.isAfter(end); day = monthly ? day.plusMonths(1) : day.plusDays(1)) {
            points.put(monthly ? day.toString().substring(0, 7) : day.toString(), 0d);
        }
        double money = 0;
        for (Map<String, Object> order : orders) {
            String day = date(order.get("TransDate")).toString();
            points.merge(monthly ? day.substring(0, 7) : day, num(order.get("Amt")), Double::sum);
            money += num(order.get("Amt"));
        }
        List<Map<String, Object>> moneyList = new ArrayList<Map<String, Object>>();
        double max = 0, min = Double.MAX_VALUE;
        for (Map.Entry<String, Double> entry : points.entrySet()) {
            Map<String, Object> point = new LinkedHashMap<String, Object>();
            point.put("day", entry.getKey());
            point.put("TotalMoney", money(entry.getValue()));
            moneyList.add(point);
            max = Math.max(max, entry.getValue());
            min = Math.min(min, entry.getValue());
        }
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        answer.put("TotalMoney", money(money));
        answer.put("OrderCount", String.valueOf(orders.size()));
        answer.put("maxTotalMoney", money(max));
        answer.put("minTotalMoney", money(moneyList.isEmpty() ? 0 : min));
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("moneyList", moneyList);
        answer.put("datas", datas);
        return Json.GSON.toJson(answer);
    }

    // ------------------------------------------------------------------ helpers

    /** The caller's ledger: "c:" + compId, or "u:" + member id when he has no company; null when unknown. */
    static String ledger(Request req) {
        Map<String, Object> user = req.self();
        if (user == null) {
            return null;
        }
        String compId = str(user.get("compId"));
        return compId.isEmpty() ? "u:" + user.get("mid") : "c:" + compId;
    }

    static String notSignedIn() {
        return Json.fail(4003, "请先登录");
    }

    /** A list of the data file as maps (each call a fresh copy). */
    static List<Map<String, Object>> master(Request req, String name) throws IOException {
        JsonElement list = ((JsonObject) req.store().data(DATA)).get(name);
        List<Map<String, Object>> rows = Json.GSON.fromJson(list == null ? new JsonArray() : list,
                new TypeToken<List<Map<String, Object>>>() { }.getType());
        return rows;
    }

    /** The rows of a table that belong to the ledger. */
    static List<Map<String, Object>> rows(Request req, String table, String ledger) {
        List<Map<String, Object>> all = req.store().table(table);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (all) {
            for (Map<String, Object> row : all) {
                if (ledger.equals(row.get("ledger"))) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
        for (Map<String, Object> row : rows) {
            if (value != null && value.equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }

    /** A master row's field, found by RId; "" when none. */
    static String name(Request req, String list, Object rid, String field) throws IOException {
        Map<String, Object> row = find(master(req, list), "RId", rid);
        return row == null ? "" : str(row.get(field));
    }

    /** Whether any of the row's text values contains the keyword (an empty keyword matches). */
    static boolean matches(Map<String, Object> row, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        for (Object value : row.values()) {
            if (value instanceof String && ((String) value).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** A material as the app's ProductBeanInfo reads it. */
    static Map<String, Object> matView(Request req, Map<String, Object> mat) throws IOException {
        Map<String, Object> view = new LinkedHashMap<String, Object>(mat);
        view.put("Unit", name(req, "units", mat.get("UnitRId"), "Unit"));
        view.put("SalUnit", name(req, "units", mat.get("SalUnitRId"), "Unit"));
        view.put("GroupName", name(req, "matGroups", mat.get("GroupRId"), "groupName"));
        Map<String, Object> prices = new LinkedHashMap<String, Object>();
        prices.put("CutPrice", mat.get("CutPrice"));
        prices.put("BigPrice", mat.get("BigPrice"));
        view.put("PriceList", prices);
        view.put("PicList", new ArrayList<String>());
        return view;
    }

    /** A colour with its stock in all and per warehouse (ColorBeanInfoBean). */
    static Map<String, Object> colorStock(Request req, String ledger, Map<String, Object> color) throws IOException {
        Map<String, Object> mat = find(master(req, "mats"), "RId", color.get("MatRId"));
        Map<String, Object> row = new LinkedHashMap<String, Object>(color);
        String id = color.get("MatRId") + "_" + color.get("RId");
        row.put("ID", id);
        row.put("CutPrice", color.containsKey("CutPrice") ? color.get("CutPrice") : mat.get("CutPrice"));
        row.put("BigPrice", color.containsKey("BigPrice") ? color.get("BigPrice") : mat.get("BigPrice"));
        double[] total = new double[3];
        List<Map<String, Object>> wares = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> ware : master(req, "wares")) {
            double[] qty = stock(req, ledger, color, (String) ware.get("RId"));
            if (qty[0] == 0 && qty[1] == 0) {
                continue;
            }
            Map<String, Object> wareRow = new LinkedHashMap<String, Object>();
            wareRow.put("ID", id);
            wareRow.put("WareRId", ware.get("RId"));
            wareRow.put("WareName", ware.get("WareName"));
            wareRow.put("EQty", qty(qty[0]));
            wareRow.put("ED1Qty", qty(qty[2]));
            wareRow.put("ENAQty", qty(qty[0] - qty[1]));
            wares.add(wareRow);
            total[0] += qty[0];
            total[1] += qty[1];
            total[2] += qty[2];
        }
        row.put("EQty", qty(total[0]));
        row.put("ED1Qty", qty(total[2]));
        row.put("ENAQty", qty(total[0] - total[1]));
        row.put("WareList", wares);
        return row;
    }

    /**
     * {on hand, reserved, pieces} of a colour in a warehouse: receipts, lines of live orders, and
     * the pieces (rolls) the receipts brought in.
     */
    static double[] stock(Request req, String ledger, Map<String, Object> color, String ware) throws IOException {
        double received = 0, reserved = 0, pieces = 0;
        for (Map<String, Object> receipt : master(req, "receipts")) {
            if (receipt.get("ColorRId").equals(color.get("RId")) && receipt.get("WareRId").equals(ware)) {
                received += num(receipt.get("Qty"));
                pieces += num(receipt.get("Pieces"));
            }
        }
        for (Map<String, Object> order : rows(req, "jxc_orders", ledger)) {
            if (state(order) == 0) {
                continue;
            }
            for (Map<String, Object> line : lines(order)) {
                if (color.get("MatRId").equals(line.get("MatRId")) && color.get("PropValue").equals(line.get("MatProp1"))
                        && ware.equals(line.get("WareRId"))) {
                    reserved += num(line.get("Qty"));
                }
            }
        }
        return new double[] {received, reserved, pieces};
    }

    /**
     * The sold (lines of live orders) or bought (receipts) items of the period asked, each with
     * MatRId, MatNo, MatName, MatSpec, MatProp1, Qty, Amt, BillNo and day.
     */
    static List<Map<String, Object>> items(Request req, String ledger, boolean sales) throws IOException {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        if (sales) {
            for (Map<String, Object> order : liveOrders(req, ledger)) {
                for (Map<String, Object> line : lines(order)) {
                    Map<String, Object> mat = find(master(req, "mats"), "RId", line.get("MatRId"));
                    Map<String, Object> item = new LinkedHashMap<String, Object>();
                    item.put("MatRId", line.get("MatRId"));
                    item.put("MatNo", mat == null ? str(line.get("MatNo")) : mat.get("MatNo"));
                    item.put("MatName", mat == null ? str(line.get("MatName")) : mat.get("MatName"));
                    item.put("MatSpec", mat == null ? str(line.get("MatSpec")) : mat.get("MatSpec"));
                    item.put("MatProp1", str(line.get("MatProp1")));
                    item.put("Qty", line.get("Qty"));
                    item.put("Amt", line.get("Amt"));
                    item.put("BillNo", order.get("BillNo"));
                    item.put("day", date(order.get("TransDate")).toString());
                    items.add(item);
                }
            }
        } else {
            LocalDate from = date(req.param("fromDate", "1970-1-1"));
            LocalDate end = date(req.param("endDate", "9999-12-31"));
            for (Map<String, Object> receipt : master(req, "receipts")) {
                LocalDate day = receiptDate(receipt);
                if (day.isBefore(from) || day.isAfter(end)) {
                    continue;
                }
                Map<String, Object> mat = find(master(req, "mats"), "RId", receipt.get("MatRId"));
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("MatRId", mat.get("RId"));
                item.put("MatNo", mat.get("MatNo"));
                item.put("MatName", mat.get("MatName"));
                item.put("MatSpec", mat.get("MatSpec"));
                item.put("MatProp1", name(req, "colors", receipt.get("ColorRId"), "PropValue"));
                item.put("Qty", receipt.get("Qty"));
                item.put("Amt", money(num(receipt.get("Qty")) * num(receipt.get("Price"))));
                item.put("BillNo", receipt.get("BillNo"));
                item.put("day", day.toString());
                items.add(item);
            }
        }
        return items;
    }

    /** The ledger's orders of the period asked that are not void. */
    static List<Map<String, Object>> liveOrders(Request req, String ledger) {
        List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> order : inPeriod(req, rows(req, "jxc_orders", ledger))) {
            if (state(order) != 0) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** The orders whose TransDate lies within fromDate..endDate (either may be empty). */
    static List<Map<String, Object>> inPeriod(Request req, List<Map<String, Object>> orders) {
        LocalDate from = date(req.param("fromDate", "1970-1-1"));
        LocalDate end = date(req.param("endDate", "9999-12-31"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> order : orders) {
            LocalDate day = date(order.get("TransDate"));
            if (!day.isBefore(from) && !day.isAfter(end)) {
                rows.add(order);
            }
        }
        return rows;
    }

    static void addUp(Map<String, Map<String, Object>> mats, Map<String, Object> item, String day) {
        Map<String, Object> row = mats.get(item.get("MatRId"));
        if (row == null) {
            row = new LinkedHashMap<String, Object>();
            row.put("MatNo", item.get("MatNo"));
            row.put("MatName", item.get("MatName"));
            row.put("MatSpec", item.get("MatSpec"));
            row.put("MatProp1", item.get("MatProp1"));
            row.put("TotalMoney", "0.00");
            row.put("TotalQty", "0");
            row.put("day", day);
            row.put("PicList", new ArrayList<String>());
            mats.put((String) item.get("MatRId"), row);
        }
        row.put("TotalMoney", money(num(row.get("TotalMoney")) + num(item.get("Amt"))));
        row.put("TotalQty", qty(num(row.get("TotalQty")) + num(item.get("Qty"))));
    }

    static void addCust(Map<String, Map<String, Object>> custs, Map<String, Object> order, String day) {
        Map<String, Object> row = custs.get(order.get("CustRId"));
        if (row == null) {
            row = new LinkedHashMap<String, Object>();
            row.put("day", day);
            row.put("CustRId", order.get("CustRId"));
            row.put("CustName", order.get("CustName"));
            row.put("OrderCount", "0");
            row.put("TotalMoney", "0.00");
            row.put("TotalBackMoney", "0.00");
            custs.put((String) order.get("CustRId"), row);
        }
        row.put("OrderCount", String.valueOf(Integer.parseInt((String) row.get("OrderCount")) + 1));
        row.put("TotalMoney", money(num(row.get("TotalMoney")) + num(order.get("Amt"))));
    }

    /** Orders and money of the orders whose field has the value, for a ranking row. */
    static Map<String, Object> shares(List<Map<String, Object>> orders, String field, Object value) {
        int count = 0;
        double money = 0, discount = 0;
        for (Map<String, Object> order : orders) {
            if (value.equals(order.get(field))) {
                count++;
                money += num(order.get("Amt"));
                for (Map<String, Object> line : lines(order)) {
                    discount += num(line.get("DisctAmt"));
                }
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("OrderCount", String.valueOf(count));
        row.put("TotalMoney", money(money));
        row.put("TotalBackMoney", "0.00");
        row.put("TotalDiscountMoney", money(discount));
        return row;
    }

    /**
     * TotalMoney, OrderCount and datas.deptList, each row with its Percentage and its period as
     * the screens write one (a day, "from~end" or "截止到end"), biggest first.
     */
    static String rankingAnswer(Request req, List<Map<String, Object>> orders, List<Map<String, Object>> rows) {
        String from = req.param("fromDate", "");
        String end = req.param("endDate", "");
        String time = from.equals(end) ? end : from.isEmpty() ? "截止到" + end : from + "~" + end;
        double money = 0;
        for (Map<String, Object> order : orders) {
            money += num(order.get("Amt"));
        }
        for (Map<String, Object> row : rows) {
            row.put("Percentage", money == 0 ? "0" : String.format("%.1f", num(row.get("TotalMoney")) * 100 / money));
            row.put("Time", time);
        }
        rows.sort(Comparator.comparing((Map<String, Object> r) -> num(r.get("TotalMoney"))).reversed());
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        answer.put("TotalMoney", money(money));
        answer.put("OrderCount", String.valueOf(orders.size()));
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put("deptList", rows);
        answer.put("datas", datas);
        return Json.GSON.toJson(answer);
    }

    /** The list of the day (created at the end of days when it is not the last one). */
    static List<Map<String, Object>> dayList(List<Map<String, Object>> days, String day) {
        Map<String, Object> last = days.isEmpty() ? null : days.get(days.size() - 1);
        if (last == null || !day.equals(last.get("day"))) {
            last = new LinkedHashMap<String, Object>();
            last.put("day", day);
            last.put("dayList", new ArrayList<Map<String, Object>>());
            days.add(last);
        }
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> list = (List<Map<String, Object>>) last.get("dayList");
        return list;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> lines(Map<String, Object> order) {
        Object lines = order.get("lines");
        return lines == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) lines;
    }

    /** The names of an order's materials, as the list shows them. */
    static String product(Map<String, Object> order) {
        StringBuilder names = new StringBuilder();
        for (Map<String, Object> line : lines(order)) {
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(str(line.get("MatName")));
        }
        return names.toString();
    }

    static int state(Map<String, Object> order) {
        return Integer.parseInt(str(order.get("DataState")));
    }

    /** The page asked (page from 1, perNumber) of the rows. */
    static <T> List<T> page(Request req, List<T> rows) {
        int page = Math.max(1, (int) num(req.param("page", "1")));
        int per = Math.max(1, (int) num(req.param("perNumber", "20")));
        int from = Math.min(rows.size(), (page - 1) * per);
        return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + per)));
    }

    static String paged(Request req, List<Map<String, Object>> rows, String key) {
        Map<String, Object> datas = new LinkedHashMap<String, Object>();
        datas.put(key, page(req, rows));
        return pagedAnswer(req, datas, rows.size());
    }

    static String pagedAnswer(Request req, Map<String, Object> datas, int total) {
        int page = Math.max(1, (int) num(req.param("page", "1")));
        int per = Math.max(1, (int) num(req.param("perNumber", "20")));
        Map<String, Object> pageinfo = new LinkedHashMap<String, Object>();
        pageinfo.put("currentpage", page);
        pageinfo.put("totalCount", total);
        pageinfo.put("totalpage", (total + per - 1) / per);
        Map<String, Object> answer = Json.envelope(0, 0, "成功");
        answer.put("datas", datas);
        answer.put("pageinfo", pageinfo);
        answer.put("pageInfo", pageinfo);
        return Json.GSON.toJson(answer);
    }

    static LocalDate receiptDate(Map<String, Object> receipt) {
        return LocalDate.now().minusDays((long) num(receipt.get("daysAgo")));
    }

    /** A date as the app writes it ("2026-1-5" or "2026-01-05"). */
    static LocalDate date(Object text) {
        String[] parts = str(text).trim().split("[- ]");
        try {
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (RuntimeException e) {
            return LocalDate.now();
        }
    }

    static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** The number at the start of a text ("12.5元" is 12.5); 0 when there is none. */
    static double num(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String text = str(value).trim().replaceAll("^([-0-9.]*).*$", "$1");
        try {
            return text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    static String qty(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }
}
