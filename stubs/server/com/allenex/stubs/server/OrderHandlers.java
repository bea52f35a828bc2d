package com.allenex.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * order_module (+ the app's recommended-course purchase): goods lists and detail, placing an
 * order (payBank/buy), order detail, Alipay / WeChat order strings, pay status, my orders,
 * cancelling, showing invoices, confirming receipt, consignee addresses, free opening.
 * Payment itself happens outside the app: {@link StandInServer#pay(String)} plays the payment
 * platform's notification.
 */
final class OrderHandlers {

    static void register(ServerCore s) {
        s.base("partnerperiodgoods/listPartnerPeriodGoodsApp", OrderHandlers::goodsList);
        s.base("partnerperiodgoods/listPartnerPeriodGoodsDetailApp", OrderHandlers::goodsDetail);
        s.base("payBank/buy", OrderHandlers::buy);
        s.base("partnerperiodgoods/getOrderdetail", OrderHandlers::orderDetail);
        s.base("alipay/pay", OrderHandlers::alipay);
        s.base("wxpay/pay", OrderHandlers::wxpay);
        s.base("appOrder/getPayStatus", OrderHandlers::payStatus);
        s.base("appOrder/myOrder", OrderHandlers::myOrders);
        s.base("appOrder/cancelOrder", OrderHandlers::cancel);
        s.base("appOrder/showInvoice", OrderHandlers::showInvoice);
        s.base("appInvoice/invoiceInfo", OrderHandlers::invoiceInfo);
        s.base("appInvoice/invoiceDelivery", OrderHandlers::confirmReceipt);
        s.base("appConsignee/getConsignee", OrderHandlers::addresses);
        s.base("appConsignee/addConsignee", OrderHandlers::addAddress);
        s.base("appConsignee/updateConsignee", OrderHandlers::updateAddress);
        s.base("appConsignee/deleteConsignee", OrderHandlers::deleteAddress);
        s.base("appConsignee/toAddConsignee", OrderHandlers::regions);
        s.base("studyCenter/openCourseForFree", OrderHandlers::openForFree);
    }

    // ------------------------------------------------------------------ goods

    static JSONObject periodOf(State st, JSONObject goods) {
        return st.period(goods.getString("partnerId"), goods.getString("year"));
    }

    /** Bought: a paid order holds it, or the season was opened without any order (seeded accounts). */
    static boolean bought(State st, JSONObject user, JSONObject goods) {
        if (user == null) {
            return false;
        }
        boolean anyOrderForYear = false;
        for (JSONObject o : st.all("orders", "userId", user.getString("userId"))) {
            for (Object g : o.getJSONArray("goods")) {
                JSONObject og = (JSONObject) g;
                JSONObject other = st.goods(og.getString("goodId"));
                if (other != null && other.getString("year").equals(goods.getString("year"))
                        && ("1".equals(o.getString("payStatus")) || "0".equals(o.getString("payStatus")))) {
                    anyOrderForYear = true;
                }
                if (goods.getString("goodId").equals(og.getString("goodId")) && "1".equals(o.getString("payStatus"))) {
                    return true;
                }
            }
        }
        JSONObject p = periodOf(st, goods);
        JSONObject a = p == null ? null : st.account(user, p.getString("partnerPeriodId"));
        return !anyOrderForYear && a != null && "1".equals(a.getString("isPay"));
    }

    static String teacherImgs(State st, JSONObject goods) {
        List<String> imgs = new ArrayList<>();
        JSONArray ids = goods.getJSONArray("teacherIds");
        if (ids != null) {
            for (Object id : ids) {
                JSONObject t = st.teacher(String.valueOf(id));
                if (t != null) {
                    imgs.add(t.getString("teacherImg"));
                }
            }
        }
        return String.join(",", imgs);
    }

    static JSONObject recommendItem(State st, JSONObject g, JSONObject user) {
        JSONArray lecturers = new JSONArray();
        JSONArray ids = g.getJSONArray("teacherIds");
        if (ids != null) {
            for (Object id : ids) {
                JSONObject t = st.teacher(String.valueOf(id));
                if (t != null) {
                    lecturers.add(J.obj("lecturerId", t.getString("teacherId"), "lecturerName", t.getString("teacherName"),
                            "lecturerPicPath", t.getString("teacherImg")));
                }
            }
        }
        return J.obj("periodGoodsId", g.getString("goodId"), "courseName", g.getString("goodName"),
                "coursePrice", g.getString("goodsPrice"), "studyNum", g.getString("studyNum"),
                "isBuy", bought(st, user, g) ? "1" : "0", "commodityCategoryId", g.getString("commodityCategoryId"),
                "lecturerList", lecturers, "lessonCountType", State.str(g, "lessonCountType").isEmpty() ? "1" : g.getString("lessonCountType"),
                "studyRuleId", State.str(g, "studyRuleId"), "sumCredits", g.getString("courseCredit"));
    }

    static JSONObject goodsItem(State st, JSONObject g, JSONObject user) {
        return J.obj("goodId", g.getString("goodId"), "goodName", g.getString("goodName"),
                "goodsPrice", g.getString("goodsPrice"), "commodityCategoryId", g.getString("commodityCategoryId"),
                "courseCredit", g.getString("courseCredit"), "studyNum", g.getString("studyNum"),
                "teacherImg", teacherImgs(st, g), "isBuy", bought(st, user, g) ? 1 : 0,
                "year", g.getString("year"), "lessonCountType", State.str(g, "lessonCountType"));
    }

    static Resp goodsList(Ctx c) {
        State st = c.st;
        JSONObject user = c.user();
        String partnerId = c.given("partnerId") ? c.p("partnerId") : c.partnerId(user);
        if (st.partner(partnerId) == null) {
            throw new Resp.Fail(Resp.ERROR, "所选单位不存在，请重新选择");
        }
        String year = c.p("year");
        JSONArray byYear = new JSONArray();
        for (JSONObject p : st.periods(partnerId)) {
            if (!year.isEmpty() && !year.equals(p.getString("yearName"))) {
                continue;
            }
            JSONArray items = new JSONArray();
            for (Object o : st.list("goods")) {
                JSONObject g = (JSONObject) o;
                if (g.getString("partnerId").equals(partnerId) && g.getString("year").equals(p.getString("yearName"))) {
                    items.add(goodsItem(st, g, user));
                }
            }
            if (!items.isEmpty()) {
                byYear.add(J.obj("year", p.getString("yearName"), "goodList", items));
            }
        }
        if (!year.isEmpty() && byYear.isEmpty()) {
            throw new Resp.Fail(Resp.ERROR, year + "年度暂无可购买课程");
        }
        return Resp.ok(J.obj("goodsList", byYear));
    }

    static Resp goodsDetail(Ctx c) {
        State st = c.st;
        JSONObject g = st.goods(c.need("goodId", "商品编号"));
        if (g == null) {
            throw new Resp.Fail(Resp.ERROR, "商品不存在或已下架");
        }
        JSONObject body = goodsItem(st, g, c.user());
        body.put("forPeople", State.str(g, "forPeople"));
        JSONArray details = new JSONArray();
        StringBuilder info = new StringBuilder("<h3>").append(g.getString("goodName")).append("</h3><p>适用人群：")
                .append(State.str(g, "forPeople")).append("</p><ul>");
        for (Object code : g.getJSONArray("cwCodes")) {
            JSONObject course = st.course(String.valueOf(code));
            if (course == null) {
                continue;
            }
            details.add(J.obj("cwId", course.getString("cwCode"), "courseName", course.getString("cwName"),
                    "teacherName", course.getString("courseTeacher"), "showHours", course.getString("courseCredit") + "学分",
                    "courseImg", course.getString("courseImg")));
            info.append("<li>").append(course.getString("cwName")).append("（").append(course.getString("courseCredit"))
                    .append("学分）：").append(State.str(course, "cwDesc")).append("</li>");
        }
        info.append("</ul>");
        body.put("goodInfo", info.toString());
        body.put("partnerPeriodGoodsDetailList", details);
        return Resp.ok(body);
    }

    // ------------------------------------------------------------------ ordering

    static JSONObject result(String code, String msg) {
        return J.obj("code", code, "msg", msg);
    }

    static Resp buy(Ctx c) {
        State st = c.st;
        String text = c.need("code", "订单信息");
        JSONObject request;
        try {
            request = JSON.parseObject(text);
        } catch (Exception e) {
            throw new Resp.Fail(Resp.ERROR, "订单信息格式错误");
        }
        JSONObject user = c.user();
        if (user == null && request != null) {
            user = st.student(request.getString("userId"));
        }
        if (user == null) {
            throw new Resp.Fail(Resp.ERROR, Ctx.LOGIN_FIRST);
        }
        JSONArray goods = request == null ? null : request.getJSONArray("goods");
        if (goods == null || goods.isEmpty()) {
            throw new Resp.Fail(Resp.ERROR, "请选择要购买的课程");
        }
        JSONArray lines = new JSONArray();
        double total = 0;
        for (Object o : goods) {
            JSONObject line = (JSONObject) o;
            JSONObject g = st.goods(line.getString("goodsId"));
            if (g == null || !g.getString("partnerId").equals(user.getString("partnerId"))) {
                return Resp.ok(J.obj("code", "0", "msg", "商品不存在或不属于您所在单位", "isPay", "", "payBillId", ""));
            }
            if (Math.abs(State.num(line.getString("goodsPrice")) - State.num(g.getString("goodsPrice"))) > 0.001) {
                return Resp.ok(J.obj("code", "0", "msg", "商品价格已变更，请刷新后重新购买", "isPay", "", "payBillId", ""));
            }
            if (bought(st, user, g)) {
                return Resp.ok(J.obj("code", "0", "msg", "当前课程已购买", "isPay", "", "payBillId", ""));
            }
            JSONObject period = periodOf(st, g);
            String buyEnd = period == null ? "" : st.periodRules(period).getString("buyEndTime");
            long end = State.parseTime(buyEnd);
            if (end > 0 && end < System.currentTimeMillis()) {
                return Resp.ok(J.obj("code", "0", "msg", "已超过购买截止时间", "isPay", "", "payBillId", ""));
            }
            lines.add(J.obj("goodId", g.getString("goodId"), "goodsPrice", g.getString("goodsPrice")));
            total += State.num(g.getString("goodsPrice"));
        }
        // an unpaid order for the same goods is reused
        for (JSONObject o : st.all("orders", "userId", user.getString("userId"))) {
            if ("0".equals(o.getString("payStatus")) && sameGoods(o.getJSONArray("goods"), lines)) {
                return Resp.ok(J.obj("code", "1", "msg", "", "isPay", "1", "payBillId", o.getString("payBillId")));
            }
        }
        String year = st.cfg("currentYear");
        String payBillId = "P" + year + String.format("%08d", Long.parseLong(st.nextId("order", 3)));
        JSONObject order = J.obj("payBillId", payBillId, "userId", user.getString("userId"),
                "partnerId", user.getString("partnerId"),
                "commodityCategoryId", State.str(request, "commodityCategoryId"),
                "goods", lines, "payStatus", "0", "payType", "", "createPaydate", State.now(),
                "invoiceStatus", "", "invoiceType", "", "totalPrice", State.money(total));
        st.list("orders").add(order);
        if (total <= 0.0001) {
            markPaid(st, order, "0");
            return Resp.ok(J.obj("code", "1", "msg", "开课成功，快去学习吧", "isPay", "0", "payBillId", payBillId));
        }
        return Resp.ok(J.obj("code", "1", "msg", "", "isPay", "1", "payBillId", payBillId));
    }

    private static boolean sameGoods(JSONArray a, JSONArray b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!a.getJSONObject(i).getString("goodId").equals(b.getJSONObject(i).getString("goodId"))) {
                return false;
            }
        }
        return true;
    }

    /** Payment platform notification: the order (or its pending postage) is paid. */
    static boolean markPaid(State st, JSONObject order, String payType) {
        JSONObject postage = order.getJSONObject("postage");
        if ("1".equals(order.getString("payStatus")) && postage != null && !"1".equals(postage.getString("status"))) {
            postage.put("status", "1");
            postage.put("payDate", State.now());
            if (payType != null && !payType.isEmpty()) {
                postage.put("payType", payType);
            }
            order.put("invoiceStatus", "1");
            JSONObject inv = st.find("invoices", "invoiceId", order.getString("invoiceId"));
            if (inv != null) {
                inv.put("status", "1");
            }
            return true;
        }
        if (!"0".equals(order.getString("payStatus"))) {
            return false;
        }
        order.put("payStatus", "1");
        order.put("payDate", State.now());
        if (payType != null && !payType.isEmpty()) {
            order.put("payType", payType);
        } else if (State.str(order, "payType").isEmpty()) {
            order.put("payType", "1");
        }
        JSONObject user = st.student(order.getString("userId"));
        String accountId = "";
        String year = "";
        for (Object o : order.getJSONArray("goods")) {
            JSONObject g = st.goods(((JSONObject) o).getString("goodId"));
            JSONObject period = g == null ? null : periodOf(st, g);
            if (user != null && period != null) {
                JSONObject a = st.openAccount(user, period);
                accountId = a.getString("accountId");
                year = period.getString("yearName");
            }
        }
        order.put("accountId", accountId);
        order.put("year", year);
        if (user != null) {
            st.list("messages").add(J.obj("id", "m" + st.nextId("message", 100), "partnerId", user.getString("partnerId"),
                    "userId", user.getString("userId"), "title", "订单支付成功",
                    "description", "订单" + order.getString("payBillId") + "已支付",
                    "details", "您的订单" + order.getString("payBillId") + "已支付成功，课程已开通。", "startTime", State.now()));
        }
        return true;
    }

    /** The payBillId of the bill a paper invoice is posted under: "fp" + invoiceId (the app tells them by that prefix). */
    static String invoiceBillId(JSONObject invoice) {
        return "fp" + invoice.getString("invoiceId");
    }

    /** An order by its payBillId, or the order a paper invoice's "fp" bill belongs to. */
    static JSONObject orderOrInvoiceBill(State st, String payBillId) {
        JSONObject o = st.order(payBillId);
        if (o == null && payBillId.startsWith("fp")) {
            JSONObject inv = st.find("invoices", "invoiceId", payBillId.substring(2));
            o = inv == null ? null : st.order(inv.getString("payBillId"));
        }
        return o;
    }

    static JSONObject ownOrder(Ctx c, JSONObject user) {
        JSONObject o = orderOrInvoiceBill(c.st, c.need("payBillId", "订单号"));
        if (o == null || !o.getString("userId").equals(user.getString("userId"))) {
            throw new Resp.Fail(Resp.ERROR, "订单不存在");
        }
        return o;
    }

    static double amountDue(JSONObject order) {
        JSONObject postage = order.getJSONObject("postage");
        if ("1".equals(order.getString("payStatus")) && postage != null && !"1".equals(postage.getString("status"))) {
            return State.num(postage.getString("price"));
        }
        return orderTotal(order);
    }

    static boolean somethingDue(JSONObject order) {
        JSONObject postage = order.getJSONObject("postage");
        return "0".equals(order.getString("payStatus"))
                || ("1".equals(order.getString("payStatus")) && postage != null && !"1".equals(postage.getString("status")));
    }

    static Resp orderDetail(Ctx c) {
        JSONObject user = c.needUser();
        JSONObject order = ownOrder(c, user);
        JSONArray lines = new JSONArray();
        for (Object o : order.getJSONArray("goods")) {
            JSONObject line = (JSONObject) o;
            JSONObject g = c.st.goods(line.getString("goodId"));
            lines.add(J.obj("goodsId", line.getString("goodId"), "goodsName", g == null ? "" : g.getString("goodName"),
                    "goodsAppPrice", line.getString("goodsPrice"), "goodsPrice", line.getString("goodsPrice")));
        }
        return Resp.ok(J.obj("payBillId", order.getString("payBillId"), "payStatus", order.getString("payStatus"),
                "totalPrice", State.money(orderTotal(order)), "goodsList", lines));
    }

    static double orderTotal(JSONObject order) {
        double total = 0;
        for (Object o : order.getJSONArray("goods")) {
            total += State.num(((JSONObject) o).getString("goodsPrice"));
        }
        return total;
    }

    static JSONObject payable(Ctx c) {
        JSONObject user = c.needUser();
        JSONObject order = ownOrder(c, user);
        if ("2".equals(order.getString("payStatus"))) {
            throw new Resp.Fail(Resp.ERROR, "订单已取消");
        }
        if (!somethingDue(order)) {
            throw new Resp.Fail(Resp.ERROR, "订单已支付，请勿重复支付");
        }
        return order;
    }

    static Resp alipay(Ctx c) {
        JSONObject order = payable(c);
        order.put("pendingPayType", "1");
        String biz = J.obj("out_trade_no", order.getString("payBillId"), "total_amount", State.money(amountDue(order)),
                "subject", "继续教育课程", "product_code", "QUICK_MSECURITY_PAY").toJSONString();
        String ts = State.now();
        String unsigned = "app_id=2016000000000000&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&notify_url=" + enc(c.st.cfg("apiBase") + "alipay/notify") + "&sign_type=RSA2&timestamp=" + enc(ts) + "&version=1.0";
        // The sign here is the MD5 hex of the already URL-encoded string. Real Alipay treats
        // sign_type RSA2 as an RSA-SHA256 signature made with the merchant's private key and
        // Base64-encoded. The app_id is also a fixed value, not a merchant's real id.
        String content = unsigned + "&sign=" + State.md5(unsigned);
        return Resp.ok(J.obj("content", content, "payBillId", order.getString("payBillId")));
    }

    static Resp wxpay(Ctx c) {
        JSONObject order = payable(c);
        order.put("pendingPayType", "7"); // the app's pay-type code for WeChat (order_module utils/Const)
        String nonce = State.md5(order.getString("payBillId") + System.nanoTime()).substring(0, 16);
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        // The prepayid is made locally from the bill id and amount. Real WeChat Pay issues it in
        // its unified-order response. The appid and partnerid below are fixed values.
        String prepay = "wx" + State.md5(order.getString("payBillId") + State.money(amountDue(order))).substring(0, 28);
        JSONObject req = J.obj("appid", "wx0000000000000000", "partnerid", "1900000109", "prepayid", prepay,
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts);
        // The sign is the uppercase MD5 of the sorted parameters with no "&key=" merchant API key
        // appended. WeChat Pay's MD5 signing requires that key.
        req.put("sign", State.md5("appid=wx0000000000000000&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid="
                + prepay + "&timestamp=" + ts).toUpperCase());
        return Resp.okText(req.toJSONString());
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static Resp payStatus(Ctx c) {
        JSONObject user = c.needUser();
        JSONObject order = ownOrder(c, user);
        if (somethingDue(order)) {
            return Resp.ok(J.obj("code", "0", "msg", "订单未支付", "accountId", "", "year", "", "payBillId", order.getString("payBillId")));
        }
        if ("2".equals(order.getString("payStatus"))) {
            return Resp.ok(J.obj("code", "0", "msg", "订单已取消", "accountId", "", "year", "", "payBillId", order.getString("payBillId")));
        }
        return Resp.ok(J.obj("code", "1", "msg", "支付成功", "accountId", State.str(order, "accountId"),
                "year", State.str(order, "year"), "payBillId", order.getString("payBillId")));
    }

    static boolean canTicket(State st, JSONObject order) {
        if (!"1".equals(order.getString("payStatus")) || orderTotal(order) <= 0) {
            return false;
        }
        String type = State.str(st.partner(order.getString("partnerId")).getJSONObject("invoice"), "invoiceType");
        if ("3".equals(type)) {
            return false;
        }
        String status = State.str(order, "invoiceStatus");
        return status.isEmpty() || "4".equals(status) || "6".equals(status) || "7".equals(status);
    }

    static Resp myOrders(Ctx c) {
        JSONObject user = c.needUser();
        State st = c.st;
        List<JSONObject> orders = st.all("orders", "userId", user.getString("userId"));
        orders.sort((a, b) -> b.getString("createPaydate").compareTo(a.getString("createPaydate")));
        JSONArray list = new JSONArray();
        for (JSONObject o : orders) {
            JSONArray goods = new JSONArray();
            for (Object g : o.getJSONArray("goods")) {
                JSONObject line = (JSONObject) g;
                JSONObject gd = st.goods(line.getString("goodId"));
                goods.add(J.obj("goodsId", line.getString("goodId"), "goodsName", gd == null ? "" : gd.getString("goodName"),
                        "goodsPrice", line.getString("goodsPrice")));
            }
            String invoiceStatus = State.str(o, "invoiceStatus");
            list.add(J.obj("payBillId", o.getString("payBillId"), "payStatus", o.getString("payStatus"),
                    "payType", State.str(o, "payType"), "createPaydate", o.getString("createPaydate"),
                    "payDate", State.str(o, "payDate"), "totalPrice", State.money(orderTotal(o)),
                    "invoiceStatus", invoiceStatus, "invoiceType", State.str(o, "invoiceType"),
                    "isCanTicket", canTicket(st, o) ? "1" : "0",
                    "toShowTicket", "7".equals(invoiceStatus) ? "1" : "0",
                    "goodsList", goods));
            JSONObject inv = st.find("invoices", "invoiceId", State.str(o, "invoiceId"));
            if (inv != null && "2".equals(inv.getString("invoiceType"))) {
                list.add(invoiceBill(st, o, inv));
            }
        }
        return Resp.ok(J.obj("orderList", list));
    }

    /**
     * The row of a paper invoice's own bill (postage, if any): payStatus "4" while the posted
     * invoice waits for the student's receipt (invoiceStatus "5"), "0" while postage is unpaid.
     */
    static JSONObject invoiceBill(State st, JSONObject order, JSONObject inv) {
        JSONObject postage = order.getJSONObject("postage");
        String invoiceStatus = State.str(order, "invoiceStatus");
        String payStatus = postage != null && !"1".equals(postage.getString("status")) ? "0"
                : "5".equals(invoiceStatus) ? "4" : "1";
        String price = postage == null ? "0.00" : State.money(State.num(postage.getString("price")));
        JSONObject logistics = st.find("logistics", "logisticsId", State.str(inv, "logisticsId"));
        String name = "纸质发票邮寄" + (logistics == null ? "" : "（" + logistics.getString("logisticsName") + "）");
        return J.obj("payBillId", invoiceBillId(inv), "payStatus", payStatus,
                "payType", postage == null ? "" : "2".equals(postage.getString("payWay")) ? "7" : "1",
                "createPaydate", State.str(inv, "createDate"), "payDate", State.str(postage, "payDate"),
                "totalPrice", price, "invoiceStatus", invoiceStatus, "invoiceType", "2", "isCanTicket", "0",
                "toShowTicket", "0", "goodsList", J.arr(J.obj("goodsId", "", "goodsName", name, "goodsPrice", price)));
    }

    static Resp cancel(Ctx c) {
        JSONObject user = c.needUser();
        JSONObject order = ownOrder(c, user);
        if (!"0".equals(order.getString("payStatus"))) {
            return Resp.ok(J.obj("code", "0", "msg", "只能取消未支付的订单", "accountId", "", "year", ""));
        }
        order.put("payStatus", "2");
        order.put("cancelDate", State.now());
        return Resp.ok(J.obj("code", "1", "msg", "订单已取消", "accountId", "", "year", ""));
    }

    static JSONObject invoiceOf(Ctx c, JSONObject order) {
        JSONObject inv = c.st.find("invoices", "invoiceId", State.str(order, "invoiceId"));
        if (inv == null) {
            throw new Resp.Fail(Resp.ERROR, "该订单尚未申请发票");
        }
        return inv;
    }

    static Resp showInvoice(Ctx c) {
        JSONObject user = c.needUser();
        JSONObject order = ownOrder(c, user);
        JSONObject inv = invoiceOf(c, order);
        if (!"3".equals(inv.getString("invoiceType")) || !"7".equals(State.str(order, "invoiceStatus"))) {
            throw new Resp.Fail(Resp.ERROR, "电子发票尚未开具");
        }
        return Resp.ok(J.obj("fwfpurl", c.st.cfg("apiBase") + "invoice/" + inv.getString("invoiceId") + ".pdf",
                "invoiceId", inv.getString("invoiceId")));
    }

    static Resp invoiceInfo(Ctx c) {
        JSONObject user = c.needUser();
        JSONObject order = ownOrder(c, user);
        JSONObject inv = invoiceOf(c, order);
        JSONObject body = J.pick(inv, "invoiceType", "payBillId", "invoiceTitle", "taxpayerNo", "invoiceTxt", "goodsPrice",
                "invoicePhone", "unitAddress", "unitTel", "unitBank", "bankNo");
        JSONObject address = c.st.find("addresses", "consigneeId", State.str(inv, "consigneeId"));
        body.put("consigneeName", State.str(address, "consigneeName"));
        body.put("telphone", State.str(address, "telphone"));
        body.put("address", address == null ? "" : regionName(c.st, address) + address.getString("address"));
        JSONObject logistics = c.st.find("logistics", "logisticsId", State.str(inv, "logisticsId"));
        body.put("deliveryType", State.str(logistics, "logisticsName"));
        body.put("logisticsMoney", logistics == null ? "0.00" : logistics.getString("logisticsPrice"));
        body.put("logisticsNo", State.str(inv, "logisticsNo"));
        body.put("status", State.str(order, "invoiceStatus"));
        return Resp.ok(body);
    }

    static Resp confirmReceipt(Ctx c) {
        JSONObject user = c.needUser();
        JSONObject order = ownOrder(c, user);
        if (!"5".equals(State.str(order, "invoiceStatus"))) {
            return Resp.ok(J.obj("code", "0", "msg", "发票尚未寄送", "accountId", "", "year", ""));
        }
        order.put("invoiceStatus", "2");
        JSONObject inv = invoiceOf(c, order);
        inv.put("status", "2");
        return Resp.ok(J.obj("code", "1", "msg", "已确认收货", "accountId", "", "year", ""));
    }

    // ------------------------------------------------------------------ addresses

    static String regionName(State st, JSONObject address) {
        StringBuilder b = new StringBuilder();
        for (Object po : st.list("provinces")) {
            JSONObject p = (JSONObject) po;
            if (!p.getString("provinceId").equals(address.getString("province"))) {
                continue;
            }
            b.append(p.getString("provinceName"));
            for (Object co : p.getJSONArray("cities")) {
                JSONObject city = (JSONObject) co;
                if (!city.getString("cityId").equals(address.getString("city"))) {
                    continue;
                }
                if (!city.getString("cityName").equals(p.getString("provinceName"))) {
                    b.append(city.getString("cityName"));
                }
                for (Object ao : city.getJSONArray("areas")) {
                    JSONObject area = (JSONObject) ao;
                    if (area.getString("areaId").equals(address.getString("area"))) {
                        b.append(area.getString("areaName"));
                    }
                }
            }
        }
        return b.toString();
    }

    static JSONObject addressItem(State st, JSONObject a) {
        JSONObject o = J.pick(a, "consigneeId", "consigneeName", "address", "telphone", "invoicePostCode");
        o.put("provinceId", a.getString("province"));
        o.put("cityId", a.getString("city"));
        o.put("areaId", a.getString("area"));
        String[] names = regionNames(st, a);
        o.put("province", names[0]);
        o.put("city", names[1]);
        o.put("area", names[2]);
        return o;
    }

    static String[] regionNames(State st, JSONObject address) {
        String[] out = {"", "", ""};
        for (Object po : st.list("provinces")) {
            JSONObject p = (JSONObject) po;
            if (!p.getString("provinceId").equals(address.getString("province"))) {
                continue;
            }
            out[0] = p.getString("provinceName");
            for (Object co : p.getJSONArray("cities")) {
                JSONObject city = (JSONObject) co;
                if (!city.getString("cityId").equals(address.getString("city"))) {
                    continue;
                }
                out[1] = city.getString("cityName");
                for (Object ao : city.getJSONArray("areas")) {
                    JSONObject area = (JSONObject) ao;
                    if (area.getString("areaId").equals(address.getString("area"))) {
                        out[2] = area.getString("areaName");
                    }
                }
            }
        }
        return out;
    }

    static Resp addresses(Ctx c) {
        JSONObject user = c.needUser();
        JSONArray list = new JSONArray();
        for (JSONObject a : c.st.all("addresses", "userId", user.getString("userId"))) {
            if (c.given("consigneeId") && !c.p("consigneeId").equals(a.getString("consigneeId"))) {
                continue;
            }
            list.add(addressItem(c.st, a));
        }
        if (c.given("consigneeId") && list.isEmpty()) {
            throw new Resp.Fail(Resp.ERROR, "收货地址不存在");
        }
        return Resp.ok(J.obj("consigneeList", list));
    }

    /** Validates the address form; provinceName is Gson {"province":id,"city":id,"area":id}. */
    static JSONObject addressFromForm(Ctx c) {
        String name = c.need("consigneeName", "收货人");
        String region = c.need("provinceName", "所在地区");
        String address = c.need("address", "详细地址");
        String phone = c.need("telphone", "手机号");
        if (!phone.matches("^1\\d{10}$")) {
            throw new Resp.Fail(Resp.ERROR, "手机号格式不正确");
        }
        String zip = c.p("invoicePostCode");
        if (!zip.isEmpty() && !zip.matches("\\d{6}")) {
            throw new Resp.Fail(Resp.ERROR, "邮政编码格式不正确");
        }
        JSONObject r;
        try {
            r = JSON.parseObject(region);
        } catch (Exception e) {
            r = null;
        }
        if (r == null || State.str(r, "province").isEmpty() || "null".equals(State.str(r, "province"))) {
            throw new Resp.Fail(Resp.ERROR, "请选择所在地区");
        }
        JSONObject a = J.obj("consigneeName", name, "province", State.str(r, "province"), "city", State.str(r, "city"),
                "area", State.str(r, "area"), "address", address, "telphone", phone, "invoicePostCode", zip);
        if (regionNames(c.st, a)[0].isEmpty()) {
            throw new Resp.Fail(Resp.ERROR, "所在地区不存在");
        }
        return a;
    }

    static Resp addAddress(Ctx c) {
        JSONObject user = c.needUser();
        JSONObject a = addressFromForm(c);
        String id = "A" + c.st.nextId("address", 2);
        a.put("consigneeId", id);
        a.put("userId", user.getString("userId"));
        c.st.list("addresses").add(a);
        return Resp.ok(J.obj("consigneeId", id));
    }

    static JSONObject ownAddress(Ctx c, JSONObject user) {
        JSONObject a = c.st.find("addresses", "consigneeId", c.need("consigneeId", "收货地址"));
        if (a == null || !a.getString("userId").equals(user.getString("userId"))) {
            throw new Resp.Fail(Resp.ERROR, "收货地址不存在");
        }
        return a;
    }

    static Resp updateAddress(Ctx c) {
        JSONObject user = c.needUser();
        JSONObject a = ownAddress(c, user);
        JSONObject changed = addressFromForm(c);
        a.putAll(changed);
        return Resp.okText("修改成功");
    }

    static Resp deleteAddress(Ctx c) {
        JSONObject user = c.needUser();
        JSONObject a = ownAddress(c, user);
        c.st.list("addresses").remove(a);
        return Resp.okText("删除成功");
    }

    static JSONArray regionDict(State st, boolean intIds) {
        JSONArray provinces = new JSONArray();
        for (Object po : st.list("provinces")) {
            JSONObject p = (JSONObject) po;
            JSONArray cities = new JSONArray();
            for (Object co : p.getJSONArray("cities")) {
                JSONObject city = (JSONObject) co;
                JSONArray areas = new JSONArray();
                for (Object ao : city.getJSONArray("areas")) {
                    JSONObject area = (JSONObject) ao;
                    areas.add(J.obj("id", id(area.getString("areaId"), intIds), "name", area.getString("areaName")));
                }
                cities.add(J.obj("id", id(city.getString("cityId"), intIds), "name", city.getString("cityName"), "child", areas));
            }
            provinces.add(J.obj("id", id(p.getString("provinceId"), intIds), "name", p.getString("provinceName"), "child", cities));
        }
        return provinces;
    }

    private static Object id(String s, boolean asInt) {
        return asInt ? (Object) Integer.valueOf(s) : s;
    }

    static Resp regions(Ctx c) {
        c.needUser();
        return Resp.ok(J.obj("dictList", regionDict(c.st, false)));
    }

    static Resp openForFree(Ctx c) {
        JSONObject user = c.needUser();
        State st = c.st;
        JSONObject g = st.goods(c.need("goodsId", "商品编号"));
        if (g == null || !g.getString("partnerId").equals(user.getString("partnerId"))) {
            throw new Resp.Fail(Resp.ERROR, "商品不存在");
        }
        if (State.num(g.getString("goodsPrice")) > 0) {
            return Resp.ok(J.obj("code", "0", "msg", "该课程需付费购买"));
        }
        if (bought(st, user, g)) {
            return Resp.ok(J.obj("code", "0", "msg", "当前课程已开通"));
        }
        String payBillId = "P" + st.cfg("currentYear") + String.format("%08d", Long.parseLong(st.nextId("order", 3)));
        JSONObject order = J.obj("payBillId", payBillId, "userId", user.getString("userId"), "partnerId", user.getString("partnerId"),
                "commodityCategoryId", g.getString("commodityCategoryId"),
                "goods", J.arr(J.obj("goodId", g.getString("goodId"), "goodsPrice", g.getString("goodsPrice"))),
                "payStatus", "0", "payType", "0", "createPaydate", State.now(), "invoiceStatus", "", "invoiceType", "", "totalPrice", "0.00");
        st.list("orders").add(order);
        markPaid(st, order, "0");
        return Resp.ok(J.obj("code", "1", "msg", "开通成功", "payBillId", payBillId, "accountId", State.str(order, "accountId")));
    }

    private OrderHandlers() {
    }
}
