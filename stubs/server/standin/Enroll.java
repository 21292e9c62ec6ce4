/*
 * Stand-in server: enrollment (the classic and the bank-link forms: personal and contact data, an
 * e-mailed then a texted code, the credentials that create the user) and regain access (the legacy
 * authentication/{step} calls and the newer authentication/regain-access/* calls: the user found by
 * e-mail and phone (and a card's last four digits, legacy), a code by the chosen channel, then the
 * new password).
 *
 * Each flow lives in a session keyed by the token its first call hands out (the app sends it back
 * as its dynamic bearer token). Codes go to the stand-in's outbox, addressed to the e-mail (enrollment)
 * or the username (regain access). Errors as the app reads them: 409 with {"errorcode"} for the
 * newer calls, 200 with status "error" and errors.errorMessage for the legacy ones.
 * State: users[] gains the enrolled user {username (the e-mail), password, customerId, name, phone,
 * email, birthday, zipCode, address}; a regained user's password changes.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static standin.StandInServer.Reply;

final class Enroll {

    private Enroll() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        Map<String, JsonObject> sessions = new HashMap<>();
        // Enrollment: validate-account (classic) / validate-customer-information (bank link), codes, credentials.
        server.on("POST", "authentication/enrollment/validate-account", call -> startEnrollment(state, sessions, call));
        server.on("POST", "authentication/enrollment/validate-customer-information", call -> startEnrollment(state, sessions, call));
        server.on("POST", "authentication/enrollment/validate-email-otp", call -> enrollmentCode(state, sessions, call, "email"));
        server.on("POST", "authentication/enrollment/validate-email-code", call -> enrollmentCode(state, sessions, call, "email"));
        server.on("POST", "authentication/enrollment/validate-phone-otp", call -> enrollmentCode(state, sessions, call, "sms"));
        server.on("POST", "authentication/enrollment/validate-phone-code", call -> enrollmentCode(state, sessions, call, "sms"));
        server.on("GET", "authentication/enrollment/email-resend-otp", call -> enrollmentResend(state, sessions, call, "email"));
        server.on("GET", "authentication/enrollment/phone-resend-otp", call -> enrollmentResend(state, sessions, call, "sms"));
        server.on("POST", "authentication/enrollment/credentials", call -> credentials(state, sessions, call));
        // Regain access, newer calls.
        server.on("POST", "authentication/regain-access/validate-account", call -> regainAccount(state, sessions, call));
        server.on("POST", "authentication/regain-access/otp-method", call -> regainMethod(state, sessions, call));
        server.on("POST", "authentication/regain-access/validate-otp", call -> regainCode(sessions, call));
        server.on("POST", "authentication/regain-access/resend-otp", call -> regainResend(state, sessions, call));
        server.on("POST", "authentication/regain-access/new-password", call -> regainPassword(state, sessions, call));
        // Regain access, legacy calls.
        server.on("POST", "authentication/account-recovery", call -> recovery(state, sessions, call));
        server.on("POST", "authentication/validate-email-code", call -> recoveryCode(state, sessions, call, "email"));
        server.on("POST", "authentication/validate-sms-code", call -> recoveryCode(state, sessions, call, "sms"));
        server.on("POST", "authentication/resend-email-code", call -> recoveryResend(state, sessions, call, "email"));
        server.on("POST", "authentication/resend-sms-code", call -> recoveryResend(state, sessions, call, "sms"));
        server.on("POST", "authentication/reset-credential", call -> resetCredential(state, sessions, call));
        // The legacy flow's date ping: only its Date header counts.
        server.on("POST", "batch", call -> Reply.ok(new JsonObject()));
    }

    // ---- common -------------------------------------------------------------------------------

    private static Reply conflict(String code) {
        JsonObject error = new JsonObject();
        error.addProperty("errorcode", code);
        return Reply.status(409, error);
    }

    /** {status, data: {token: {accessToken}, ...extra}}. */
    private static JsonObject success(String token, JsonObject data) {
        JsonObject accessToken = new JsonObject();
        accessToken.addProperty("accessToken", token);
        data.add("token", accessToken);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("data", data);
        return reply;
    }

    private static String digits(StandInServer.Call call, String key) {
        JsonElement value = call.body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().replaceAll("[^0-9]", "");
    }

    private static JsonObject userWith(State state, String email, String phone) {
        JsonObject user = state.find("users", "email", email);
        return user != null && State.str(user, "phone").equals(phone) ? user : null;
    }

    /** Sends a new code for the session by the channel ("email" or "sms") to whom it names. */
    private static void sendCode(State state, JsonObject session, String channel) {
        String code = state.newCode();
        session.addProperty("channel", channel);
        session.addProperty("code", code);
        JsonObject to = new JsonObject();
        to.addProperty("username", State.str(session, "to"));
        state.send(to, channel, "verification code", code);
    }

    private static JsonObject newSession(Map<String, JsonObject> sessions, String to) {
        JsonObject session = new JsonObject();
        session.addProperty("token", UUID.randomUUID().toString());
        session.addProperty("to", to);
        sessions.put(session.get("token").getAsString(), session);
        return session;
    }

    private static boolean codeMatches(JsonObject session, String channel, String code) {
        return channel.equals(State.str(session, "channel")) && State.str(session, "code").equals(code);
    }

    // ---- enrollment ---------------------------------------------------------------------------

    private static Reply startEnrollment(State state, Map<String, JsonObject> sessions, StandInServer.Call call) {
        String email = call.str("email");
        String phone = digits(call, "phoneNumber");
        if (state.find("users", "email", email) != null || state.user(email) != null) {
            return conflict("AUTH_1035");
        }
        if (state.find("users", "phone", phone) != null) {
            return conflict("AUTH_1030");
        }
        JsonObject session = newSession(sessions, email);
        session.add("enrollment", call.body.deepCopy());
        session.addProperty("phone", phone);
        sendCode(state, session, "email");
        return Reply.ok(success(State.str(session, "token"), new JsonObject()));
    }

    private static Reply enrollmentCode(State state, Map<String, JsonObject> sessions, StandInServer.Call call,
                                        String channel) {
        JsonObject session = sessions.get(call.bearer());
        if (session == null || !session.has("enrollment")) {
            return Reply.status(401, null);
        }
        if (!codeMatches(session, channel, call.str("code"))) {
            return conflict("AUTH_1122");
        }
        session.addProperty(channel + "Verified", true);
        if (call.body.has("zipCode")) {
            session.getAsJsonObject("enrollment").add("zipCode", call.body.get("zipCode"));
        }
        if ("email".equals(channel)) {
            sendCode(state, session, "sms");
        } else {
            session.remove("code");
        }
        return Reply.ok(success(State.str(session, "token"), new JsonObject()));
    }

    private static Reply enrollmentResend(State state, Map<String, JsonObject> sessions, StandInServer.Call call,
                                          String channel) {
        JsonObject session = sessions.get(call.bearer());
        if (session == null || !session.has("enrollment")) {
            return Reply.status(401, null);
        }
        sendCode(state, session, channel);
        return Reply.ok(success(State.str(session, "token"), new JsonObject()));
    }

    private static Reply credentials(State state, Map<String, JsonObject> sessions, StandInServer.Call call)
            throws Exception {
        JsonObject session = sessions.get(call.bearer());
        if (session == null || !State.flag(session, "emailVerified") || !State.flag(session, "smsVerified")) {
            return Reply.status(401, null);
        }
        String username = call.str("username");
        if (state.user(username) != null || state.find("users", "email", username) != null) {
            return conflict("AUTH_1035");
        }
        JsonObject form = session.getAsJsonObject("enrollment");
        int customerId = 1000;
        for (JsonElement user : state.list("users")) {
            customerId = Math.max(customerId, Integer.parseInt(State.str(user.getAsJsonObject(), "customerId")));
        }
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("password", State.decrypt(call.str("password")));
        user.addProperty("customerId", String.valueOf(customerId + 1));
        user.addProperty("name", State.str(form, "firstName") + " " + State.str(form, "lastName"));
        user.addProperty("phone", State.str(session, "phone"));
        user.addProperty("email", State.str(form, "email"));
        user.addProperty("emailValid", true);
        user.addProperty("birthday", State.str(form, "birthDate"));
        user.addProperty("zipCode", State.str(form, "zipCode"));
        if (form.has("city") && !form.get("city").isJsonNull()) {
            JsonObject address = new JsonObject();
            for (String key : new String[]{"street", "city", "region", "country"}) {
                address.addProperty(key, State.str(form, key));
            }
            user.add("address", address);
        }
        state.list("users").add(user);
        sessions.remove(call.bearer());
        return Reply.ok(success("", new JsonObject()));
    }

    // ---- regain access, newer calls -------------------------------------------------------------

    private static JsonObject regainData(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("email", State.str(user, "email"));
        data.addProperty("phoneNumber", State.str(user, "phone"));
        data.addProperty("isValid", true);
        return data;
    }

    private static Reply regainAccount(State state, Map<String, JsonObject> sessions, StandInServer.Call call) {
        JsonObject user = userWith(state, call.str("email"), digits(call, "phoneNumber"));
        if (user == null) {
            return conflict("AUTH_1031");
        }
        JsonObject session = newSession(sessions, State.str(user, "username"));
        return Reply.ok(success(State.str(session, "token"), regainData(user)));
    }

    private static Reply regainMethod(State state, Map<String, JsonObject> sessions, StandInServer.Call call) {
        JsonObject session = sessions.get(call.bearer());
        if (session == null) {
            return Reply.status(401, null);
        }
        sendCode(state, session, "sms".equals(call.str("method")) ? "sms" : "email");
        return Reply.ok(success(State.str(session, "token"), regainData(state.user(State.str(session, "to")))));
    }

    private static Reply regainCode(Map<String, JsonObject> sessions, StandInServer.Call call) {
        JsonObject session = sessions.get(call.bearer());
        if (session == null) {
            return Reply.status(401, null);
        }
        if (!session.has("code") || !State.str(session, "code").equals(call.str("code"))) {
            return conflict("AUTH_1122");
        }
        session.remove("code");
        session.addProperty("verified", true);
        JsonObject data = new JsonObject();
        data.addProperty("isValid", true);
        return Reply.ok(success(State.str(session, "token"), data));
    }

    private static Reply regainResend(State state, Map<String, JsonObject> sessions, StandInServer.Call call) {
        JsonObject session = sessions.get(call.bearer());
        if (session == null) {
            return Reply.status(401, null);
        }
        sendCode(state, session, "sms".equals(call.str("method")) ? "sms" : "email");
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("data", "sent");
        return Reply.ok(reply);
    }

    private static Reply regainPassword(State state, Map<String, JsonObject> sessions, StandInServer.Call call)
            throws Exception {
        JsonObject session = sessions.get(call.bearer());
        if (session == null || !State.flag(session, "verified")) {
            return Reply.status(401, null);
        }
        String password = State.decrypt(call.str("newPassword"));
        if (!strong(password)) {
            return conflict("AUTH_1119");
        }
        JsonObject user = state.user(State.str(session, "to"));
        setPassword(user, password);
        sessions.remove(call.bearer());
        JsonObject data = regainData(user);
        data.addProperty("username", State.encrypt(State.str(user, "username")));
        return Reply.ok(success("", data));
    }

    /** The app's own rule: 8 or more characters, a digit, a lower and an upper case letter, a symbol. */
    private static boolean strong(String password) {
        return password != null && password.length() >= 8 && password.matches(".*[0-9].*")
                && password.matches(".*[a-z].*") && password.matches(".*[A-Z].*") && password.matches(".*[^A-Za-z0-9].*");
    }

    private static void setPassword(JsonObject user, String password) {
        user.addProperty("password", password);
        user.addProperty("failedPasswords", 0);
        user.remove("locked");
    }

    // ---- regain access, legacy calls ------------------------------------------------------------

    private static JsonObject legacyError(String name) {
        return SignIn.error(name);
    }

    private static JsonObject legacySuccess(String token, JsonObject user, boolean withUsername) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("email", State.str(user, "email"));
        data.addProperty("isValid", true);
        if (withUsername) {
            data.addProperty("username", State.encrypt(State.str(user, "username")));
        }
        return success(token, data);
    }

    /** The user the form names: e-mail and phone, and unless "notCard" one of their cards' last four digits. */
    private static JsonObject recoveryUser(State state, StandInServer.Call call) throws Exception {
        JsonObject user = userWith(state, call.str("email"), digits(call, "phoneNumber"));
        if (user == null || call.body.has("notCard") && call.body.get("notCard").getAsBoolean()) {
            return user;
        }
        String card = State.decrypt(call.str("cardNumber"));
        String last4 = card == null || card.length() < 4 ? "-" : card.substring(card.length() - 4);
        for (JsonElement item : state.list("cards")) {
            JsonObject owned = item.getAsJsonObject();
            if (State.str(owned, "owner").equals(State.str(user, "username")) && State.str(owned, "number").endsWith(last4)) {
                return user;
            }
        }
        return null;
    }

    private static Reply recovery(State state, Map<String, JsonObject> sessions, StandInServer.Call call)
            throws Exception {
        JsonObject user = recoveryUser(state, call);
        if (user == null) {
            return Reply.ok(legacyError("com.athm.exception.RegainAccessException"));
        }
        JsonObject session = newSession(sessions, State.str(user, "username"));
        sendCode(state, session, "email");
        return Reply.ok(legacySuccess(State.str(session, "token"), user, false));
    }

    private static Reply recoveryCode(State state, Map<String, JsonObject> sessions, StandInServer.Call call,
                                      String channel) throws Exception {
        JsonObject session = sessions.get(call.bearer());
        if (session == null) {
            return Reply.ok(legacyError("network.error.session.expired"));
        }
        if (!codeMatches(session, channel, call.str("validationCode"))) {
            return Reply.ok(legacyError("com.athm.exception.RegainAccessValidationCodeFailException"));
        }
        if ("email".equals(channel)) {
            sendCode(state, session, "sms");
        } else {
            session.addProperty("verifiedCode", call.str("validationCode"));
        }
        return Reply.ok(legacySuccess("", state.user(State.str(session, "to")), false));
    }

    private static Reply recoveryResend(State state, Map<String, JsonObject> sessions, StandInServer.Call call,
                                        String channel) throws Exception {
        JsonObject session = sessions.get(call.bearer());
        if (session == null) {
            return Reply.ok(legacyError("network.error.session.expired"));
        }
        sendCode(state, session, channel);
        return Reply.ok(legacySuccess("", state.user(State.str(session, "to")), false));
    }

    private static Reply resetCredential(State state, Map<String, JsonObject> sessions, StandInServer.Call call)
            throws Exception {
        JsonObject session = sessions.get(call.bearer());
        if (session == null || !State.str(session, "verifiedCode").equals(call.str("validationCode"))) {
            return Reply.ok(legacyError("network.error.session.expired"));
        }
        String password = call.str("passwordReset");
        if (!strong(password)) {
            return Reply.ok(legacyError("AUTH_1119"));
        }
        JsonObject user = state.user(State.str(session, "to"));
        setPassword(user, password);
        sessions.remove(call.bearer());
        return Reply.ok(legacySuccess("", user, true));
    }
}
