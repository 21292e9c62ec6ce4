/*
 * Stand-in server: what the home screen asks once the user is signed in — the notifications (money
 * requests waiting for the user, and whether today is the user's birthday), the pending business
 * disbursements, the one-time login notice, the history migration flag, and the push-notification
 * subscription of the device (firebasePushNotification.htm), and the business path a deep link
 * names (businessPath/validatePath, from businesses[]), and whether the user may start Visa Plus
 * (api/personal-customer/customer/isValidOON: an active card is needed; users[].visaPlus holds
 * {acceptedVisaTermsAndConditions, confirmedInfo}).
 *
 * State: users[].birthday ("yyyy-MM-dd"), users[].loginNotification ({type, amount}; answered
 * once, then cleared), users[].pushToken (the device token subscribed for the user),
 * users[].activityMigrated; moneyRequests[] {requestId, from, to (usernames), amount, message,
 * status, requestDate}; disbursements[] {owner, disbursementId, disbursementStatus, businessPath,
 * creationDate, pinCode, amount, message}.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.format.DateTimeParseException;

import static standin.StandInServer.Reply;

final class Home {

    private Home() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        server.on("GET", "api/personal-customer/notifications", call -> notifications(state, call));
        server.on("GET", "api/business-transaction/b2c/pendingList", call -> pendingList(state, call));
        server.on("GET", "api/personal-customer/customer/loginNotifications", call -> loginNotifications(state, call));
        server.on("PUT", "api/personal-activity/migration", call -> migration(state, call));
        server.on("POST", "firebasePushNotification.htm", call -> push(state, call));
        server.on("POST", "businessPath/validatePath", call -> validatePath(state, call));
        server.on("GET", "api/personal-customer/customer/isValidOON", call -> visaPlusValidation(state, call));
    }

    private static Reply visaPlusValidation(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return unauthorized();
        }
        boolean activeCard = false;
        for (JsonElement card : state.list("cards")) {
            activeCard |= State.str(card.getAsJsonObject(), "owner").equals(State.str(user, "username"))
                    && "Active".equals(State.str(card.getAsJsonObject(), "status"));
        }
        JsonObject visaPlus = user.has("visaPlus") ? user.getAsJsonObject("visaPlus") : new JsonObject();
        String[] name = State.str(user, "name").split(" ", 2);
        JsonObject customer = new JsonObject();
        customer.addProperty("name", name[0]);
        customer.addProperty("lastName", name.length > 1 ? name[1] : "");
        try {
            customer.addProperty("birthdate", LocalDate.parse(State.str(user, "birthday"))
                    .atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli());
        } catch (DateTimeParseException e) {
            customer.addProperty("birthdate", 0);
        }
        JsonObject data = new JsonObject();
        data.addProperty("acceptedVisaTermsAndConditions", State.flag(visaPlus, "acceptedVisaTermsAndConditions"));
        data.addProperty("validOON", activeCard);
        data.addProperty("confirmedInfo", State.flag(visaPlus, "confirmedInfo"));
        data.add("customer", customer);
        return Reply.ok(success(data));
    }

    private static Reply unauthorized() {
        return Reply.status(401, null);
    }

    private static JsonObject success(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("data", data);
        return reply;
    }

    /** "today" when the user's birthday (month and day) is the server's date. */
    static String birthdayStatus(JsonObject user) {
        try {
            LocalDate birthday = LocalDate.parse(State.str(user, "birthday"));
            return MonthDay.from(birthday).equals(MonthDay.now()) ? "today" : "";
        } catch (DateTimeParseException e) {
            return "";
        }
    }

    private static Reply notifications(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return unauthorized();
        }
        String username = State.str(user, "username");
        JsonArray requests = new JsonArray();
        for (JsonElement element : state.list("moneyRequests")) {
            JsonObject request = element.getAsJsonObject();
            if (username.equals(State.str(request, "to")) && "PENDING".equals(State.str(request, "status"))) {
                JsonObject from = state.user(State.str(request, "from"));
                JsonObject item = new JsonObject();
                item.addProperty("requestId", State.str(request, "requestId"));
                item.addProperty("requestDate", State.str(request, "requestDate"));
                item.addProperty("target", from == null ? State.str(request, "from") : State.str(from, "name"));
                item.addProperty("status", "PENDING");
                item.addProperty("type", "P2P");
                item.addProperty("subType", "MONEY_REQUEST");
                item.add("amount", request.get("amount"));
                item.addProperty("message", State.str(request, "message"));
                requests.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("userBirthdayStatus", birthdayStatus(user));
        data.add("transferRequests", requests);
        data.add("enabledFeatures", new JsonArray());
        return Reply.ok(success(data));
    }

    private static Reply pendingList(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return unauthorized();
        }
        JsonArray pending = new JsonArray();
        for (JsonElement element : state.list("disbursements")) {
            JsonObject disbursement = element.getAsJsonObject();
            if (State.str(disbursement, "owner").equals(State.str(user, "username"))
                    && "PENDING".equals(State.str(disbursement, "disbursementStatus"))) {
                JsonObject copy = disbursement.deepCopy();
                copy.remove("owner");
                pending.add(copy);
            }
        }
        return Reply.ok(success(pending));
    }

    /** The notice waiting for the user, shown at one login only. */
    private static Reply loginNotifications(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return unauthorized();
        }
        JsonObject data = new JsonObject();
        JsonElement notice = user.remove("loginNotification");
        data.addProperty("displayBottomSheet", notice != null);
        if (notice != null) {
            JsonObject metadata = new JsonObject();
            metadata.add("amount", notice.getAsJsonObject().get("amount"));
            data.addProperty("type", State.str(notice.getAsJsonObject(), "type"));
            data.add("metadata", metadata);
        }
        return Reply.ok(success(data));
    }

    private static Reply migration(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return unauthorized();
        }
        user.addProperty("activityMigrated", true);
        return Reply.ok(success(new JsonObject()));
    }

    /** A business by its path: {status, data{path, industry, pathActive, amount, metadata1, metadata2}}. */
    private static Reply validatePath(State state, StandInServer.Call call) {
        if (state.session(call.bearer()) == null) {
            return unauthorized();
        }
        JsonObject business = state.find("businesses", "path", call.str("businessPath"));
        if (business == null) {
            JsonObject errors = new JsonObject();
            errors.addProperty("errorCode", "BTRA_0003");
            errors.addProperty("errorMessage", "com.athm.exception.BusinessPathNotFoundException");
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "error");
            reply.add("errors", errors);
            return Reply.ok(reply);
        }
        JsonObject data = new JsonObject();
        data.addProperty("path", State.str(business, "path"));
        data.addProperty("industry", State.str(business, "industry"));
        data.addProperty("pathActive", !business.has("active") || State.flag(business, "active"));
        data.addProperty("amount", "");
        data.addProperty("metadata1", "");
        data.addProperty("metadata2", "");
        return Reply.ok(success(data));
    }

    /**
     * typeRequest "subscribe" with subscribe "true" ties the device token (serviceToken) to the
     * user, taking it from any other user; "false" unties it. Any other typeRequest only asks.
     */
    private static Reply push(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return unauthorized();
        }
        String token = call.str("serviceToken") == null ? "" : call.str("serviceToken");
        if ("subscribe".equals(call.str("typeRequest"))) {
            if ("true".equals(call.str("subscribe"))) {
                for (JsonElement other : state.list("users")) {
                    if (token.equals(State.str(other.getAsJsonObject(), "pushToken"))) {
                        other.getAsJsonObject().remove("pushToken");
                    }
                }
                user.addProperty("pushToken", token);
            } else {
                user.remove("pushToken");
            }
        }
        boolean current = user.has("pushToken") && token.equals(State.str(user, "pushToken"));
        boolean other = false;
        for (JsonElement element : state.list("users")) {
            JsonObject someone = element.getAsJsonObject();
            other |= someone != user && someone.has("pushToken") && token.equals(State.str(someone, "pushToken"));
        }
        JsonObject content = new JsonObject();
        content.addProperty("subscribed", current);
        content.addProperty("subscribedToCurrentUser", current);
        content.addProperty("subscribedToOtherUser", other);
        content.addProperty("showCard", !current);
        JsonObject reply = new JsonObject();
        reply.addProperty("responderName", "pushToken");
        reply.addProperty("responderMessage", "pushToken");
        reply.add("fieldErrors", new JsonArray());
        reply.add("globalErrors", new JsonArray());
        reply.add("content", content);
        return Reply.ok(reply);
    }
}
