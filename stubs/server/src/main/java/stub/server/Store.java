// Stand-in for the app's backend: its in-memory data, seeded from seed.json at start.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Everything the server holds. Field names of the entities are the JSON keys the app's beans read. */
public class Store {

    public static class Expert {
        public String id, expertNo, mobile, password, passwordEnc, auditStatus = "0", status = "0", refuseReason = "";
        public String createTime, modifyTime, expertHead = "";
        public String expertName = "", expertRealName = "", expertIdCard = "", expertMobile = "", expertEmail = "";
        public String expertBankCode = "", expertAccountNo = "", expertProvince = "", expertCity = "", expertArea = "";
        public String expertAddress = "", workingLife = "", expertise = "", expertBrief = "", remark = "";
        public List<String> categoryIds = new ArrayList<>(), imgUrls = new ArrayList<>(), skuIds = new ArrayList<>();
        public double amountToBeSettled, companyBalance;
    }

    /** A farmer's question (QAListItemBean / ProblemInfo); expertId names the expert it was put to, if any. */
    public static class Problem {
        public String id, memberId, memberName, memberHead = "", problemTitle, problemContent, resourcesUrl = "";
        public String createTime, modifyTime, resolveTime, problemStatus = "0", isDel = "N", creatorId, expertId;
        public int problemNum;
        public boolean isOpen = true;
        public List<Reply> expertReplyList = new ArrayList<>();
    }

    /** An expert's answer to a problem (level-one CommentBean). */
    public static class Reply {
        public String id, expertId, expertName, expertHead = "", expertReply, createTime;
        public List<String> skuList = new ArrayList<>();
        public List<Comment> replyCommentsList = new ArrayList<>();
    }

    /** A comment under a reply (level-two CommentBean), written by a farmer or an expert (userId). */
    public static class Comment {
        public String id, userId, memberName, memberHead = "", commentsContent, createTime;
    }

    /** A fertilizer or crop-protection request assigned to an expert (QAItemBean) and the expert's answer. */
    public static class Task {
        public String id, expertId, fertilizerApplyId = "", plantProtectionApplyId = "", memberName, creationTime;
        public String status = "0", isDel = "N", creatorId = "", replyTime;
        public String nitrogenRequired, phosphorusRequired, potassiumRequired, fertilizationAmount, content;
        public List<String> skuList = new ArrayList<>();
    }

    /** Goods; type "fertilizer" or "protection"; crops: the crops a protection product treats. */
    public static class Sku {
        public String id, spuId, skuNo, skuName, skuSharerDescribe, skuExplain, imgUrl, companyName, brandName;
        public String categoryId, dictName, unit = "袋", specification, type, rebate = "0", storeName = "示例农资门店";
        public double skuPrice, storePrice, unitPrice;
        public int clusterNumber = 10, isShelves = 1;
        public List<String> images = new ArrayList<>(), crops = new ArrayList<>();
        public JsonArray shpSpuPlantingPlan = new JsonArray(), shpSkuPackage = new JsonArray();
    }

    public static class Order {
        public String id, expertId, orderNo, createTime, orderActualAmount;
        public String orderState, orderPayType = "1", orderType = "0", childState = "0", payImg = "1";
        public String refundStatus = "0", assembleStatus = "1", payState = "1", isDel = "N";
        public List<OrderGoods> orderCommodity = new ArrayList<>();
        public JsonArray shpCrowdfundingRecordList = new JsonArray();
        public JsonObject shpCrowdfunding;
    }

    public static class OrderGoods {
        public String skuId, skuName, skuImg, skuPrice, orderBuyNumber = "1";
    }

    public static class Bill {
        public String id, expertId, orderNo, payNo, payAmount, payDate, payType;
        public double accountNumber;
    }

    public static class Withdrawal {
        public String id, expertId, companyId = "C001", createId, createTime, modifyTime = "", remark = "";
        public String status = "0", userName, withdrawAccount;
        public double withdrawAmount;
    }

