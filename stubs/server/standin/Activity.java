/*
 * Stand-in server: the signed-in user's activity (transaction history), in its legacy form
 * (POST myGlobalTransfersPos.json, form fields language and period) and its microservice form
 * (POST api/personal-activity/activityListPeriod {period}).
 *
 * The history is the state's "transactions" list, one entry per movement of money, seen by both
 * parties: {id, type: P2P | BC | P2B | POS | REFUND | B2C, subType (DONATION, ECOMMERCE, IOT,
 * RECHARGE, MONEY_REQUEST, P2P_OON, POS_PAYMENT, POS_REFUND; optional), from, to (a username or a
 * business path), fromCard, toCard (card hashes), amount, message, status (COMPLETED, PENDING,
 * REJECTED...), referenceNumber, date (epoch ms)}. Calls that move money add entries in this form.
 * Seeded entries may give minutesAgo instead of date: they are dated from the server's start,
 * never before the start of its month, so a fresh server's current month always holds them.
 * Periods are "MM/yyyy"; a blank one is the current month.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static standin.StandInServer.Reply;

final class Activity {

    private static final String PERIOD = "MM/yyyy";

    private Activity() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        dateSeededEntries(state);
        server.on("POST", "myGlobalTransfersPos.json", call -> legacyHistory(state, call));
        server.on("POST", "api/personal-activity/activityListPeriod", call -> history(state, call));
    }

    private static void dateSeededEntries(State state) {
        long now = System.currentTimeMillis();
        Calendar monthStart = Calendar.getInstance();
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        monthStart.set(Calendar.HOUR_OF_DAY, 0);
        monthStart.set(Calendar.MINUTE, 0);
        monthStart.set(Calendar.SECOND, 0);
        monthStart.set(Calendar.MILLISECOND, 0);
        for (JsonElement element : state.list("transactions")) {
            JsonObject entry = element.getAsJsonObject();
            if (!entry.has("date") && entry.has("minutesAgo")) {
                long date = now - entry.get("minutesAgo").getAsLong() * 60_000L;
                entry.addProperty("date", Math.max(date, monthStart.getTimeInMillis()));
            }
        }
    }

    /** The user's entries in the period, newest first. */
    private static List<JsonObject> entriesOf(State state, JsonObject user, String period) {
        String wanted = period == null || period.isBlank()
                ? new SimpleDateFormat(PERIOD, Locale.US).format(new Date()) : period;
        String username = State.str(user, "username");
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement element : state.list("transactions")) {
            JsonObject entry = element.getAsJsonObject();
            boolean mine = username.equals(State.str(entry, "from")) || username.equals(State.str(entry, "to"));
            String month = new SimpleDateFormat(PERIOD, Locale.US).format(new Date(entry.get("date").getAsLong()));
            if (mine && month.equals(wanted)) {
                entries.add(entry);
            }
        }
        entries.sort((a, b) -> Long.compare(b.get("date").getAsLong(), a.get("date").getAsLong()));
        return entries;
    }

    /** How the other side of a movement is named: a user by phone, a business by path, a card by hash. */
    private static String partyId(State state, JsonObject entry, String side) {
        if ("BC".equals(State.str(entry, "type"))) {
            return State.str(entry, side + "Card");
        }
        String party = State.str(entry, side);
        JsonObject user = state.user(party);
        return user != null ? State.str(user, "phone") : party;
    }

    private static String partyName(State state, JsonObject entry, String side) {
        String party = State.str(entry, side);
        JsonObject user = state.user(party);
        if (user != null) {
            return State.str(user, "name");
        }
        JsonObject business = state.find("businesses", "path", party);
        return business != null ? State.str(business, "name") : party;
    }

    private static boolean received(JsonObject user, JsonObject entry) {
        String username = State.str(user, "username");
        return username.equals(State.str(entry, "to")) && !username.equals(State.str(entry, "from"));
    }

    private static boolean pending(JsonObject entry) {
        String status = State.str(entry, "status");
        return status.equals("PENDING") || status.equals("IN_PROCESS_BTRANS");
    }

    /** The twelve months up to the current one, newest first. */
    private static JsonArray periods() {
        JsonArray periods = new JsonArray();
        Calendar month = Calendar.getInstance();
        for (int i = 0; i < 12; i++) {
            periods.add(new SimpleDateFormat(PERIOD, Locale.US).format(month.getTime()));
            month.add(Calendar.MONTH, -1);
        }
        return periods;
    }

    private static Reply legacyHistory(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonArray pendingTrans = new JsonArray();
        JsonArray transfers = new JsonArray();
        for (JsonObject entry : entriesOf(state, user, call.str("period"))) {
            (pending(entry) ? pendingTrans : transfers).add(legacyEntry(state, user, entry));
        }
        JsonObject content = new JsonObject();
        content.add("pendingTrans", pendingTrans);
        content.add("transfers", transfers);
        content.add("availablePeriods", periods());
        JsonObject reply = new JsonObject();
        reply.addProperty("responderName", "transferHistory");
        reply.addProperty("responderMessage", "transferHistory");
        reply.add("content", content);
        return Reply.ok(reply);
    }

    /** An entry as the legacy history lists it (objects.TransactionGlobal). */
    private static JsonObject legacyEntry(State state, JsonObject user, JsonObject entry) {
        String type = State.str(entry, "type");
        String subType = State.str(entry, "subType");
        String typeTransfer;
        String destination;
        switch (type) {
            case "BC":
                typeTransfer = "P2P_TRANSFER";
                destination = "P2P_CARD";
                break;
            case "P2B":
                typeTransfer = "P2B_TRANSFER";
                destination = "P2B_PATH";
                break;
            case "POS":
                typeTransfer = "POS_TRANSACTION";
                destination = subType.isEmpty() ? "POS_PAYMENT" : subType;
                break;
            case "REFUND":
                typeTransfer = "REFUND";
                destination = "B2P_REFUND";
                break;
            case "B2C":
                typeTransfer = "B2C_TRANSFER";
                destination = "B2P_DISBURSEMENT";
                break;
            default:
                typeTransfer = "P2P_TRANSFER";
                destination = subType.equals("MONEY_REQUEST") || subType.equals("P2P_OON") ? subType : "P2P_USER";
                break;
        }
        String amount = String.format(Locale.US, "%.2f", entry.get("amount").getAsDouble());
        JsonObject out = new JsonObject();
        out.addProperty("idTransfer", State.str(entry, "id"));
        out.addProperty("subType", received(user, entry) ? "received" : "sent");
        out.addProperty("typeTransfer", typeTransfer);
        out.addProperty("typeDestinationTransfer", destination);
        out.addProperty("businessTransactionSubType", subType.matches("ECOMMERCE|IOT|RECHARGE|DONATION") ? subType : "PAYMENT");
        out.addProperty("amountTransfer", amount);
        out.addProperty("total", amount);
        out.addProperty("sourceTransfer", partyId(state, entry, "from"));
        out.addProperty("targetTransfer", partyId(state, entry, "to"));
        out.addProperty("sourceName", partyName(state, entry, "from"));
        out.addProperty("targetName", partyName(state, entry, "to"));
        out.addProperty("nameTransfer", partyName(state, entry, received(user, entry) ? "from" : "to"));
        out.addProperty("messageTransfer", State.str(entry, "message"));
        out.addProperty("referenceNumberTransfer", State.str(entry, "referenceNumber"));
        out.addProperty("statusTransfer", State.str(entry, "status"));
        out.addProperty("dateTransfer", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss Z", Locale.US)
                .format(new Date(entry.get("date").getAsLong())));
        return out;
    }

    private static Reply history(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject entry : entriesOf(state, user, call.str("period"))) {
            list.add(entry(state, user, entry));
        }
        JsonObject data = new JsonObject();
        data.add("personalActivityList", list);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("data", data);
        return Reply.ok(reply);
    }

    /** An entry as the microservice history lists it (app.model.TransactionMS). */
    private static JsonObject entry(State state, JsonObject user, JsonObject entry) {
        String type = State.str(entry, "type");
        JsonObject out = new JsonObject();
        out.addProperty("id", State.str(entry, "id"));
        out.addProperty("amount", entry.get("amount").getAsDouble());
        out.addProperty("customerId", State.str(user, "customerId"));
        out.addProperty("direction", received(user, entry) ? "RECEIVED" : "SENT");
        out.addProperty("fromId", partyId(state, entry, "from"));
        out.addProperty("toId", partyId(state, entry, "to"));
        out.addProperty("message", State.str(entry, "message"));
        out.addProperty("status", State.str(entry, "status"));
        out.addProperty("transactionDate", String.valueOf(entry.get("date").getAsLong()));
        out.addProperty("type", type.equals("P2B") ? "P2B_TRANSFER" : type);
        out.addProperty("subType", State.str(entry, "subType"));
        return out;
    }
}
