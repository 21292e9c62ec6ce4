/*
 * Stand-in server: signing in (login by username or e-mail, two-factor code and resend, device authorization, the
 * signed-in user's main menu, the App2App business token) and the stand-in's own mailbox.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.StandInServer.Reply;

final class SignIn {

    /** Wrong passwords in a row that lock a user. */
    private static final int MAX_PASSWORD_TRIES = 3;

    private SignIn() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        server.on("POST", "authentication/login", call -> login(state, call));
        server.on("POST", "authentication/twofactor-validation", call -> validateCode(state, call));
        server.on("GET", "authentication/twofactor-resendcode/{customerId}", call -> resendCode(state, call));
        server.on("POST", "verifyAuthorizedDevice", call -> verifyDevice(state, call));
        server.on("GET", "confirmDevice", call -> confirmDevice(state, call));
        server.on("GET", "mainMenu.htm", call -> mainMenu(state, call));
        server.on("POST", "apiAuthenticateToken", call -> businessToken(state, call));
        server.on("GET", "standin/outbox", call -> Reply.ok(state.outbox));
    }

    static JsonObject error(String name) {
        JsonObject errors = new JsonObject();
        errors.addProperty("errorCode", name);
        errors.addProperty("errorMessage", name);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "error");
        reply.add("errors", errors);
        return reply;
    }

    private static String deviceOf(StandInServer.Call call) {
        String device = call.header("deviceID");
        return device == null ? "" : device;
    }

    private static JsonObject userOfLogin(State state, StandInServer.Call call) {
        JsonObject sso = call.body.has("sso") ? call.body.getAsJsonObject("sso") : new JsonObject();
        if (State.flag(sso, "sso")) {
            return state.find("users", "ssoUserId", State.str(sso, "appUserId"));
        }
        JsonObject user = state.user(call.str("username"));
        return user != null ? user : state.find("users", "email", call.str("username"));
    }

    private static Reply login(State state, StandInServer.Call call) throws Exception {
        JsonObject user = userOfLogin(state, call);
        boolean sso = call.body.has("sso") && State.flag(call.body.getAsJsonObject("sso"), "sso");
        if (user == null) {
            return Reply.ok(error("com.athm.exception.UsernameNotRegisteredException"));
        }
        if (State.flag(user, "locked")) {
            return Reply.ok(error("com.athm.exception.CustomerATHMLockedException"));
        }
        if (!sso && !State.str(user, "password").equals(passwordOf(call))) {
            int tries = user.has("failedPasswords") ? user.get("failedPasswords").getAsInt() + 1 : 1;
            user.addProperty("failedPasswords", tries);
            if (tries >= MAX_PASSWORD_TRIES) {
                user.addProperty("locked", true);
                return Reply.ok(error("com.athm.exception.CustomerATHMLockedException"));
            }
            return Reply.ok(error("com.athm.exception.InvalidPasswordException"));
        }
        user.addProperty("failedPasswords", 0);
        String device = deviceOf(call);
        if (State.contains(State.array(user, "blockedDeviceIds"), device)) {
            return Reply.ok(error("com.athm.exception.DeviceNotAllowedException"));
        }
        if (State.flag(user, "authorizeNewDevices") && !State.contains(State.array(user, "devices"), device)) {
            sendDeviceLink(state, user, device);
            return Reply.ok(error("com.athm.exception.DeviceNotAuthorizedException"));
        }
        if (State.flag(user, "twoFactor") && !State.contains(State.array(user, "rememberedDevices"), device)) {
            JsonObject challenge = new JsonObject();
            challenge.addProperty("sessionId", java.util.UUID.randomUUID().toString());
            challenge.addProperty("transactionId", java.util.UUID.randomUUID().toString());
            challenge.addProperty("code", state.newCode());
            challenge.addProperty("device", device);
            user.add("challenge", challenge);
            state.send(user, "sms", "two-factor code", challenge.get("code").getAsString());
            return Reply.ok(session(user, null, challenge));
        }
        return Reply.ok(session(user, state.newSession(user), null));
    }

    /** The password the app sent (AES); text that doesn't decrypt matches no password. */
    private static String passwordOf(StandInServer.Call call) {
        try {
            return State.decrypt(call.str("password"));
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject session(JsonObject user, String token, JsonObject challenge) {
        JsonObject data = new JsonObject();
        data.addProperty("customerId", State.str(user, "customerId"));
        data.addProperty("phoneNumber", State.str(user, "phone"));
        JsonObject accessToken = new JsonObject();
        accessToken.addProperty("accessToken", token == null ? "" : token);
        data.add("token", accessToken);
        data.addProperty("sessionId", challenge == null ? "" : State.str(challenge, "sessionId"));
        data.addProperty("transactionId", challenge == null ? "" : State.str(challenge, "transactionId"));
        data.addProperty("twoFactorChallenge", challenge != null);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("data", data);
        return reply;
    }

    private static Reply validateCode(State state, StandInServer.Call call) {
        JsonObject user = state.userById(call.str("customerId"));
        JsonObject challenge = user == null || !user.has("challenge") ? null : user.getAsJsonObject("challenge");
        if (challenge == null || !State.str(challenge, "sessionId").equals(call.str("sessionId"))) {
            return Reply.ok(error("network.error.session.expired"));
        }
        if (!State.str(challenge, "code").equals(call.str("validationCode"))) {
            return Reply.ok(error("com.athm.exception.FailValidationException"));
        }
        user.remove("challenge");
        if (call.body.has("rememberDevice") && call.body.get("rememberDevice").getAsBoolean()) {
            State.array(user, "rememberedDevices").add(State.str(challenge, "device"));
        }
        return Reply.ok(session(user, state.newSession(user), null));
    }

    private static Reply resendCode(State state, StandInServer.Call call) {
        JsonObject user = state.userById(call.params.get("customerId"));
        if (user == null || !user.has("challenge")) {
            return Reply.ok(error("network.error.session.expired"));
        }
        JsonObject challenge = user.getAsJsonObject("challenge");
        challenge.addProperty("code", state.newCode());
        state.send(user, "sms", "two-factor code", challenge.get("code").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        return Reply.ok(reply);
    }

    /** E-mails the link that authorizes a device; the app opens it as its "confirmDevice" deep link. */
    private static void sendDeviceLink(State state, JsonObject user, String device) {
        JsonArray pending = State.array(user, "pendingDevices");
        if (!State.contains(pending, device)) {
            pending.add(device);
        }
        state.send(user, "email", "authorize device",
                "confirmDevice?username=" + State.str(user, "username") + "&device=" + device);
    }

    private static Reply confirmDevice(State state, StandInServer.Call call) {
        JsonObject user = state.user(call.query.get("username"));
        String device = call.query.get("device");
        JsonObject reply = new JsonObject();
        if (user == null || device == null || !State.contains(State.array(user, "pendingDevices"), device)) {
            reply.addProperty("status", "error");
            return Reply.status(404, reply);
        }
        State.array(user, "devices").add(device);
        JsonArray pending = new JsonArray();
        State.array(user, "pendingDevices").forEach(d -> {
            if (!d.getAsString().equals(device)) {
                pending.add(d);
            }
        });
        user.add("pendingDevices", pending);
        reply.addProperty("status", "success");
        return Reply.ok(reply);
    }

    private static Reply verifyDevice(State state, StandInServer.Call call) throws Exception {
        JsonObject user = call.body.has("appUserId")
                ? state.find("users", "ssoUserId", State.decrypt(call.str("appUserId")))
                : state.user(call.str("username"));
        if (user == null) {
            return Reply.ok(error("com.athm.exception.UsernameNotRegisteredException"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("verifiedDevice", State.contains(State.array(user, "devices"), deviceOf(call)));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("data", data);
        return Reply.ok(reply);
    }

    private static Reply mainMenu(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject content = new JsonObject();
        content.addProperty("customerID", State.str(user, "customerId"));
        content.addProperty("customerName", State.str(user, "name"));
        content.addProperty("username", State.str(user, "username"));
        content.addProperty("hasPendingTasks", String.valueOf(State.flag(user, "hasPendingTasks")));
        content.addProperty("email", State.str(user, "email"));
        content.addProperty("emailValid", State.flag(user, "emailValid"));
        content.addProperty("sourcePhone", State.str(user, "phone"));
        content.addProperty("autoLogin", false);
        content.addProperty("ssoHandshake", State.flag(user, "ssoHandshake"));
        content.addProperty("v1QuebecEndpoint", call.exchange.getRequestHeaders().getFirst("Host") == null ? ""
                : "http://" + call.exchange.getRequestHeaders().getFirst("Host") + "/app/");
        JsonObject order = webPurchase(state, user);
        if (order != null) {
            content.add("purchaseResponse", order);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("responderName", "main_menu");
        reply.addProperty("responderMessage", "main_menu");
        reply.add("content", content);
        return Reply.ok(reply);
    }

    /**
     * The user's pending web purchase: an open e-commerce order made on a merchant's web page
     * ("web": true) for the user's phone, in the fields of the app's PurchaseResponse; null if none.
     */
    private static JsonObject webPurchase(State state, JsonObject user) {
        for (JsonElement element : state.list("ecommerceOrders")) {
            JsonObject order = element.getAsJsonObject();
            if (State.flag(order, "web") && "OPEN".equals(State.str(order, "status"))
                    && State.str(user, "phone").equals(State.str(order, "phoneLine"))) {
                JsonObject purchase = new JsonObject();
                purchase.add("business", businessInfo(State.str(order, "businessPath"),
                        state.find("businesses", "path", State.str(order, "businessPath"))));
                purchase.addProperty("businessPath", State.str(order, "businessPath"));
                purchase.addProperty("eCommerceTransferId", State.str(order, "ecommerceTransferId"));
                purchase.addProperty("phoneLine", State.str(order, "phoneLine"));
                purchase.addProperty("subtotal", State.str(order, "subTotal"));
                purchase.addProperty("tax", State.str(order, "tax"));
                purchase.addProperty("total", State.str(order, "total"));
                purchase.add("itemsSelectedList", order.has("items") ? order.get("items") : new JsonArray());
                return purchase;
            }
        }
        return null;
    }

    private static Reply businessToken(State state, StandInServer.Call call) {
        JsonObject business = state.find("businesses", "token", call.str("token"));
        JsonObject reply = new JsonObject();
        reply.addProperty("valid", business != null);
        if (business != null) {
            reply.add("business", businessInfo(State.str(business, "path"), business));
        }
        return Reply.ok(reply);
    }

    /** A business as the app's purchase and token answers carry it (a path no business has: path only). */
    private static JsonObject businessInfo(String path, JsonObject business) {
        JsonObject info = new JsonObject();
        info.addProperty("path", path);
        info.addProperty("industry", business == null ? "" : State.str(business, "industry"));
        info.addProperty("businessCustomerId", business == null ? "" : State.str(business, "customerId"));
        return info;
    }
}
