/*
 * Stand-in server: one transaction of the signed-in user's history (the "transactions" list that
 * Activity.java lists), in its legacy form (POST recharge user_activity/newActivityDetail
 * {customerId, transactionId, transactionType}) and its microservice form (POST
 * api/personal-activity/activityDetail {transactionId}); the cancel of a pending transfer the user
 * sent (legacy POST cancelTransfer.htm, form field ref = the number after the reference's "-";
 * microservice POST api/personal-transaction/p2pCancelPending {transactionId}), which gives the
 * money back through Ledger.cancel; and claims on a transaction (GET
 * api/personal-actions/claims/categories, POST .../claims/find {transactionId}, POST
 * .../claims/create {transactionId, categoryId, description}) over the "claimCategories" and
 * "claims" lists. A refused call answers 409 {errorcode} (legacy: 409).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static standin.StandInServer.Reply;

final class Transactions {

    private Transactions() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        server.on("POST", "user_activity/newActivityDetail", call -> legacyDetail(state, call));
        server.on("POST", "api/personal-activity/activityDetail", call -> detail(state, call));
        server.on("POST", "cancelTransfer.htm", call -> legacyCancel(state, call));
        server.on("POST", "api/personal-transaction/p2pCancelPending", call -> cancel(state, call));
        server.on("GET", "api/personal-actions/claims/categories", call -> categories(state, call));
        server.on("POST", "api/personal-actions/claims/find", call -> findClaim(state, call));
        server.on("POST", "api/personal-actions/claims/create", call -> createClaim(state, call));
    }

    /** The user's history entry with this id, or null. */
    private static JsonObject entryOf(State state, JsonObject user, String id) {
        JsonObject entry = state.find("transactions", "id", id);
        String username = State.str(user, "username");
        return entry != null && (username.equals(State.str(entry, "from")) || username.equals(State.str(entry, "to")))
                ? entry : null;
    }

    /** The user's money request with this id, as a history entry (P2P, MONEY_REQUEST), or null. */
    private static JsonObject requestOf(State state, JsonObject user, String id) throws Exception {
        JsonObject request = state.find("moneyRequests", "requestId", id);
        String username = State.str(user, "username");
        if (request == null || !(username.equals(State.str(request, "from")) || username.equals(State.str(request, "to")))) {
            return null;
        }
        JsonObject entry = request.deepCopy();
        entry.addProperty("id", id);
        entry.addProperty("type", "P2P");
        entry.addProperty("subType", "MONEY_REQUEST");
        String date = State.str(request, "requestDate");
        entry.addProperty("date", date.matches("\\d+") ? Long.parseLong(date)
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime());
        return entry;
    }

    private static boolean sent(JsonObject user, JsonObject entry) {
        return State.str(user, "username").equals(State.str(entry, "from"));
    }

    private static Reply refused(String code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "error");
        reply.addProperty("errorcode", code);
        return Reply.status(409, reply);
    }

    private static Reply notFound() {
        return refused("TRANSACTION_NOT_FOUND");
    }

    private static Reply ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("data", data);
        return Reply.ok(reply);
    }

    /** A card of the history entry's side as the detail shows it: {name, maskedNumber}. */
    private static JsonObject card(State state, JsonObject entry, String side) {
        JsonObject card = new JsonObject();
        JsonObject found = state.find("cards", "cardHash", State.str(entry, side + "Card"));
        if (found != null) {
            card.addProperty("name", State.str(found, "name"));
            card.addProperty("maskedNumber", State.str(found, "number"));
        }
        return card;
    }

    private static JsonObject customer(State state, JsonObject entry, String side) {
        JsonObject customer = new JsonObject();
        JsonObject user = state.user(State.str(entry, side));
        customer.addProperty("firstName", user != null ? State.str(user, "name") : State.str(entry, side));
        customer.addProperty("lastName", "");
        customer.addProperty("phone", user != null ? State.str(user, "phone") : "");
        customer.add("card", card(state, entry, side));
        return customer;
    }

    private static JsonObject business(State state, JsonObject entry, String side) {
        JsonObject business = new JsonObject();
        String path = State.str(entry, side);
        JsonObject found = state.find("businesses", "path", path);
        business.addProperty("path", path);
        business.addProperty("businessName", found != null ? State.str(found, "name") : path);
        business.add("card", card(state, entry, side));
        return business;
    }

    /** The legacy detail's type name of a history entry. */
    private static String legacyType(JsonObject entry) {
        String subType = State.str(entry, "subType");
        switch (State.str(entry, "type")) {
            case "BC":
                return "P2P_CARD";
            case "P2B":
                return subType.matches("DONATION|ECOMMERCE|IOT") ? "P2B_" + subType
                        : subType.equals("RECHARGE") ? "RECHARGE" : "P2B_PATH";
            case "REFUND":
                return "P2B_PATH";
            case "POS":
                return "POS";
            case "B2C":
                return "B2C_TRANSFER";
            default:
                return subType.matches("MONEY_REQUEST|P2P_OON") ? subType : "P2P_USER";
        }
    }

    private static Reply legacyDetail(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject entry = entryOf(state, user, call.str("transactionId"));
        if (entry == null) {
            return Reply.status(404, null);
        }
        String status = State.str(entry, "status");
        JsonObject out = new JsonObject();
        out.addProperty("transactionType", legacyType(entry));
        out.addProperty("operation", sent(user, entry) ? "SEND" : "RECEIVED");
        out.addProperty("status", status.equals("PENDING") ? "PENDING_TRANSFER"
                : status.equals("CANCELLED") ? "REVERSED" : status);
        out.add("customerSource", customer(state, entry, "from"));
        out.add("customerTarget", customer(state, entry, "to"));
        out.add("businessSource", business(state, entry, "from"));
        out.add("businessTarget", business(state, entry, "to"));
        out.addProperty("transactionDate", entry.get("date").getAsLong());
        out.addProperty("total", entry.get("amount").getAsDouble());
        out.addProperty("amount", entry.get("amount").getAsDouble());
        out.addProperty("subtotal", entry.get("amount").getAsDouble());
        out.addProperty("referenceNumber", State.str(entry, "referenceNumber"));
        out.addProperty("message", State.str(entry, "message"));
        if (entry.has("items")) {
            out.add("items", entry.get("items"));
        }
        return Reply.ok(out);
    }

    private static Reply detail(State state, StandInServer.Call call) throws Exception {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject entry = entryOf(state, user, call.str("transactionId"));
        if (entry == null) {
            entry = requestOf(state, user, call.str("transactionId"));
        }
        if (entry == null) {
            return notFound();
        }
        String type = State.str(entry, "type");
        JsonObject from = state.user(State.str(entry, "from"));
        JsonObject to = state.user(State.str(entry, "to"));
        JsonObject fromCard = card(state, entry, "from");
        JsonObject toCard = card(state, entry, "to");
        JsonObject business = state.find("businesses", "path", State.str(entry, "to"));
        JsonObject data = new JsonObject();
        data.addProperty("id", State.str(entry, "id"));
        data.addProperty("transactionId", State.str(entry, "id"));
        data.addProperty("type", type.equals("P2B") ? "P2B_TRANSFER" : type);
        data.addProperty("subType", State.str(entry, "subType"));
        data.addProperty("direction", sent(user, entry) ? "SENT" : "RECEIVED");
        data.addProperty("amount", entry.get("amount").getAsDouble());
        data.addProperty("message", State.str(entry, "message"));
        data.addProperty("status", State.str(entry, "status"));
        data.addProperty("customerId", State.str(user, "customerId"));
        data.addProperty("transactionDate", String.valueOf(entry.get("date").getAsLong()));
        data.addProperty("fromId", from != null ? State.str(from, "phone") : State.str(entry, "from"));
        data.addProperty("toId", to != null ? State.str(to, "phone") : State.str(entry, "to"));
        data.addProperty("toLocation", business != null ? State.str(business, "name") : "");
        data.addProperty("fromCardAccountId", State.str(entry, "fromCard"));
        data.addProperty("fromCardAccountMask", State.str(fromCard, "maskedNumber"));
        data.addProperty("toCardAccountId", State.str(entry, "toCard"));
        data.addProperty("toCardAccountMask", State.str(toCard, "maskedNumber"));
        data.addProperty("referenceNumber", State.str(entry, "referenceNumber"));
        return ok(data);
    }

    /** A pending transfer the user sent, or null. */
    private static JsonObject cancellable(JsonObject user, JsonObject entry) {
        return entry != null && sent(user, entry) && State.str(entry, "status").equals("PENDING") ? entry : null;
    }

    private static Reply legacyCancel(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject entry = null;
        for (JsonElement element : state.list("transactions")) {
            String[] reference = State.str(element.getAsJsonObject(), "referenceNumber").split("-");
            if (reference.length > 1 && reference[1].equals(call.str("ref"))) {
                entry = cancellable(user, element.getAsJsonObject());
            }
        }
        if (entry == null) {
            return Reply.status(409, null);
        }
        Ledger.cancel(state, entry);
        JsonObject out = new JsonObject();
        out.addProperty("status", State.str(entry, "status"));
        out.addProperty("referenceNumber", State.str(entry, "referenceNumber"));
        return Reply.ok(out);
    }

    private static Reply cancel(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject entry = cancellable(user, entryOf(state, user, call.str("transactionId")));
        if (entry == null) {
            return refused("TRANSFER_NOT_PENDING");
        }
        Ledger.cancel(state, entry);
        JsonObject data = new JsonObject();
        data.addProperty("transactionId", State.str(entry, "id"));
        data.addProperty("transactionStatus", State.str(entry, "status"));
        data.addProperty("timestamp", System.currentTimeMillis());
        return ok(data);
    }

    private static Reply categories(State state, StandInServer.Call call) {
        if (state.session(call.bearer()) == null) {
            return Reply.status(401, null);
        }
        return ok(state.list("claimCategories"));
    }

    private static JsonObject claimOf(State state, String transactionId) {
        return state.find("claims", "transactionId", transactionId);
    }

    /** A claim may be made on a completed movement of the user's that has none yet. */
    private static boolean claimAllowed(State state, JsonObject entry) {
        return entry != null && State.str(entry, "status").equals("COMPLETED")
                && claimOf(state, State.str(entry, "id")) == null;
    }

    private static Reply findClaim(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject entry = entryOf(state, user, call.str("transactionId"));
        if (entry == null) {
            return notFound();
        }
        JsonObject claim = claimOf(state, State.str(entry, "id"));
        JsonObject data = new JsonObject();
        if (claim != null) {
            data.addProperty("claimId", State.str(claim, "claimId"));
            data.addProperty("date", State.str(claim, "date"));
        }
        data.addProperty("isClaimAllowed", claimAllowed(state, entry));
        return ok(data);
    }

    private static Reply createClaim(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject entry = entryOf(state, user, call.str("transactionId"));
        if (!claimAllowed(state, entry)) {
            return refused("CLAIM_NOT_ALLOWED");
        }
        JsonObject category = state.find("claimCategories", "id", call.str("categoryId"));
        if (category == null || call.str("description") == null || call.str("description").isBlank()) {
            return refused("CLAIM_INVALID");
        }
        JsonObject claim = new JsonObject();
        claim.addProperty("claimId", "CL-" + (7000 + state.list("claims").size() + 1));
        claim.addProperty("transactionId", State.str(entry, "id"));
        claim.addProperty("username", State.str(user, "username"));
        claim.addProperty("categoryId", category.get("id").getAsInt());
        claim.addProperty("description", call.str("description"));
        claim.addProperty("date", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()));
        state.list("claims").add(claim);
        JsonObject data = new JsonObject();
        data.addProperty("claimId", State.str(claim, "claimId"));
        data.addProperty("date", State.str(claim, "date"));
        return ok(data);
    }
}