    public static class Category {
        public String id, parentId = "0", expertCategoryName, categoryNo = "", creatorId = "admin", modifierId = "";
        public String createTime = "2023-01-01 00:00:00", modifyTime = "2023-01-01 00:00:00";
        public int isDel, reorder;
        public boolean select;
        public List<Object> categoryList = new ArrayList<>();
    }

    public static class Bank {
        public String id, name, note, dictValue, dictTypeId = "bank_code";
        public int sort;
    }

    public static class Feedback {
        public String id, tag, token, expertId, content, createTime;
    }

    public static class App {
        public String versionName, downloadUrl, updateContent;
        public boolean forceUpdate;
    }

    public App app;
    public List<Expert> experts = new ArrayList<>();
    /** token → expert id */
    public Map<String, String> tokens = new HashMap<>();
    /** mobile → SMS code issued and not yet used */
    public Map<String, String> smsCodes = new HashMap<>();
    public List<Problem> problems = new ArrayList<>();
    public List<JsonObject> farmlands = new ArrayList<>(), crops = new ArrayList<>(), soilTests = new ArrayList<>();
    public List<JsonObject> fertilizerApplies = new ArrayList<>(), protectionApplies = new ArrayList<>();
    public List<Task> fertilizerTasks = new ArrayList<>(), protectionTasks = new ArrayList<>();
    public List<Sku> skus = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Bill> bills = new ArrayList<>();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Bank> banks = new ArrayList<>();
    public JsonArray regions = new JsonArray();
    public List<Feedback> feedbacks = new ArrayList<>();
    /** path (e.g. /upload/90001.jpg) → uploaded bytes */
    public Map<String, byte[]> uploads = new LinkedHashMap<>();
    public int seq = 90000;

    /** A fresh store from the seed file. */
    public static Store seeded() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            Store s = new Gson().fromJson(in, Store.class);
            for (Order o : s.orders) for (OrderGoods g : o.orderCommodity) {
                Sku k = s.sku(g.skuId);
                if (g.skuName == null) g.skuName = k.skuName;
                if (g.skuImg == null) g.skuImg = k.imgUrl;
                if (g.skuPrice == null) g.skuPrice = money(k.skuPrice);
            }
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    public synchronized String nextId() {
        return String.valueOf(++seq);
    }

    public Expert expert(String id) {
        for (Expert e : experts) if (e.id.equals(id)) return e;
        return null;
    }

    /** The expert a token belongs to, or null. */
    public Expert byToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : expert(id);
    }

    public Expert byMobile(String mobile) {
        for (Expert e : experts) if (e.mobile.equals(mobile)) return e;
        return null;
    }

    public Problem problem(String id) {
        for (Problem p : problems) if (p.id.equals(id) && "N".equals(p.isDel)) return p;
        return null;
    }

    public Sku sku(String id) {
        for (Sku k : skus) if (k.id.equals(id)) return k;
        return null;
    }

    public Order order(String id) {
        for (Order o : orders) if (o.id.equals(id) && "N".equals(o.isDel)) return o;
        return null;
    }

    public Category category(String id) {
        for (Category c : categories) if (c.id.equals(id)) return c;
        return null;
    }

    public Bank bank(String note) {
        for (Bank b : banks) if (b.note.equals(note)) return b;
        return null;
    }

    public static Task task(List<Task> tasks, String id) {
        for (Task t : tasks) if (t.id.equals(id) && "N".equals(t.isDel)) return t;
        return null;
    }

    public static JsonObject byId(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) if (value != null && value.equals(str(o, key))) return o;
        return null;
    }

    public static List<JsonObject> allBy(List<JsonObject> list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) if (value != null && value.equals(str(o, key))) out.add(o);
        return out;
    }

    /** The region node with this id among the nodes (one level: provinces, or a node's children). */
    public static JsonObject region(JsonArray nodes, String id) {
        if (nodes != null) for (JsonElement e : nodes) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
