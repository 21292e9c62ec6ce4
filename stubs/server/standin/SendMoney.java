/*
 * Stand-in server: money between people (the personal-transfer and request-money services). A
 * transfer debits the sender's card and credits the receiver's primary card through Ledger; a
 * request waits in moneyRequests[] ({requestId, from (who asks), to (who is asked), amount, message,
 * status PENDING|COMPLETED|REJECTED, requestDate (epoch milliseconds as text, as the app reads it)})
 * until the one asked pays or declines it; a user who declines and blocks keeps the requester in
 * users[].blockedContacts (Settings' blockCustomer).
 * Errors come as 409 with the errorcode the app maps (insufficient funds, declined transfer).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import static standin.StandInServer.Reply;

final class SendMoney {

    private SendMoney() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        server.on("POST", "api/personal-customer/customer/validateQRCode", call -> validateQr(state, call));
        server.on("POST", "api/personal-transaction/p2pTransfer", call -> transfer(state, call, null));
        server.on("POST", "api/personal-transaction/p2pQR", call -> transfer(state, call, "QR"));
        server.on("POST", "api/personal-actions/transfer-request/create", call -> createRequest(state, call));
        server.on("POST", "api/personal-transaction/transfer-request/p2pTransfer", call -> payRequest(state, call));
        server.on("GET", "api/personal-actions/transfer-request/list", call -> requestDetails(state, call));
    }

    private static JsonObject success(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("data", data);
        return reply;
    }

    private static Reply refused(String errorcode) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "error");
        reply.addProperty("errorcode", errorcode);
        reply.addProperty("message", errorcode);
        return Reply.status(409, reply);
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    static JsonObject userByPhone(State state, String phone) {
        String wanted = digits(phone);
        return wanted.isEmpty() ? null : state.find("users", "phone", wanted);
    }

    /**
     * The code a user's QR holds ("type=USER&value=<customerId>", the id or phone alone, or the
     * user's deep link), AES-encrypted.
     */
    private static Reply validateQr(State state, StandInServer.Call call) throws Exception {
        if (state.session(call.bearer()) == null) {
            return Reply.status(401, null);
        }
        String text;
        try {
            text = State.decrypt(call.str("qrCode"));
            // A user's deep link carries the code encrypted after its '?'.
            if (text != null && text.contains("?")) {
                text = State.decrypt(text.substring(text.indexOf('?') + 1));
            }
        } catch (Exception e) {
            text = "";
        }
        String value = text == null ? "" : text.substring(text.indexOf("value=") < 0 ? 0 : text.indexOf("value=") + 6);
        JsonObject user = state.userById(value);
        if (user == null) {
            user = userByPhone(state, value);
        }
        if (user == null) {
            return refused("network.error.unknown");
        }
        JsonObject data = new JsonObject();
        data.addProperty("phoneNumber", State.str(user, "phone"));
        data.addProperty("name", State.str(user, "name"));
        return Reply.ok(success(data));
    }

    /**
     * Checks the sender's card (by cardAccountIdFrom) and its balance, then moves the money to the
     * user with that phone. Null when it can go ahead; the refusal otherwise.
     */
    private static Reply refusal(JsonObject card, JsonObject to, BigDecimal amount) {
        if (card == null || to == null) {
            return refused("network.error.transfer.declined");
        }
        if (amount.signum() <= 0 || Ledger.balance(card).compareTo(amount) < 0) {
            return refused("amount.error.transfer.insuficcientFunds");
        }
        return null;
    }

    private static Reply transfer(State state, StandInServer.Call call, String subType) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        String username = State.str(user, "username");
        JsonObject card = Ledger.cardOf(state, username, call.str("cardAccountIdFrom"));
        JsonObject to = userByPhone(state, call.str("phoneNumber"));
        BigDecimal amount = call.body.get("amount").getAsBigDecimal();
        Reply refusal = refusal(card, to, amount);
        if (refusal != null) {
            return refusal;
        }
        JsonObject entry = Ledger.move(state, card, State.str(to, "username"), null, amount, "P2P", subType,
                call.str("message"), "COMPLETED");
        JsonObject data = new JsonObject();
        data.addProperty("transactionId", State.str(entry, "id"));
        data.add("timestamp", entry.get("date"));
        data.addProperty("transactionStatus", "COMPLETED");
        return Reply.ok(success(data));
    }

    /** Body {phoneNumber, amount, message}: the user asks the one with that phone for money. */
    private static Reply createRequest(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject to = userByPhone(state, call.str("phoneNumber"));
        BigDecimal amount = call.body.has("amount") ? call.body.get("amount").getAsBigDecimal() : BigDecimal.ZERO;
        if (to == null || to == user || amount.signum() <= 0
                || Settings.blockedEntry(to, State.str(user, "phone")) != null) {
            return refused("network.error.transfer.declined");
        }
        JsonObject request = new JsonObject();
        request.addProperty("requestId", "RQ-" + (7000 + state.list("moneyRequests").size() + 1));
        request.addProperty("from", State.str(user, "username"));
        request.addProperty("to", State.str(to, "username"));
        request.addProperty("amount", amount.doubleValue());
        request.addProperty("message", call.str("message") == null ? "" : call.str("message"));
        request.addProperty("status", "PENDING");
        request.addProperty("requestDate", String.valueOf(System.currentTimeMillis()));
        state.list("moneyRequests").add(request);
        JsonObject created = new JsonObject();
        created.addProperty("requestId", State.str(request, "requestId"));
        created.addProperty("timestamp", System.currentTimeMillis());
        created.addProperty("source", State.str(user, "phone"));
        JsonArray data = new JsonArray();
        data.add(created);
        return Reply.ok(success(data));
    }

    /** Body {requestId, amount, message, cardAccountIdFrom, phoneNumber, deviceinfo}: pays a pending request made to the user. */
    private static Reply payRequest(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject request = state.find("moneyRequests", "requestId", call.str("requestId"));
        if (request == null || !"PENDING".equals(State.str(request, "status"))
                || !State.str(user, "username").equals(State.str(request, "to"))) {
            return refused("network.error.transfer.declined");
        }
        JsonObject card = Ledger.cardOf(state, State.str(user, "username"), call.str("cardAccountIdFrom"));
        BigDecimal amount = request.get("amount").getAsBigDecimal();
        Reply refusal = refusal(card, state.user(State.str(request, "from")), amount);
        if (refusal != null) {
            return refusal;
        }
        Ledger.move(state, card, State.str(request, "from"), null, amount, "P2P", "REQUEST_MONEY",
                State.str(request, "message"), "COMPLETED");
        request.addProperty("status", "COMPLETED");
        JsonObject data = new JsonObject();
        data.addProperty("requestId", State.str(request, "requestId"));
        data.addProperty("timestamp", System.currentTimeMillis());
        data.addProperty("source", State.str(user, "phone"));
        return Reply.ok(success(data));
    }

    private static JsonObject requestOf(State state, JsonObject user, String requestId) {
        JsonObject request = state.find("moneyRequests", "requestId", requestId);
        String username = State.str(user, "username");
        return request != null && (username.equals(State.str(request, "to")) || username.equals(State.str(request, "from")))
                ? request : null;
    }

    private static Reply requestDetails(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonArray data = new JsonArray();
        JsonObject request = requestOf(state, user, call.query.get("requestId"));
        if (request != null) {
            JsonObject from = state.user(State.str(request, "from"));
            JsonObject to = state.user(State.str(request, "to"));
            JsonObject item = new JsonObject();
            item.addProperty("requestId", State.str(request, "requestId"));
            item.addProperty("source", from == null ? "" : State.str(from, "phone"));
            item.addProperty("target", to == null ? "" : State.str(to, "phone"));
            item.add("amount", request.get("amount"));
            item.addProperty("type", "P2P");
            item.addProperty("subType", "MONEY_REQUEST");
            item.addProperty("message", State.str(request, "message"));
            item.addProperty("status", State.str(request, "status"));
            data.add(item);
        }
        return Reply.ok(success(data));
    }
}
