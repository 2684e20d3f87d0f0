// Stand-in for the app's backend: the request handlers, one per path the app calls.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.crypto.Cipher;
import stub.server.Store.*;

/** Answers every API path with real work over the Store; replies are {code, message, ...}. */
class Api {
    /** ENCRYP_VALUE.ENCRYPT_PARAM_PUB_KEY: the app encrypts mobile, password and SMS code with it. */
    static final String PARAM_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCRWYjsJBs7SPkTzwfAVLZT3/am6FaV99aFtEmsc7rrHS7ITpGj8TRv//0Ah6E10uudUI2mAis0L7o52CZ+0+4qTatlDtlbDXgraw4vcduwFuBU70Qx8DJf3adA6G6wi845+0m98fBRTtQGgEhr+3z5KmSFIdIwnAq4NmaZ+AuNnQIDAQAB";
    static final int PAGE_SIZE = 10;

    /** A refused request: code other than "200" with the message the screens show. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    final Store store;
    private final Map<String, String> rsaCache = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Api(Store store) {
        this.store = store;
    }

    /** The JSON answer for an API path, or null when the path is not an API. */
    Object call(StubServer.Req r) {
        try {
            return route(r);
        } catch (Fail f) {
            Map<String, Object> m = reply(f.code, f.getMessage());
            // lists the screens add to without a null check stay present on a refusal
            if (r.path.endsWith("SkuList")) m.put("expertSku", new ArrayList<>());
            if (r.path.endsWith("ApplyList")) {
                m.put("expertFertilizerApplyList", new ArrayList<>());
                m.put("expertPlantProtectionApplyList", new ArrayList<>());
            }
            if (r.path.startsWith("/api/getExpertCategory")) m.put("bbiExpertCategory", new ArrayList<>());
            return m;
        }
    }

    private Object route(StubServer.Req r) {
        switch (r.path) {
            case "/apiInterface/mobileCode": return mobileCode(r);
            case "/api/registerExpert": return register(r);
            case "/api/loginExpert": return login(r);
            case "/apiInterface/expertRefreshToken": return ok("token", issueToken(me(r, "token")));
            case "/api/updateEApp": return update();
            case "/api/getProblemList": return problemList(r, p -> r.p("memberId").isEmpty() || r.p("memberId").equals(p.memberId));
            case "/api/getExpertReplyList": return expertReplyList(r);
            case "/api/getProblemInfo": return ok("problemInfo", problem(r.p("id")));
            case "/api/expertReplyProblem": return replyProblem(r);
            case "/api/replyExpert": return comment(me(r, "expertToken"), reply(r.p("expertReplyId")), r.p("replyContent"));
            case "/api/replyComments": return comment(me(r, "expertToken"), parentOf(r.p("commentsId")), r.p("replyContent"));
            case "/api/apiRemoveExpertReply": return removeReply(r.p("id"));
            case "/api/apiRemoveReplyComment": return removeComment(r.p("id"));
            case "/api/getExpertFertilizerApplyList": return ok("expertFertilizerApplyList", tasks(store.fertilizerTasks, me(r, "token"), r.page()));
            case "/api/getExpertPlantProtectionApplyList": return ok("expertPlantProtectionApplyList", tasks(store.protectionTasks, me(r, "token"), r.page()));
            case "/api/getExpertFertilizerApplyInfo": return fertilizerInfo(r);
            case "/api/saveExpertFertilizerFormula": return saveFormula(r);
            case "/api/getExpertPlantProtectionApplyInfo": return protectionInfo(r);
            case "/api/saveExpertPlantProtectionResult": return saveProtection(r);
            case "/api/getProblemBbiExpertSkuList": return problemSkus(r);
            case "/api/getBbiExpertSkuList": return r.has("problemTitle") ? publish(r) : farmlandSkus(r);
            case "/api/getAiBbiExpertSkuList": return aiSkus(r);
            case "/api/getExpertSkuList": return agencySkus(me(r, "token"));
            case "/api/getSkuInfo": return skuInfo(r.p("id"));
            case "/api/getMyOrderList": return orderList(r);
            case "/api/getExpertOrderInfo": return orderInfo(r.p("orderId"));
            case "/api/deleteMemberOrder": return orderAction(r.p("orderId"), "删除");
            case "/api/confirmReceipt": return orderAction(r.p("orderId"), "确认收货");
            case "/api/applyRefund": return orderAction(r.p("orderId"), "申请退款");
            case "/api/cancelMemberOrder": return orderAction(r.p("orderId"), "取消");
            case "/api/getExpertOrderBill": return bill(me(r, "token"));
            case "/api/apiExpertWithdraw": return withdraw(me(r, "token"));
            case "/api/expertGetWithdraw": return withdrawals(r);
            case "/api/getExpertInfo": return expertInfo(me(r, "token"));
            case "/api/saveExpertInfo": return saveExpert(r, true);
            case "/api/saveExpert": return saveExpert(r, false);
            case "/api/getExpertStatus": return status(me(r, "token"));
            case "/api/getExpertCategoryOne": return ok("bbiExpertCategory", children("0"));
            case "/api/getExpertCategoryTwo": return categoryTwo(r.p("parentId"));
            case "/api/getApiBankCodeList": return ok("lists", store.banks);
            case "/apiInterface/upload/pictureUrl": return upload(r);
            case "/apiInterface/violationFeedback": return feedback(r);
            default: return null;
        }
    }

