/*
 * Stand-in server: paying businesses and charities, e-commerce checkouts and in-store (POS)
 * payments. Money moves through Ledger: a business (or charity) keeps its balance on its own entry
 * in "businesses" (path, industry, name, donation, tips {tipIndicatorApp, rangePercentages}).
 *
 * State: ecommerceOrders [{ecommerceId, ecommerceTransferId, businessPath, subTotal, tax, total,
 * phoneLine, items, status OPEN | CONFIRM | CANCELED | EXPIRED}]; posTerminals [{terminalId,
 * businessPath, location, amount, tax1, allowTip, allowTax, isSemiIntegrate}]; posCheckIns
 * [{traceId, terminalId, customer, status}]; database {FRB_POS_TRANSACTION: {traceId: {posTransactionId,
 * status, transactionDate}}}: the Realtime Database nodes the app's listeners see (firebase/database).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;

import static standin.StandInServer.Reply;

final class Business {

    private Business() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        server.on("GET", "api/personal-customer/customer/frequents", call -> signedIn(state, call, user -> frequents(state, user, call)));
        server.on("POST", "api/business-customer/business/businessPathList", call -> signedIn(state, call, user -> paths(state, call, false)));
        server.on("POST", "api/business-customer/business/donationPathList", call -> signedIn(state, call, user -> paths(state, call, true)));
        server.on("POST", "api/business-customer/business/getBusinessConfiguration", call -> signedIn(state, call, user -> tips(state, call)));
        server.on("POST", "api/business-transaction/paymentp2b", call -> signedIn(state, call, user -> pay(state, user, call, "P2B", null)));
        server.on("POST", "api/business-transaction/donation", call -> signedIn(state, call, user -> pay(state, user, call, "P2B", "DONATION")));
        server.on("POST", "api/business-transaction/ecommerce/findPayment", call -> signedIn(state, call, user -> findPayment(state, call)));
        server.on("PUT", "api/business-transaction/ecommerce/confirm", call -> signedIn(state, call, user -> confirm(state, user, call)));
        server.on("POST", "api/business-transaction/ecommerce/cancel", call -> signedIn(state, call, user -> close(state, call, "CANCELED")));
        server.on("POST", "api/business-transaction/ecommerce/expire", call -> signedIn(state, call, user -> close(state, call, "EXPIRED")));
        server.on("POST", "businessTransferV2.htm", call -> signedIn(state, call, user -> legacyReview(state, call)));
        server.on("POST", "businessTransferReview.htm", call -> signedIn(state, call, user -> legacyTransfer(state, user, call)));
        server.on("POST", "cancelEcommerceTransfer.htm", call -> signedIn(state, call, user -> legacyCancel(state, call)));
        server.on("POST", "app/mobilePosCheckIn", call -> signedIn(state, call, user -> posCheckIn(state, user, call)));
        server.on("GET", "app/mobilePosCheckIn/{traceId}", call -> signedIn(state, call, user -> posInfo(state, user, call.params.get("traceId"))));
        server.on("GET", "app/appPaymentCancelation/{traceId}/{cancelType}", call -> signedIn(state, call, user -> posCancel(state, call)));
        server.on("POST", "app/appPaymentConfirmation", call -> signedIn(state, call, user -> posPay(state, user, call)));
        server.on("GET", "firebase/database", call -> Reply.ok(node(state, call.query.getOrDefault("path", ""))));
    }

    private interface UserHandler {
        Reply handle(JsonObject user) throws Exception;
    }

    private static Reply signedIn(State state, StandInServer.Call call, UserHandler handler) throws Exception {
        JsonObject user = state.session(call.bearer());
        return user == null ? Reply.status(401, null) : handler.handle(user);
    }

    private static JsonObject success(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("data", data);
        return reply;
    }

    /** A refusal as the microservices send it: 409 with an errorcode. */
    private static Reply conflict(String errorcode) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "error");
        reply.addProperty("errorcode", errorcode);
        reply.addProperty("message", errorcode);
        return Reply.status(409, reply);
    }

    private static JsonObject pathItem(JsonObject business) {
        JsonObject item = new JsonObject();
        item.addProperty("path", State.str(business, "path"));
        item.addProperty("industryValue", State.str(business, "industry"));
        return item;
    }

    /** The businesses (type=P2B) or people (type=P2P) the user paid last, newest first. */
    private static Reply frequents(State state, JsonObject user, StandInServer.Call call) {
        String type = call.query.getOrDefault("type", "P2B");
        JsonArray last = new JsonArray();
        JsonArray history = state.list("transactions");
        for (int i = history.size() - 1; i >= 0; i--) {
            JsonObject entry = history.get(i).getAsJsonObject();
            if (!type.equals(State.str(entry, "type")) || !State.str(user, "username").equals(State.str(entry, "from"))) {
                continue;
            }
            JsonObject item;
            if ("P2B".equals(type)) {
                JsonObject business = state.find("businesses", "path", State.str(entry, "to"));
                item = business == null ? null : pathItem(business);
            } else {
                JsonObject to = state.user(State.str(entry, "to"));
                item = to == null ? null : new JsonObject();
                if (item != null) {
                    item.addProperty("name", State.str(to, "name"));
                    item.addProperty("number", State.str(to, "phone"));
                }
            }
            if (item != null && !last.contains(item)) {
                last.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("lastTransactionTo", last);
        return Reply.ok(success(data));
    }

    /** Businesses (or charities) whose path holds the text asked for. */
    private static Reply paths(State state, StandInServer.Call call, boolean donations) {
        String text = call.str("path") == null ? "" : call.str("path").toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement element : state.list("businesses")) {
            JsonObject business = element.getAsJsonObject();
            if (State.flag(business, "donation") == donations && State.str(business, "path").toLowerCase().contains(text)) {
                found.add(pathItem(business));
            }
        }
        return Reply.ok(success(found));
    }

    private static Reply tips(State state, StandInServer.Call call) {
        JsonObject business = state.find("businesses", "path", call.str("targetPath"));
        if (business == null) {
            return conflict("BTRA_0003");
        }
        JsonObject tips = business.has("tips") ? business.getAsJsonObject("tips") : new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("targetPath", State.str(business, "path"));
        data.addProperty("tipIndicatorApp", State.flag(tips, "tipIndicatorApp"));
        data.addProperty("tipIndicatorAdmin", State.flag(tips, "tipIndicatorApp"));
        data.add("rangePercentages", tips.has("rangePercentages") ? tips.get("rangePercentages") : new JsonArray());
        data.addProperty("gustitosGo", false);
        return Reply.ok(success(data));
    }

    /** A payment (or donation) from one of the user's cards to a business path. */
    private static Reply pay(State state, JsonObject user, StandInServer.Call call, String type, String subType) {
        JsonObject business = state.find("businesses", "path", call.str("targetPath"));
        JsonObject card = Ledger.cardOf(state, State.str(user, "username"), call.str("cardAccountIdFrom"));
        if (business == null || State.flag(business, "donation") != "DONATION".equals(subType)) {
            return conflict("BTRA_0003");
        }
        if (card == null) {
            return conflict("BTRA_0020");
        }
        BigDecimal amount = new BigDecimal(call.str("amount"));
        if (Ledger.balance(card).compareTo(amount) < 0) {
            return conflict("BTRA_0001");
        }
        if ("PAYMENT_QR".equals(call.str("transactionSubType"))) {
            subType = "PAYMENT_QR";
        }
        JsonObject entry = Ledger.move(state, card, State.str(business, "path"), business, amount, type, subType,
                call.str("message"), "COMPLETED");
        entry.addProperty("dailyRef", dailyCount(state, State.str(business, "path")));
        JsonObject data = new JsonObject();
        data.addProperty("transactionId", State.str(entry, "id"));
        data.addProperty("dailyRef", State.str(entry, "dailyRef"));
        data.addProperty("timestamp", String.valueOf(entry.get("date").getAsLong()));
        return Reply.ok(success(data));
    }

    /** How many payments the business got today (its daily reference of the last one). */
    private static int dailyCount(State state, String path) {
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        int count = 0;
        for (JsonElement element : state.list("transactions")) {
            JsonObject entry = element.getAsJsonObject();
            if (path.equals(State.str(entry, "to")) && entry.has("date") && entry.get("date").getAsLong() >= dayStart) {
                count++;
            }
        }
        return count;
    }

    // ---- e-commerce ----

    private static JsonObject order(State state, String ecommerceId) {
        return state.find("ecommerceOrders", "ecommerceId", ecommerceId);
    }

    private static Reply findPayment(State state, StandInServer.Call call) {
        JsonObject order = order(state, call.str("ecommerceId"));
        if (order == null) {
            return conflict("ECOM_0001");
        }
        JsonObject business = state.find("businesses", "path", State.str(order, "businessPath"));
        JsonObject data = new JsonObject();
        data.addProperty("ecommerceId", State.str(order, "ecommerceId"));
        data.addProperty("ecommerceTransferId", State.str(order, "ecommerceTransferId"));
        data.addProperty("ecommerceStatus", State.str(order, "status"));
        data.add("subTotal", order.get("subTotal"));
        data.add("tax", order.get("tax"));
        data.add("total", order.get("total"));
        data.addProperty("valid", "true");
        data.addProperty("businessCustomerId", business == null ? "" : State.str(business, "customerId"));
        data.addProperty("businessName", business == null ? "" : State.str(business, "name"));
        data.addProperty("businessPath", State.str(order, "businessPath"));
        data.addProperty("industry", business == null ? "" : State.str(business, "industry"));
        data.addProperty("metadata1", State.str(order, "metadata1"));
        data.addProperty("metadata2", State.str(order, "metadata2"));
        data.add("items", order.has("items") ? order.get("items") : new JsonArray());
        return Reply.ok(success(data));
    }

    /** Pays an open order with the card the user chose: its total goes to the business. */
    private static Reply confirm(State state, JsonObject user, StandInServer.Call call) {
        JsonObject order = order(state, call.str("ecommerceId"));
        if (order == null || !"OPEN".equals(State.str(order, "status"))) {
            return conflict("ECOM_0002");
        }
        JsonObject card = Ledger.cardOf(state, State.str(user, "username"), call.str("cardAccountId"));
        BigDecimal total = order.get("total").getAsBigDecimal();
        if (card == null || Ledger.balance(card).compareTo(total) < 0) {
            return conflict("BTRA_0001");
        }
        JsonObject business = state.find("businesses", "path", State.str(order, "businessPath"));
        JsonObject entry = Ledger.move(state, card, State.str(order, "businessPath"), business, total, "P2B",
                "ECOMMERCE", "", "COMPLETED");
        order.addProperty("status", "CONFIRM");
        order.addProperty("transactionId", State.str(entry, "id"));
        JsonObject reply = success(new com.google.gson.JsonPrimitive(State.str(entry, "id")));
        reply.addProperty("message", "success");
        return Reply.ok(reply);
    }

    /** Cancels (or lets expire) an order not yet paid. */
    private static Reply close(State state, StandInServer.Call call, String status) {
        JsonObject order = order(state, call.str("ecommerceId"));
        if (order == null) {
            return conflict("ECOM_0001");
        }
        if ("OPEN".equals(State.str(order, "status"))) {
            order.addProperty("status", status);
        }
        return Reply.ok(success(JsonNull.INSTANCE));
    }

    private static JsonObject legacy(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("responderName", "transfer");
        reply.addProperty("responderMessage", message);
        reply.add("fieldErrors", new JsonArray());
        reply.add("globalErrors", new JsonArray());
        return reply;
    }

    private static JsonObject legacyError(String error) {
        JsonObject reply = legacy("review");
        reply.getAsJsonArray("fieldErrors").add(error);
        return reply;
    }

    /** The first step of a legacy business transfer: checks it, moves nothing. */
    private static Reply legacyReview(State state, StandInServer.Call call) {
        if (state.find("businesses", "path", call.str("targetPath")) == null) {
            return Reply.ok(legacyError("error.transfer.invalidPath"));
        }
        return Reply.ok(legacy("review"));
    }

    /** The last step of a legacy business transfer (a web purchase): the money moves and the order it names is paid. */
    private static Reply legacyTransfer(State state, JsonObject user, StandInServer.Call call) {
        JsonObject business = state.find("businesses", "path", call.str("targetPath"));
        JsonObject card = Ledger.cardOf(state, State.str(user, "username"), call.str("sourceCardHash"));
        if (business == null || card == null) {
            return Reply.ok(legacyError("error.transfer.invalidPath"));
        }
        BigDecimal amount = new BigDecimal(call.str("amount"));
        if (Ledger.balance(card).compareTo(amount) < 0) {
            return Reply.ok(legacyError("error.transfer.insufficientFunds"));
        }
        JsonObject entry = Ledger.move(state, card, State.str(business, "path"), business, amount, "P2B",
                "true".equals(call.str("donation")) ? "DONATION" : call.str("businessTransactionSubType"),
                call.str("message"), "COMPLETED");
        JsonObject order = openWebOrder(state, call);
        if (order != null) {
            order.addProperty("status", "CONFIRM");
            order.addProperty("transactionId", State.str(entry, "id"));
        }
        JsonObject reply = legacy("finish");
        reply.addProperty("message", "message.transfer.finish.success");
        reply.addProperty("transactionId", State.str(entry, "id"));
        JsonObject content = new JsonObject();
        content.addProperty("transactionId", State.str(entry, "id"));
        content.addProperty("transactionDailyId", String.valueOf(dailyCount(state, State.str(business, "path"))));
        content.addProperty("transactionReferenceNumber", State.str(entry, "referenceNumber"));
        content.addProperty("transactionDate", String.valueOf(entry.get("date").getAsLong()));
        reply.add("content", content);
        return Reply.ok(reply);
    }

    private static Reply legacyCancel(State state, StandInServer.Call call) {
        JsonObject order = openWebOrder(state, call);
        if (order != null) {
            order.addProperty("status", "CANCELED");
        }
        return Reply.ok(legacy("cancel"));
    }

    /** The open order whose eCommerceTransferId a legacy call names; null when none is open. */
    private static JsonObject openWebOrder(State state, StandInServer.Call call) {
        JsonObject order = state.find("ecommerceOrders", "ecommerceTransferId", call.str("eCommerceTransferId"));
        return order != null && "OPEN".equals(State.str(order, "status")) ? order : null;
    }

    // ---- in-store (POS) payments ----

    /** The Realtime Database node at the path (null when there is none). */
    private static JsonElement node(State state, String path) {
        JsonElement node = state.data.has("database") ? state.data.get("database") : JsonNull.INSTANCE;
        for (String segment : path.replaceAll("^/+|/+$", "").split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            node = node.isJsonObject() && node.getAsJsonObject().has(segment) ? node.getAsJsonObject().get(segment) : JsonNull.INSTANCE;
        }
        return node;
    }

    /** Sets a POS transaction's status where the app listens for it. */
    private static void publish(State state, JsonObject checkIn, String status) {
        if (!state.data.has("database")) {
            state.data.add("database", new JsonObject());
        }
        JsonObject database = state.data.getAsJsonObject("database");
        if (!database.has("FRB_POS_TRANSACTION")) {
            database.add("FRB_POS_TRANSACTION", new JsonObject());
        }
        JsonObject node = new JsonObject();
        node.addProperty("posTransactionId", State.str(checkIn, "posTransactionId"));
        node.addProperty("status", status);
        node.addProperty("transactionDate", System.currentTimeMillis());
        database.getAsJsonObject("FRB_POS_TRANSACTION").add(State.str(checkIn, "traceId"), node);
        checkIn.addProperty("status", status);
    }

    private static JsonObject posReply(String status, JsonObject data, String errorCode) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.add("data", data == null ? new JsonObject() : data);
        JsonObject errors = new JsonObject();
        if (errorCode != null) {
            errors.addProperty("errorCode", errorCode);
            errors.addProperty("errorMessage", "");
        }
        reply.add("errors", errors);
        return reply;
    }

    /** What the user's cards may still pay today (their daily payment limit less today's payments). */
    private static BigDecimal availableToday(State state, JsonObject card) {
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        BigDecimal spent = BigDecimal.ZERO;
        for (JsonElement element : state.list("transactions")) {
            JsonObject entry = element.getAsJsonObject();
            if (State.str(card, "cardHash").equals(State.str(entry, "fromCard")) && entry.has("date")
                    && entry.get("date").getAsLong() >= dayStart) {
                spent = spent.add(entry.get("amount").getAsBigDecimal());
            }
        }
        return card.get("dailyPaymentLimit").getAsBigDecimal().subtract(spent);
    }

    /** A terminal's sale as the app reviews it, with the limits of the user's cards. */
    private static JsonObject saleData(State state, JsonObject user, JsonObject checkIn, String responseCode) {
        JsonObject terminal = state.find("posTerminals", "terminalId", State.str(checkIn, "terminalId"));
        JsonObject business = state.find("businesses", "path", State.str(terminal, "businessPath"));
        JsonObject data = new JsonObject();
        data.addProperty("traceId", State.str(checkIn, "traceId"));
        data.addProperty("posTransactionId", State.str(checkIn, "posTransactionId"));
        data.addProperty("responseCode", responseCode);
        data.addProperty("businessName", State.str(business, "name"));
        data.addProperty("location", State.str(terminal, "location"));
        for (String key : new String[]{"amount", "tax1", "tax2", "tax3", "tipAmount", "allowTax", "allowTip", "isSemiIntegrate"}) {
            if (terminal.has(key)) {
                data.add(key, terminal.get(key));
            }
        }
        JsonArray cards = new JsonArray();
        for (JsonObject card : Dashboard.cardsOf(state, user)) {
            if (card.has("dailyPaymentLimit")) {
                JsonObject limit = new JsonObject();
                limit.addProperty("fiId", State.str(card, "fiId"));
                limit.addProperty("cardHash", State.str(card, "cardHash"));
                limit.addProperty("availableAmount", availableToday(state, card).toPlainString());
                limit.addProperty("limitActive", true);
                cards.add(limit);
            }
        }
        JsonObject limits = new JsonObject();
        limits.add("fis", new JsonArray());
        limits.add("cards", cards);
        data.add("limits", limits);
        return data;
    }

    /**
     * The user scanned a terminal's code: the check-in waits ("01") until the terminal sends its
     * sale, which this stand-in's terminals have ready, so the status node says CHECKED_IN at once.
     */
    private static Reply posCheckIn(State state, JsonObject user, StandInServer.Call call) {
        JsonObject terminal = state.find("posTerminals", "terminalId", call.str("terminalId"));
        if (terminal == null) {
            return Reply.ok(posReply("ERROR", null, "53"));
        }
        int number = state.list("posCheckIns").size() + 1;
        JsonObject checkIn = new JsonObject();
        checkIn.addProperty("traceId", "trace-" + (7000 + number));
        checkIn.addProperty("posTransactionId", "POS-" + (7000 + number));
        checkIn.addProperty("terminalId", State.str(terminal, "terminalId"));
        checkIn.addProperty("customer", State.str(user, "username"));
        state.list("posCheckIns").add(checkIn);
        publish(state, checkIn, "CHECKED_IN");
        JsonObject data = new JsonObject();
        data.addProperty("traceId", State.str(checkIn, "traceId"));
        data.addProperty("responseCode", "01");
        return Reply.ok(posReply("SUCCESS", data, null));
    }

    private static JsonObject checkInOf(State state, JsonObject user, String traceId) {
        JsonObject checkIn = state.find("posCheckIns", "traceId", traceId);
        return checkIn != null && State.str(user, "username").equals(State.str(checkIn, "customer")) ? checkIn : null;
    }

    private static Reply posInfo(State state, JsonObject user, String traceId) {
        JsonObject checkIn = checkInOf(state, user, traceId);
        if (checkIn == null || !"CHECKED_IN".equals(State.str(checkIn, "status"))) {
            return Reply.ok(posReply("ERROR", null, "53"));
        }
        return Reply.ok(posReply("SUCCESS", saleData(state, user, checkIn, "00"), null));
    }

    private static Reply posCancel(State state, StandInServer.Call call) {
        JsonObject checkIn = state.find("posCheckIns", "traceId", call.params.get("traceId"));
        if (checkIn != null && "CHECKED_IN".equals(State.str(checkIn, "status"))) {
            checkIn.addProperty("cancelType", call.params.get("cancelType"));
            publish(state, checkIn, "CANCELED");
        }
        return Reply.ok(posReply("SUCCESS", null, null));
    }

    /** Pays the sale (amount, taxes and tip) with the card chosen; the status node says COMPLETED. */
    private static Reply posPay(State state, JsonObject user, StandInServer.Call call) {
        JsonObject checkIn = checkInOf(state, user, call.str("traceId"));
        if (checkIn == null || !"CHECKED_IN".equals(State.str(checkIn, "status"))) {
            return Reply.ok(posReply("ERROR", null, "53"));
        }
        JsonObject terminal = state.find("posTerminals", "terminalId", State.str(checkIn, "terminalId"));
        JsonObject card = Ledger.cardOf(state, State.str(user, "username"), call.str("cardId"));
        BigDecimal total = BigDecimal.ZERO;
        for (String key : new String[]{"amount", "tax1", "tax2", "tax3"}) {
            total = terminal.has(key) ? total.add(terminal.get(key).getAsBigDecimal()) : total;
        }
        total = total.add(new BigDecimal(call.str("tipAmount") == null ? "0" : call.str("tipAmount")));
        if (card == null || Ledger.balance(card).compareTo(total) < 0) {
            return Reply.ok(posReply("ERROR", null, "61"));
        }
        if (card.has("dailyPaymentLimit") && availableToday(state, card).compareTo(total) < 0) {
            return Reply.ok(posReply("ERROR", null, "CANCELED_BY_CARD_LIMIT"));
        }
        JsonObject business = state.find("businesses", "path", State.str(terminal, "businessPath"));
        JsonObject entry = Ledger.move(state, card, State.str(business, "path"), business, total, "POS", null, "",
                "COMPLETED");
        checkIn.addProperty("posTransactionId", State.str(entry, "id"));
        publish(state, checkIn, "COMPLETED");
        JsonObject data = new JsonObject();
        data.addProperty("traceId", State.str(checkIn, "traceId"));
        data.addProperty("posTransactionId", State.str(entry, "id"));
        return Reply.ok(posReply("SUCCESS", data, null));
    }
}
