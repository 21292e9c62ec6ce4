/*
 * Stand-in server: the settings and profile screens — change of password (editpassword.htm), the
 * authorized devices (myAuthorizedDevices.json, deauthorize-device), the linked apps
 * (ssoListRelations.json), the notifications language (authentication/lang), the change of phone
 * number and of e-mail with their codes (api/personal-customer/customer/modify-phone|modify-email),
 * the request-money blocked contacts (blocked by phone, or as the one who made a request by its
 * requestId), deleting the account (authentication/unregister-account-*) and the portal's pages
 * (terms, privacy policy, help).
 *
 * State: users[].authorizedDevices [{id, deviceId, model, createdDate, status}] (the device asking
 * is added, active, the first time it asks), users[].linkedApps [{appID, appDescription}],
 * users[].language ("es" | "en"), users[].blockedContacts [{id, source, blockedPhoneNumber,
 * blockedFullName}], users[].change (the change of phone/e-mail waiting for its codes),
 * users[].unregister (the delete-account step reached), users[].deleted. A user with twoFactor
 * confirms a change of phone or e-mail with a second code, sent to the other channel (PCUS_0077).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import static standin.StandInServer.Reply;

final class Settings {

    private static final String[][] SURVEY = {
            {"1", "I don't use the app", "false"},
            {"2", "I have another account", "false"},
            {"3", "Other", "true"}};

    private Settings() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        server.on("POST", "editpassword.htm", call -> editPassword(state, call));
        server.on("GET", "myAuthorizedDevices.json", call -> devices(state, call));
        server.on("POST", "deauthorize-device", call -> deauthorize(state, call));
        server.on("GET", "ssoListRelations.json", call -> linkedApps(state, call, false));
        server.on("POST", "ssoListRelations.json", call -> linkedApps(state, call, true));
        server.on("GET", "authentication/lang", call -> language(state, call));
        server.on("POST", "authentication/lang", call -> language(state, call));
        for (String kind : new String[]{"phone", "email"}) {
            String base = "api/personal-customer/customer/modify-" + kind;
            server.on("POST", base, call -> modify(state, call, kind));
            server.on("POST", base + "/validate-code", call -> validate(state, call, kind, false));
            server.on("POST", base + "/resend-code", call -> resend(state, call, kind, false));
            server.on("POST", base + "/validate-2fa-code", call -> validate(state, call, kind, true));
            server.on("POST", base + "/resend-2fa-code", call -> resend(state, call, kind, true));
        }
        server.on("GET", "api/personal-customer/money-request/blockedCustomers", call -> blocked(state, call));
        server.on("POST", "api/personal-customer/money-request/blockCustomer", call -> block(state, call, true));
        server.on("POST", "api/personal-customer/money-request/unblockCustomer", call -> block(state, call, false));
        server.on("POST", "authentication/unregister-account-confirm-password", call -> confirmPassword(state, call));
        server.on("GET", "authentication/unregister-account-get-survey-question", call -> survey(state, call));
        server.on("POST", "authentication/unregister-account-send-survey-question", call -> answer(state, call));
        server.on("GET", "authentication/unregister-account-send-phone-number-code", call -> deleteCode(state, call));
        server.on("GET", "authentication/unregister-account-resend-phone-number-code", call -> deleteCode(state, call));
        server.on("POST", "authentication/unregister-account-verify-phone-number", call -> verifyDeleteCode(state, call));
        server.on("GET", "authentication/unregister-account-delete-account", call -> deleteAccount(state, call));
        server.on("GET", "terminos", call -> page("Terms and conditions"));
        server.on("GET", "politica_privacidad", call -> page("Privacy policy"));
        server.on("GET", "ayuda", call -> page("Help"));
    }

    private static Reply page(String title) {
        return new Reply(200, "<html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1></body></html>");
    }

    private static JsonObject success(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("data", data);
        return reply;
    }

    /** A business error of the cloud services: HTTP 409 with its code. */
    private static Reply conflict(String code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "error");
        reply.addProperty("errorcode", code);
        reply.addProperty("message", code);
        return Reply.status(409, reply);
    }

    /** A legacy answer: responder names, empty error lists, and its content. */
    private static JsonObject legacy(String responder, JsonElement content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("responderName", responder);
        reply.addProperty("responderMessage", responder);
        reply.add("fieldErrors", new JsonArray());
        reply.add("globalErrors", new JsonArray());
        reply.add("content", content);
        return reply;
    }

    private static Reply editPassword(State state, StandInServer.Call call) throws Exception {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        String password = State.decrypt(call.str("password"));
        JsonObject reply = legacy("config", new JsonObject());
        reply.addProperty("responderMessage", "finish");
        if (!State.str(user, "password").equals(State.decrypt(call.str("currentPassword")))) {
            reply.getAsJsonArray("fieldErrors").add("password.error.authentication");
        } else if (password == null || !password.equals(State.decrypt(call.str("passwordConfirm")))
                || !password.matches("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*\\W).{8,}$")) {
            reply.getAsJsonArray("fieldErrors").add("com.athm.exception.PasswordFormatException");
        } else {
            user.addProperty("password", password);
            reply.addProperty("message", "password.success");
        }
        return Reply.ok(reply);
    }

    private static Reply devices(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonArray devices = State.array(user, "authorizedDevices");
        String device = call.header("deviceID") == null ? "" : call.header("deviceID");
        if (!device.isEmpty() && find(devices, "deviceId", device) == null) {
            JsonObject added = new JsonObject();
            added.addProperty("id", UUID.randomUUID().toString());
            added.addProperty("deviceId", device);
            added.addProperty("model", call.header("operatingSystem") == null ? "Android" : call.header("operatingSystem"));
            added.addProperty("createdDate", LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
            added.addProperty("status", "active");
            devices.add(added);
        }
        JsonObject content = new JsonObject();
        content.add("customerDevices", devices);
        return Reply.ok(legacy("authorizedDevicesList", content));
    }

    private static Reply deauthorize(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject device = find(State.array(user, "authorizedDevices"), "id", call.str("idDevice"));
        if (device == null || !"active".equals(State.str(device, "status"))) {
            return Reply.ok(SignIn.error("network.error.unknown"));
        }
        device.addProperty("status", "inactive");
        JsonArray remembered = new JsonArray();
        State.array(user, "devices").forEach(d -> {
            if (!d.getAsString().equals(State.str(device, "deviceId"))) {
                remembered.add(d);
            }
        });
        user.add("devices", remembered);
        JsonObject data = new JsonObject();
        data.addProperty("deauthorized", true);
        return Reply.ok(success(data));
    }

    private static Reply linkedApps(State state, StandInServer.Call call, boolean delete) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonArray apps = State.array(user, "linkedApps");
        JsonObject reply;
        if (delete) {
            JsonObject app = find(apps, "appID", call.str("app_id"));
            reply = legacy("ssoRelations", new JsonObject());
            if (app == null) {
                reply.getAsJsonArray("globalErrors").add("network.error.unknown");
            } else {
                apps.remove(app);
                reply.addProperty("message", "message.sso.unlinked.success");
            }
        } else {
            JsonObject content = new JsonObject();
            content.add("relationList", apps);
            reply = legacy("ssoRelations", content);
        }
        return Reply.ok(reply);
    }

    private static Reply language(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        String language = call.str("language");
        if ("POST".equals(call.method)) {
            if (!"es".equals(language) && !"en".equals(language)) {
                return Reply.ok(SignIn.error("network.error.unknown"));
            }
            user.addProperty("language", language);
        }
        JsonObject data = new JsonObject();
        data.addProperty("isValid", true);
        data.addProperty("lang", user.has("language") ? State.str(user, "language") : "es");
        return Reply.ok(success(data));
    }

    /** The user field a change replaces, and where its codes go. */
    private static String field(String kind) {
        return "phone".equals(kind) ? "phone" : "email";
    }

    private static String valueOf(StandInServer.Call call, String kind) {
        String value = call.str("phone".equals(kind) ? "phoneNumber" : "email");
        if (value == null) {
            return "";
        }
        return "phone".equals(kind) ? value.replaceAll("\\D", "") : value.trim();
    }

    private static JsonObject changed(String kind, String value) {
        JsonObject data = new JsonObject();
        data.addProperty("isValid", true);
        data.addProperty("phone".equals(kind) ? "phoneNumber" : "email", value);
        return data;
    }

    private static Reply modify(State state, StandInServer.Call call, String kind) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        String value = valueOf(call, kind);
        if ("phone".equals(kind) ? value.length() != 10 : !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return conflict("phone".equals(kind) ? "PCUS_0019" : "PCUS_0003");
        }
        if ("email".equals(kind) && state.find("users", "email", value) != null) {
            return conflict("PCUS_0037");
        }
        JsonObject change = new JsonObject();
        change.addProperty("kind", kind);
        change.addProperty("value", value);
        change.addProperty("code", state.newCode());
        user.add("change", change);
        state.send(user, "phone".equals(kind) ? "sms" : "email", "change " + kind + " code " + value,
                State.str(change, "code"));
        return Reply.ok(success(changed(kind, value)));
    }

    private static JsonObject pending(JsonObject user, String kind, String value) {
        JsonObject change = user.has("change") ? user.getAsJsonObject("change") : null;
        return change != null && kind.equals(State.str(change, "kind")) && value.equals(State.str(change, "value"))
                ? change : null;
    }

    private static Reply validate(State state, StandInServer.Call call, String kind, boolean secondFactor) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        String value = valueOf(call, kind);
        JsonObject change = pending(user, kind, value);
        String codeKey = secondFactor ? "secondCode" : "code";
        if (change == null || !change.has(codeKey)) {
            return conflict("PCUS_0076");
        }
        if (!State.str(change, codeKey).equals(call.str("validationCode"))) {
            return conflict("phone".equals(kind)
                    ? "com.athm.exception.ModifyCustomerPhoneNumberValidationCodeFailException"
                    : "com.athm.exception.ChangeEmailValidationCodeFailException");
        }
        if (!secondFactor && State.flag(user, "twoFactor")) {
            change.addProperty("secondCode", state.newCode());
            sendSecondCode(state, user, kind, change);
            return conflict("PCUS_0077");
        }
        user.addProperty(field(kind), value);
        user.remove("change");
        if (secondFactor && "email".equals(kind)) {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "success");
            reply.addProperty("data", "OK");
            return Reply.ok(reply);
        }
        return Reply.ok(success(changed(kind, value)));
    }

    /** The second code goes to the channel the change doesn't touch: e-mail for a phone, SMS for an e-mail. */
    private static void sendSecondCode(State state, JsonObject user, String kind, JsonObject change) {
        state.send(user, "phone".equals(kind) ? "email" : "sms", "change " + kind + " second code",
                State.str(change, "secondCode"));
    }

    private static Reply resend(State state, StandInServer.Call call, String kind, boolean secondFactor) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        String value = valueOf(call, kind);
        JsonObject change = pending(user, kind, value);
        if (change == null || (secondFactor && !change.has("secondCode"))) {
            return conflict("PCUS_0076");
        }
        if (secondFactor) {
            change.addProperty("secondCode", state.newCode());
            sendSecondCode(state, user, kind, change);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "success");
            reply.addProperty("data", "OK");
            return Reply.ok(reply);
        }
        change.addProperty("code", state.newCode());
        state.send(user, "phone".equals(kind) ? "sms" : "email", "change " + kind + " code " + value,
                State.str(change, "code"));
        return Reply.ok(success(changed(kind, value)));
    }

    private static Reply blocked(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        return Reply.ok(success(State.array(user, "blockedContacts")));
    }

    private static Reply block(State state, StandInServer.Call call, boolean block) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        // Declining a money request and blocking who made it names the request.
        JsonObject request = block ? state.find("moneyRequests", "requestId", call.str("requestId")) : null;
        JsonObject requester = request != null && State.str(user, "username").equals(State.str(request, "to"))
                ? state.user(State.str(request, "from")) : null;
        String phone = requester != null ? State.str(requester, "phone")
                : call.str("phoneNumber") == null ? "" : call.str("phoneNumber").replaceAll("\\D", "");
        JsonArray blocked = State.array(user, "blockedContacts");
        JsonObject entry = blockedEntry(user, phone);
        if (block) {
            if (phone.length() != 10 || phone.equals(State.str(user, "phone")) || entry != null) {
                return conflict("PCUS_0078");
            }
            addBlocked(state, user, phone);
        } else {
            if (entry == null) {
                return conflict("PCUS_0088");
            }
            blocked.remove(entry);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("data", phone);
        return Reply.ok(reply);
    }

    /** The user of a delete-account step, if the step before it was reached with this token. */
    private static JsonObject unregistering(State state, StandInServer.Call call, String... steps) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return null;
        }
        for (String step : steps) {
            if (step.equals(State.str(user, "unregister"))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject withToken(State state, JsonObject user, JsonObject data) {
        JsonObject token = new JsonObject();
        token.addProperty("accessToken", state.newSession(user));
        data.add("token", token);
        return data;
    }

    private static Reply confirmPassword(State state, StandInServer.Call call) throws Exception {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        if (!State.str(user, "password").equals(State.decrypt(call.str("password")))) {
            return Reply.ok(SignIn.error("com.athm.exception.UnregisterPasswordConfirmationException"));
        }
        user.addProperty("unregister", "password");
        JsonObject data = new JsonObject();
        data.addProperty("confirmPassword", true);
        return Reply.ok(success(withToken(state, user, data)));
    }

    private static Reply survey(State state, StandInServer.Call call) {
        if (unregistering(state, call, "password", "survey") == null) {
            return Reply.status(401, null);
        }
        JsonArray questions = new JsonArray();
        for (String[] question : SURVEY) {
            JsonObject item = new JsonObject();
            item.addProperty("catalogId", question[0]);
            item.addProperty("question", question[1]);
            item.addProperty("openQuestion", Boolean.parseBoolean(question[2]));
            questions.add(item);
        }
        return Reply.ok(success(questions));
    }

    private static Reply answer(State state, StandInServer.Call call) {
        JsonObject user = unregistering(state, call, "password", "survey");
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonArray answers = JsonParser.parseString(call.rawBody).getAsJsonArray();
        if (answers.isEmpty() || State.str(answers.get(0).getAsJsonObject(), "answer").isBlank()) {
            return Reply.ok(SignIn.error("network.error.unknown"));
        }
        user.add("unregisterAnswers", answers);
        user.addProperty("unregister", "survey");
        JsonObject data = new JsonObject();
        data.addProperty("sendSurveySuccessful", true);
        return Reply.ok(success(withToken(state, user, data)));
    }

    private static Reply deleteCode(State state, StandInServer.Call call) {
        JsonObject user = unregistering(state, call, "survey", "code");
        if (user == null) {
            return Reply.status(401, null);
        }
        user.addProperty("unregister", "code");
        user.addProperty("unregisterCode", state.newCode());
        state.send(user, "sms", "delete account code", State.str(user, "unregisterCode"));
        JsonObject data = new JsonObject();
        data.addProperty("sendValidationCodeSuccessful", true);
        return Reply.ok(success(data));
    }

    private static Reply verifyDeleteCode(State state, StandInServer.Call call) {
        JsonObject user = unregistering(state, call, "code");
        if (user == null) {
            return Reply.status(401, null);
        }
        if (!State.str(user, "unregisterCode").equals(call.str("validationCode"))) {
            return Reply.ok(SignIn.error("com.athm.exception.UnregisterPhoneNumberConfirmationException"));
        }
        user.addProperty("unregister", "verified");
        JsonObject data = new JsonObject();
        data.addProperty("verifyPhoneNumberSuccessful", true);
        return Reply.ok(success(withToken(state, user, data)));
    }

    private static Reply deleteAccount(State state, StandInServer.Call call) {
        JsonObject user = unregistering(state, call, "verified");
        if (user == null) {
            return Reply.status(401, null);
        }
        state.list("users").remove(user);
        user.addProperty("deleted", true);
        state.list("deletedUsers").add(user);
        state.sessions.values().removeIf(name -> name.equals(State.str(user, "username")));
        JsonObject data = new JsonObject();
        data.addProperty("deleteAccount", true);
        return Reply.ok(success(data));
    }

    /** The user's blocked-contact entry for that phone, or null. */
    static JsonObject blockedEntry(JsonObject user, String phone) {
        return find(State.array(user, "blockedContacts"), "blockedPhoneNumber", phone);
    }

    /** Adds a phone to the user's blocked contacts, named as the user with that phone is. */
    static void addBlocked(State state, JsonObject user, String phone) {
        JsonObject someone = state.find("users", "phone", phone);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", UUID.randomUUID().toString());
        entry.addProperty("source", "APP");
        entry.addProperty("blockedPhoneNumber", phone);
        entry.addProperty("blockedFullName", someone == null ? "" : State.str(someone, "name"));
        State.array(user, "blockedContacts").add(entry);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            if (value != null && value.equals(State.str(item, key))) {
                return item;
            }
        }
        return null;
    }
}