    // ---- accounts

    private Object mobileCode(StubServer.Req r) {
        String mobile = r.p("mobile");
        if (!mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号码");
        String sign = md5("Zalneno952@mobile=" + mobile + "Zalneno952@timestamp=" + r.p("timestamp")).substring(0, 8);
        if (!sign.equalsIgnoreCase(r.p("sign"))) throw fail("签名校验失败");
        if (store.byMobile(mobile) != null) throw fail("该手机号已注册，请直接登录");
        String code = String.format("%06d", random.nextInt(1_000_000));
        store.smsCodes.put(mobile, code);
        StubServer.log("SMS to " + mobile + ": 您的验证码是 " + code);
        return reply("200", "验证码已发送");
    }

    private Object register(StubServer.Req r) {
        String mobileEnc = r.enc("mobile"), passwordEnc = r.enc("password");
        for (Expert e : store.experts) if (rsa(e.mobile).equals(mobileEnc)) throw fail("该手机号已注册，请直接登录");
        String mobile = null;
        for (String m : store.smsCodes.keySet()) if (rsa(m).equals(mobileEnc)) mobile = m;
        if (mobile == null) throw fail("请先获取验证码");
        if (!rsa(store.smsCodes.get(mobile)).equals(r.enc("mobileCode"))) throw fail("验证码错误");
        if (passwordEnc.isEmpty() || passwordEnc.equals(rsa(""))) throw fail("请输入密码");
        store.smsCodes.remove(mobile);
        Expert e = new Expert();
        e.id = store.nextId();
        e.expertNo = "EX" + e.id;
        e.mobile = e.expertMobile = mobile;
        e.passwordEnc = passwordEnc;
        e.createTime = e.modifyTime = Store.now();
        store.experts.add(e);
        Map<String, Object> m = ok("status", e.auditStatus, "token", issueToken(e));
        m.put("message", "注册成功");
        return m;
    }

    private Object login(StubServer.Req r) {
        String mobileEnc = r.enc("mobile");
        Expert found = null;
        for (Expert e : store.experts) if (rsa(e.mobile).equals(mobileEnc)) found = e;
        if (found == null) throw fail("该账号不存在，请先注册");
        String pw = found.passwordEnc != null ? found.passwordEnc : rsa(found.password);
        if (!pw.equals(r.enc("password"))) throw fail("账号或密码错误");
        Map<String, Object> m = ok("token", issueToken(found), "expert", expertMap(found));
        m.put("message", "登录成功");
        return m;
    }

    private String issueToken(Expert e) {
        String token = new BigInteger(128, random).toString(16);
        store.tokens.put(token, e.id);
        return token;
    }

    /** The expert whose token is the parameter key; an unknown token answers "920". */
    private Expert me(StubServer.Req r, String key) {
        Expert e = store.byToken(r.p(key));
        if (e == null) throw new Fail("920", "登录已过期，请重新登录");
        return e;
    }

    private Object update() {
        return ok("versionName", store.app.versionName, "downloadUrl", store.app.downloadUrl,
                "updateContent", store.app.updateContent, "forceUpdate", store.app.forceUpdate);
    }

    // ---- farmers' questions

    private Object problemList(StubServer.Req r, Predicate<Problem> who) {
        String title = r.p("title").trim();
        List<Problem> found = new ArrayList<>();
        for (Problem p : store.problems) {
            if ("N".equals(p.isDel) && who.test(p) && (p.problemTitle.contains(title) || p.problemContent.contains(title))) found.add(p);
        }
        return page(found, r.page(), found.isEmpty() ? "暂无相关问题" : "查询成功");
    }

    private Object expertReplyList(StubServer.Req r) {
        String expertId = r.p("expertId");
        if (store.expert(expertId) == null) throw fail("专家不存在");
        return problemList(r, p -> expertId.equals(p.expertId) || p.expertReplyList.stream().anyMatch(x -> expertId.equals(x.expertId)));
    }

    private Problem problem(String id) {
        Problem p = store.problem(id);
        if (p == null) throw fail("问题不存在或已删除");
        return p;
    }

    private Object replyProblem(StubServer.Req r) {
        Expert me = me(r, "token");
        Problem p = problem(r.p("problemId"));
        String text = r.p("expertReply").trim();
        if (text.isEmpty()) throw fail("请输入回答内容");
        Reply x = new Reply();
        x.id = store.nextId();
        x.expertId = me.id;
        x.expertName = me.expertName.isEmpty() ? me.mobile : me.expertName;
        x.expertHead = me.expertHead;
        x.expertReply = text;
        x.createTime = Store.now();
        for (String id : ids(r.p("skuList"))) {
            if (store.sku(id) == null) throw fail("推荐的商品不存在");
            x.skuList.add(id);
        }
        p.expertReplyList.add(x);
        if (p.resolveTime == null) p.resolveTime = x.createTime;
        recount(p);
        return reply("200", "回答成功");
    }

    private Object comment(Expert me, Reply parent, String text) {
        if (text.trim().isEmpty()) throw fail("请输入回复内容");
        Comment c = new Comment();
        c.id = store.nextId();
        c.userId = me.id;
        c.memberName = me.expertName.isEmpty() ? me.mobile : me.expertName;
        c.memberHead = me.expertHead;
        c.commentsContent = text.trim();
        c.createTime = Store.now();
        parent.replyCommentsList.add(c);
        return reply("200", "回复成功");
    }

    private Reply reply(String id) {
        for (Problem p : store.problems) for (Reply x : p.expertReplyList) if (x.id.equals(id)) return x;
        throw fail("该回答不存在或已删除");
    }

    private Reply parentOf(String commentId) {
        for (Problem p : store.problems) for (Reply x : p.expertReplyList) {
            for (Comment c : x.replyCommentsList) if (c.id.equals(commentId)) return x;
        }
        throw fail("该评论不存在或已删除");
    }

    private Object removeReply(String id) {
        for (Problem p : store.problems) {
            if (p.expertReplyList.removeIf(x -> x.id.equals(id))) {
                recount(p);
                return reply("200", "删除成功");
            }
        }
        throw fail("该回答不存在或已删除");
    }

    private Object removeComment(String id) {
        parentOf(id).replyCommentsList.removeIf(c -> c.id.equals(id));
        return reply("200", "删除成功");
    }

    private void recount(Problem p) {
        p.problemNum = p.expertReplyList.size();
        p.problemStatus = p.problemNum > 0 ? "1" : "0";
        p.modifyTime = Store.now();
    }

    /** Publishing a question (UserQAPublishModel posts it to getBbiExpertSkuList with a title). */
    private Object publish(StubServer.Req r) {
        Expert me = me(r, "token");
        String title = r.p("problemTitle").trim(), content = r.p("problemContent").trim();
        if (title.isEmpty()) throw fail("请输入问答标题");
        if (content.isEmpty() || content.length() > 100) throw fail("请输入问答内容,最多100字");
        Problem p = new Problem();
        p.id = store.nextId();
        p.memberId = p.creatorId = me.id;
        p.memberName = me.expertName.isEmpty() ? me.mobile : me.expertName;
        p.memberHead = me.expertHead;
        p.problemTitle = title;
        p.problemContent = content;
        p.createTime = p.modifyTime = Store.now();
        store.problems.add(0, p);
        return reply("200", "发布成功");
    }

    // ---- fertilizer and crop-protection requests

    private List<Task> tasks(List<Task> all, Expert me, int page) {
        List<Task> out = new ArrayList<>();
        for (Task t : all) if (t.expertId.equals(me.id) && "N".equals(t.isDel)) out.add(t);
        return out.subList(Math.min((page - 1) * PAGE_SIZE, out.size()), Math.min(page * PAGE_SIZE, out.size()));
    }

    private Task myTask(List<Task> all, Expert me, String id) {
        Task t = Store.task(all, id);
        if (t == null || !t.expertId.equals(me.id)) throw fail("该申请不存在或已撤销");
        return t;
    }

    private Object fertilizerInfo(StubServer.Req r) {
        Task t = myTask(store.fertilizerTasks, me(r, "token"), r.p("id"));
        JsonObject apply = Store.byId(store.fertilizerApplies, "id", t.fertilizerApplyId);
        String farmland = Store.str(apply, "farmlandId");
        return ok("bbiFarmlandInformation", Store.byId(store.farmlands, "id", farmland),
                "bbiFarmlandPreviousCropsNformation", Store.allBy(store.crops, "farmlandId", farmland),
                "bbiSoilTestingResult", Store.allBy(store.soilTests, "farmlandId", farmland),
                "expertFertilizerApplyInfo", List.of(t));
    }

    private Object saveFormula(StubServer.Req r) {
        Task t = myTask(store.fertilizerTasks, me(r, "token"), r.p("expertApplyId"));
        if (!"0".equals(t.status)) throw fail("该申请已回复，请勿重复提交");
        List<String> skus = ids(r.p("skuList"));
        for (String id : skus) if (store.sku(id) == null) throw fail("推荐的商品不存在");
        t.nitrogenRequired = amount(r, "nitrogenRequired", "氮含量");
        t.phosphorusRequired = amount(r, "phosphorusRequired", "磷含量");
        t.potassiumRequired = amount(r, "potassiumRequired", "钾含量");
        t.fertilizationAmount = amount(r, "fertilizationAmount", "施肥量");
        t.skuList = skus;
        t.status = "1";
        t.replyTime = Store.now();
        return reply("200", "保存成功");
    }

    private String amount(StubServer.Req r, String key, String label) {
        String v = r.p(key).trim();
        try {
            if (Double.parseDouble(v) >= 0) return v;
        } catch (NumberFormatException ignored) {
        }
        throw fail("请输入正确的" + label);
    }

    private Object protectionInfo(StubServer.Req r) {
        Task t = myTask(store.protectionTasks, me(r, "token"), r.p("id"));
        JsonObject a = Store.byId(store.protectionApplies, "id", t.plantProtectionApplyId);
        JsonObject info = new JsonObject(), result = new JsonObject();
        for (String k : new String[]{"memberName", "address", "createTime", "memberId"}) info.add(k, a.get(k));
        info.addProperty("creationTime", t.creationTime);
        info.addProperty("createUserId", Store.str(a, "memberId"));
        info.addProperty("id", t.id);
        for (String k : new String[]{"cropsName", "imgUrl", "aiIdentifyContent", "cropSymptoms", "cropRegular", "cropTreatment"}) result.add(k, a.get(k));
        return ok("expertPlantProtectionApplyInfo", List.of(info), "bbiPlantProtectionResult", List.of(result),
                "expertAdvice", t.content, "skuList", t.skuList);
    }

    private Object saveProtection(StubServer.Req r) {
        Task t = myTask(store.protectionTasks, me(r, "token"), r.p("applyId"));
        if (!"0".equals(t.status)) throw fail("该申请已回复，请勿重复提交");
        String content = r.p("content").trim();
        if (content.isEmpty()) throw fail("请输入建议");
        List<String> skus = ids(r.p("skuIdList"));
        for (String id : skus) if (store.sku(id) == null) throw fail("推荐的商品不存在");
        t.content = content;
        t.skuList = skus;
        t.status = "1";
        t.replyTime = Store.now();
        return reply("200", "保存成功");
    }

    // ---- goods

    private Object problemSkus(StubServer.Req r) {
        me(r, "token");
        problem(r.p("problemId"));
        return ok("expertSku", skuBeans(k -> true));
    }

    private Object farmlandSkus(StubServer.Req r) {
        me(r, "token");
        if (Store.byId(store.farmlands, "id", r.p("farmlandInformationId")) == null) throw fail("农田信息不存在");
        return ok("expertSku", skuBeans(k -> "fertilizer".equals(k.type)));
    }

    private Object aiSkus(StubServer.Req r) {
        me(r, "token");
        JsonObject a = Store.byId(store.protectionApplies, "id", r.p("applyId"));
        if (a == null) throw fail("植保申请不存在");
        String crop = Store.str(a, "cropsName");
        List<Map<String, Object>> list = skuBeans(k -> "protection".equals(k.type) && k.crops.contains(crop));
        return ok("expertSku", list.isEmpty() ? skuBeans(k -> "protection".equals(k.type)) : list);
    }

    /** On-shelf goods as SkuBean (prices as text). */
    private List<Map<String, Object>> skuBeans(Predicate<Sku> which) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Sku k : store.skus) {
            if (k.isShelves != 1 || !which.test(k)) continue;
            out.add(map("id", k.id, "skuName", k.skuName, "skuSharerDescribe", k.skuSharerDescribe, "skuExplain", k.skuExplain,
                    "imgUrl", k.imgUrl, "skuPrice", Store.money(k.skuPrice), "storePrice", Store.money(k.storePrice),
                    "unitPrice", Store.money(k.unitPrice), "select", false));
        }
        return out;
    }

    private Object agencySkus(Expert me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : me.skuIds) {
            Sku k = store.sku(id);
            out.add(map("id", k.id, "spuId", k.spuId, "skuNo", k.skuNo, "skuName", k.skuName, "skuSharerDescribe", k.skuSharerDescribe,
                    "skuExplain", k.skuExplain, "imgUrl", k.imgUrl, "companyName", k.companyName, "isShelves", k.isShelves,
                    "skuMetering", 1, "skuUpLow", k.isShelves, "skuPrice", k.skuPrice, "storePrice", k.storePrice,
                    "unitPrice", k.unitPrice, "rebate", k.rebate));
        }
        return ok("expertSku", out);
    }

    private Object skuInfo(String id) {
        Sku k = store.sku(id);
        if (k == null) throw fail("商品不存在或已下架");
        Map<String, Object> sku = map("id", k.id, "spuId", k.spuId, "skuNo", k.skuNo, "skuName", k.skuName,
                "skuSharerDescribe", k.skuSharerDescribe, "skuExplain", k.skuExplain, "imgUrl", k.imgUrl,
                "skuPrice", k.skuPrice, "storePrice", k.storePrice, "brandId", "B" + k.spuId, "brandName", k.brandName,
                "categoryId", k.categoryId, "companyId", "C001", "createTime", "2023-01-01 00:00:00", "dictName", k.dictName,
                "auxiliaryDictName", k.unit, "unit", k.unit, "specification", k.specification, "isDel", 0, "isShelves", k.isShelves,
                "skuMetering", 1, "modifierId", "", "modifyTime", "", "shippingTemplate", "", "storeId", "ST001",
                "storeName", k.storeName, "storeSort", 1, "warehouseId", "W001");
        List<Map<String, Object>> resources = new ArrayList<>();
        for (int i = 0; i < k.images.size(); i++) {
            resources.add(map("id", k.id + "-" + i, "companyId", "C001", "resourcesUrl", k.images.get(i), "seqNo", i,
                    "shpSkuId", k.id, "skuId", k.id));
        }
        Map<String, Object> assembles = map("id", "A" + k.id, "assembleNo", "PT" + k.skuNo, "clusterNumber", k.clusterNumber,
                "companyId", "C001", "createTime", "2023-01-01 00:00:00", "cycle", "7", "isInvalid", 0, "isOnline", 1,
                "purchaseLimit", 99, "skuId", k.id, "totalPurchaseLimit", 999, "unitPrice", k.unitPrice);
        return ok("Sku", sku, "SkuResources", resources, "shpAssembles", assembles, "isCollection", false,
                "isDeliveryRegion", true, "paramentersList", List.of(), "specParamList", List.of(),
                "shpSpuPlantingPlan", k.shpSpuPlantingPlan, "shpSkuPackage", k.shpSkuPackage);
    }

    // ---- orders

    private Object orderList(StubServer.Req r) {
        Expert me = me(r, "token");
        String status = r.p("status").trim(), assemble = r.p("assembleStatus").trim();
        List<Order> found = new ArrayList<>();
        for (Order o : store.orders) {
            if (o.expertId.equals(me.id) && "N".equals(o.isDel) && (status.isEmpty() || status.equals(o.orderState))
                    && (assemble.isEmpty() || assemble.equals(o.assembleStatus))) found.add(o);
        }
        return page(found, r.page(), found.isEmpty() ? "暂无订单" : "查询成功");
    }

    private Order order(String id) {
        Order o = store.order(id);
        if (o == null) throw fail("订单不存在或已删除");
        return o;
    }

    private Object orderInfo(String id) {
        Order o = order(id);
        return ok("orderId", o.id, "orderInfo", o, "ocOrderCommodity", o.orderCommodity, "childState", o.childState,
                "refundStatus", o.refundStatus, "shpCrowdfundingRecordList", o.shpCrowdfundingRecordList,
                "shpCrowdfunding", o.shpCrowdfunding);
    }

    private Object orderAction(String id, String action) {
        Order o = order(id);
        String s = o.orderState;
        switch (action) {
            case "删除":
                if (!List.of("5", "6", "7").contains(s)) throw fail("只能删除已完成、已关闭或已退款的订单");
                o.isDel = "Y";
                break;
            case "确认收货":
                if (!"3".equals(s)) throw fail("只能确认待收货的订单");
                o.orderState = "5";
                o.payState = "1";
                break;
            case "申请退款":
                if (!List.of("2", "3").contains(s) || !"1".equals(o.payState)) throw fail("该订单不能申请退款");
                o.orderState = "7";
                o.refundStatus = "1";
                break;
            default:
                if (!"1".equals(s)) throw fail("只能取消待付款的订单");
                o.orderState = "6";
        }
        return reply("200", action + "成功");
    }

    // ---- balance and withdrawals

    private Object bill(Expert me) {
        List<Bill> list = new ArrayList<>();
        for (Bill b : store.bills) if (b.expertId.equals(me.id)) list.add(b);
        return ok("amountToBeSettled", Store.money(me.amountToBeSettled), "companyBalance", Store.money(me.companyBalance), "bills", list);
    }

    private Object withdraw(Expert me) {
        if (!"2".equals(me.auditStatus)) throw fail("审核通过后才能提现");
        if (me.expertAccountNo.isEmpty()) throw fail("请先完善银行卡信息");
        if (me.amountToBeSettled <= 0) throw fail("暂无可提现金额");
        Withdrawal w = new Withdrawal();
        w.id = store.nextId();
        w.expertId = w.createId = me.id;
        w.createTime = Store.now();
        w.userName = me.expertRealName;
        w.withdrawAccount = me.expertAccountNo;
        w.withdrawAmount = me.amountToBeSettled;
        w.remark = "提现 ￥" + Store.money(w.withdrawAmount) + " 已提交，等待打款";
        store.withdrawals.add(0, w);
        me.companyBalance = Math.max(0, me.companyBalance - me.amountToBeSettled);
        me.amountToBeSettled = 0;
        return reply("200", "提现申请已提交");
    }

    private Object withdrawals(StubServer.Req r) {
        Expert me = me(r, "token");
        List<Withdrawal> list = new ArrayList<>();
        for (Withdrawal w : store.withdrawals) if (w.expertId.equals(me.id)) list.add(w);
        return page(list, r.page(), "查询成功");
    }

    // ---- expert profile and status

    /** ErpExpert (profile) and login Expert fields; region, bank names resolved. */
    private Map<String, Object> expertMap(Expert e) {
        JsonObject p = Store.region(store.regions, e.expertProvince);
        JsonObject c = p == null ? null : Store.region(p.getAsJsonArray("children"), e.expertCity);
        JsonObject a = c == null ? null : Store.region(c.getAsJsonArray("children"), e.expertArea);
        Bank bank = store.bank(e.expertBankCode);
        return map("id", e.id, "expertNo", e.expertNo, "expertAccount", e.mobile, "expertPwd", "", "auditStatus", e.auditStatus,
                "status", e.status, "isDel", "N", "userType", "1", "createTime", e.createTime, "modifyTime", e.modifyTime,
                "refuseReason", e.refuseReason, "expertHead", e.expertHead, "expertName", e.expertName,
                "expertRealName", e.expertRealName, "expertIdCard", e.expertIdCard, "expertMobile", e.expertMobile,
                "expertEmail", e.expertEmail, "expertBankCode", e.expertBankCode, "expertBank", bank == null ? "" : bank.name,
                "expertAccountNo", e.expertAccountNo, "expertProvince", e.expertProvince, "expertCity", e.expertCity,
                "expertArea", e.expertArea, "provinceName", p == null ? "" : Store.str(p, "name"),
                "cityName", c == null ? "" : Store.str(c, "name"), "areaName", a == null ? "" : Store.str(a, "name"),
                "expertAddress", e.expertAddress, "workingLife", e.workingLife, "expertise", e.expertise,
                "expertBrief", e.expertBrief, "remark", e.remark);
    }

    private Object expertInfo(Expert e) {
        List<Map<String, Object>> cats = new ArrayList<>(), imgs = new ArrayList<>();
        for (String id : e.categoryIds) {
            Category two = store.category(id), one = store.category(two.parentId);
            cats.add(map("id", e.id + "-" + id, "expertId", e.id, "expertCategoryId", id, "parentId", two.parentId,
                    "expertCategoryNameOne", one == null ? "" : one.expertCategoryName, "expertCategoryNameTwo", two.expertCategoryName,
                    "createTime", e.modifyTime, "modifyTime", e.modifyTime, "isDel", 0));
        }
        for (String url : e.imgUrls) imgs.add(map("expertId", e.id, "imageUrl", url, "createTime", e.modifyTime));
        return ok("erpExpert", expertMap(e), "erpExpertCategoryList", cats, "erpExpertImgList", imgs);
    }

    /** saveExpertInfo (submit, checked, goes to review) or saveExpert (draft, stored as given). */
    private Object saveExpert(StubServer.Req r, boolean submit) {
        Expert e = me(r, "token");
        List<String> cats = ids(r.p("categoryList")), imgs = ids(r.p("imgUrlList"));
        for (String id : cats) {
            Category c = store.category(id);
            if (c == null || "0".equals(c.parentId)) throw fail("所选分类不存在");
        }
        if (submit) {
            String[][] required = {{"expertName", "请输入专家名称"}, {"expertRealName", "请输入真实姓名"},
                {"expertIdCard", "请输入身份证号码"}, {"expertMobile", "请输入手机号码"}, {"expertEmail", "请输入邮箱"},
                {"expertBankCode", "请选择开户银行"}, {"expertAccountNo", "请输入银行卡号码"}, {"expertProvince", "请选择所在省份"},
                {"expertCity", "请选择所在市"}, {"expertArea", "请选择所在区县"}, {"expertAddress", "请输入详细地址"},
                {"workingLife", "请输入工作年限"}, {"expertise", "请输入技能专长"}, {"expertBrief", "请输入专家简介"}};
            for (String[] f : required) if (r.p(f[0]).trim().isEmpty()) throw fail(f[1]);
            if (!r.p("expertIdCard").trim().matches("\\d{17}[\\dXx]")) throw fail("请输入正确的身份证号码");
            if (!r.p("expertMobile").trim().matches("1\\d{10}")) throw fail("请输入正确的手机号码");
            if (!r.p("expertEmail").trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("请输入正确的邮箱");
            if (store.bank(r.p("expertBankCode")) == null) throw fail("所选银行不存在");
            if (!r.p("expertAccountNo").trim().matches("\\d{12,19}")) throw fail("请输入正确的银行卡号码");
            JsonObject p = Store.region(store.regions, r.p("expertProvince"));
            JsonObject c = p == null ? null : Store.region(p.getAsJsonArray("children"), r.p("expertCity"));
            if (c == null || Store.region(c.getAsJsonArray("children"), r.p("expertArea")) == null) throw fail("所选地区不存在");
            if (!r.p("workingLife").trim().matches("\\d{1,2}")) throw fail("请输入正确的工作年限");
            if (cats.isEmpty()) throw fail("请选择分类信息");
            if (imgs.isEmpty()) throw fail("请选择上传资质图片");
            int brief = r.p("expertBrief").trim().length();
            if (brief < 10 || brief > 500) throw fail("个人简介最少10字，最多500字");
        } else if (r.p("expertBrief").length() > 500) throw fail("个人简介最多500字");
        e.expertName = r.p("expertName").trim();
        e.expertRealName = r.p("expertRealName").trim();
        e.expertIdCard = r.p("expertIdCard").trim();
        e.expertMobile = r.p("expertMobile").trim();
        e.expertEmail = r.p("expertEmail").trim();
        e.expertBankCode = r.p("expertBankCode");
        e.expertAccountNo = r.p("expertAccountNo").trim();
        e.expertProvince = r.p("expertProvince");
        e.expertCity = r.p("expertCity");
        e.expertArea = r.p("expertArea");
        e.expertAddress = r.p("expertAddress").trim();
        e.workingLife = r.p("workingLife").trim();
        e.expertise = r.p("expertise").trim();
        e.expertBrief = r.p("expertBrief").trim();
        e.remark = r.p("remark").trim();
        e.categoryIds = cats;
        e.imgUrls = imgs;
        e.modifyTime = Store.now();
        if (submit) {
            e.auditStatus = "1";
            e.refuseReason = "";
        }
        Map<String, Object> m = ok("status", e.auditStatus);
        m.put("message", submit ? "提交成功，请等待审核" : "保存成功");
        return m;
    }

    private Object status(Expert e) {
        String[] texts = {"请完善专家资料", "审核中，请耐心等待", "审核通过", "审核未通过", "资料不足，请完善资料"};
        int s = Integer.parseInt(e.auditStatus);
        Map<String, Object> m = ok("status", s, "expert", expertMap(e));
        m.put("message", s == 3 && !e.refuseReason.isEmpty() ? e.refuseReason : texts[s]);
        return m;
    }

    private List<Category> children(String parentId) {
        List<Category> out = new ArrayList<>();
        for (Category c : store.categories) if (c.parentId.equals(parentId)) out.add(c);
        out.sort((a, b) -> a.reorder - b.reorder);
        return out;
    }

    private Object categoryTwo(String parentId) {
        Category c = store.category(parentId);
        if (c == null || !"0".equals(c.parentId)) throw fail("分类不存在");
        return ok("bbiExpertCategory", children(parentId));
    }

    // ---- upload and feedback

    private Object upload(StubServer.Req r) {
        StubServer.Part f = r.files.get("file");
        if (f == null || f.bytes.length == 0) throw fail("请选择要上传的图片");
        String name = f.filename == null ? "" : f.filename.toLowerCase();
        String ext = name.matches(".*\\.(png|jpe?g|gif|webp)") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String path = "/upload/" + store.nextId() + ext;
        store.uploads.put(path, f.bytes);
        Map<String, Object> m = reply("200", "上传成功");
        m.put("fileUrl", "http://cdn.example" + path);
        return m;
    }

    private Object feedback(StubServer.Req r) {
        Expert me = me(r, "token");
        String content = r.p("content").trim();
        if (content.isEmpty()) throw fail("请输入反馈内容");
        Feedback f = new Feedback();
        f.id = store.nextId();
        f.tag = r.p("tag");
        f.token = r.p("token");
        f.expertId = me.id;
        f.content = content;
        f.createTime = Store.now();
        store.feedbacks.add(f);
        return reply("200", "反馈成功");
    }

    // ---- helpers

    /** One page (1-based) in the dataSet shape the list beans read. */
    private Map<String, Object> page(List<?> all, int page, String message) {
        int from = Math.min((page - 1) * PAGE_SIZE, all.size()), to = Math.min(page * PAGE_SIZE, all.size());
        Map<String, Object> m = ok("dataSet", map("list", new ArrayList<>(all.subList(from, to)), "count", all.size(),
                "pageNumber", page, "pageSize", PAGE_SIZE, "pages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE, "colums", List.of()));
        m.put("message", message);
        return m;
    }

    /** A JSON array of ids sent as one form value ("" or "[]" for none). */
    private List<String> ids(String json) {
        List<String> out = new ArrayList<>();
        if (json.trim().isEmpty()) return out;
        try {
            JsonArray a = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement e : a) out.add(e.getAsString());
            return out;
        } catch (RuntimeException e) {
            throw fail("参数格式不正确");
        }
    }

    /** What the app's RSAEncryptUtils sends for this text: X.509 key, RSA/ECB/NoPadding, Base64. */
    String rsa(String text) {
        return rsaCache.computeIfAbsent(text, t -> {
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                        .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PARAM_KEY))));
                return Base64.getEncoder().encodeToString(cipher.doFinal(t.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static String md5(String s) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Fail fail(String message) {
        return new Fail("500", message);
    }

    static Map<String, Object> reply(String code, String message) {
        return map("code", code, "message", message);
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = reply("200", "成功");
        m.putAll(map(kv));
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static final Gson GSON = new Gson().newBuilder().disableHtmlEscaping().create();
}
