/*
 * Stand-in server: the legacy calls of the older generation of screens (their .htm replies carry
 * responderName/responderMessage, a responseBody and fieldErrors): sign-in by steps (username,
 * security question), security questions, password change, linked apps, card-to-card, person and
 * business transfers, business and charity lists, cancelling a pending transfer, and sign-up.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import static standin.StandInServer.Reply;

final class Older {

    private Older() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        server.on("POST", "loginUsername.htm", call -> username(state, call));
        server.on("POST", "loginChallenge.htm", call -> challenge(state, call));
        server.on("GET", "securityQuestions.htm", call -> questions(state, call));
        server.on("POST", "securityQuestions.htm", call -> saveQuestions(state, call));
        server.on("POST", "editpassword.htm", call -> editPassword(state, call));
        server.on("GET", "ssoListRelations.json", call -> linkedApps(state, call));
        server.on("POST", "ssoListRelations.json", call -> unlinkApp(state, call));
        server.on("POST", "cancelTransfer.htm", call -> cancelTransfer(state, call));
        server.on("GET", "transferCard.htm", call -> transferStart(state, call, "transferCard"));
        server.on("POST", "transferCard.htm", call -> cardTransfer(state, call));
        server.on("GET", "transfer.htm", call -> transferStart(state, call, "transferUser"));
        server.on("POST", "transfer.htm", call -> userTransfer(state, call));
        server.on("POST", "getClientName.htm", call -> clientName(state, call));
        server.on("POST", "businessPathList.htm", call -> paths(state, call, "businesses"));
        server.on("POST", "donationPathList.htm", call -> paths(state, call, "charities"));
        server.on("POST", "businessTransferV2.htm", call -> businessReview(state, call));
        server.on("POST", "businessTransferReview.htm", call -> businessPayment(state, call));
        server.on("POST", "signUpInformation.htm", call -> signUpInformation(state, call));
        server.on("POST", "signUpPassword.htm", call -> signUpPassword(state, call));
    }

    /** A legacy answer: responder name and message, and the fields of the body when there is one. */
    static JsonObject reply(String name, String message, JsonObject body) {
        JsonObject reply = new JsonObject();
        reply.addProperty("responderName", name);
        reply.addProperty("responderMessage", message);
        if (body != null) {
            for (String key : body.keySet()) {
                reply.add(key, body.get(key));
            }
        }
        return reply;
    }

    /** A legacy error: the field error names what went wrong. */
    static JsonObject fieldError(String error) {
        JsonObject reply = new JsonObject();
        JsonArray errors = new JsonArray();
        errors.add(error);
        reply.add("fieldErrors", errors);
        return reply;
    }

    private static String decrypted(StandInServer.Call call, String key) {
        try {
            return State.decrypt(call.str(key));
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject question(State state, String questionId) {
        return state.find("securityQuestions", "questionId", questionId);
    }

    /** A security question the user answered, other than the one given (the next one to ask). */
    private static JsonObject nextQuestion(State state, JsonObject user, String after) {
        JsonObject answers = user.getAsJsonObject("securityAnswers");
        for (String id : answers.keySet()) {
            if (!id.equals(after)) {
                return question(state, id);
            }
        }
        return question(state, after);
    }

    private static Reply username(State state, StandInServer.Call call) {
        JsonObject user = state.user(call.str("username"));
        if (user == null) {
            return Reply.ok(fieldError("com.athm.exception.UsernameNotRegisteredException"));
        }
        if (State.flag(user, "challengeOnLogin") && user.has("securityAnswers")) {
            return Reply.ok(reply("login", "challenge", nextQuestion(state, user, "")));
        }
        return Reply.ok(reply("login", "password", null));
    }

    private static Reply challenge(State state, StandInServer.Call call) {
        JsonObject user = state.user(call.str("username"));
        if (user == null) {
            return Reply.ok(fieldError("com.athm.exception.UsernameNotRegisteredException"));
        }
        String questionId = call.str("questionId");
        JsonObject answers = user.getAsJsonObject("securityAnswers");
        String answer = decrypted(call, "answer");
        if (answers != null && answers.has(questionId) && answers.get(questionId).getAsString().equalsIgnoreCase(answer)) {
            return Reply.ok(reply("login", "password", null));
        }
        JsonObject wrong = fieldError("answer.error.authentication.invalid");
        JsonObject next = nextQuestion(state, user, questionId);
        wrong.add("questionId", next.get("questionId"));
        wrong.add("question", next.get("question"));
        return Reply.ok(wrong);
    }

    private static Reply questions(State state, StandInServer.Call call) {
        if (state.session(call.bearer()) == null) {
            return Reply.status(401, null);
        }
        JsonObject lists = new JsonObject();
        for (int list = 1; list <= 3; list++) {
            JsonArray questions = new JsonArray();
            for (JsonElement element : state.list("securityQuestions")) {
                if (element.getAsJsonObject().get("list").getAsInt() == list) {
                    questions.add(element);
                }
            }
            lists.add("questions" + list, questions);
        }
        return Reply.ok(reply("securityQuestions", "securityQuestions", lists));
    }

    private static Reply saveQuestions(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject answers = new JsonObject();
        for (int n = 1; n <= 3; n++) {
            String questionId = call.str("questionId" + n);
            String answer = decrypted(call, "answer" + n);
            if (question(state, questionId) == null || answer == null || answer.trim().isEmpty()) {
                return Reply.ok(fieldError("answer.error.required"));
            }
            answers.addProperty(questionId, answer.trim());
        }
        user.add("securityAnswers", answers);
        return Reply.ok(reply("securityQuestions", "finish", null));
    }

    private static Reply editPassword(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        String current = decrypted(call, "currentPassword");
        String password = decrypted(call, "password");
        JsonObject reply = reply("config", "finish", null);
        if (!State.str(user, "password").equals(current)) {
            return Reply.ok(fieldError("password.error.authentication"));
        }
        if (password == null || !password.equals(decrypted(call, "passwordConfirm"))) {
            reply.addProperty("message", "password.error");
            return Reply.ok(reply);
        }
        user.addProperty("password", password);
        reply.addProperty("message", "password.success");
        return Reply.ok(reply);
    }

    private static Reply linkedApps(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject content = new JsonObject();
        content.add("relationList", State.array(user, "linkedApps"));
        JsonObject reply = reply("ssoRelations", "ssoRelations", null);
        reply.add("content", content);
        return Reply.ok(reply);
    }

    private static Reply unlinkApp(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonArray kept = new JsonArray();
        for (JsonElement app : State.array(user, "linkedApps")) {
            if (!State.str(app.getAsJsonObject(), "appID").equals(call.str("app_id"))) {
                kept.add(app);
            }
        }
        user.add("linkedApps", kept);
        JsonObject reply = reply("ssoRelations", "ssoRelations", null);
        reply.addProperty("message", "message.sso.unlinked.success");
        return Reply.ok(reply);
    }

    private static Reply cancelTransfer(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        for (JsonElement element : state.list("transactions")) {
            JsonObject entry = element.getAsJsonObject();
            if (State.str(entry, "referenceNumber").endsWith("-" + call.str("ref"))
                    && State.str(user, "username").equals(State.str(entry, "from"))
                    && "PENDING".equals(State.str(entry, "status"))) {
                Ledger.cancel(state, entry);
                return Reply.ok(reply("transfer", "cancel", null));
            }
        }
        return Reply.ok(fieldError("network.error.transfer.declined"));
    }

    private static Reply transferStart(State state, StandInServer.Call call, String step) {
        if (state.session(call.bearer()) == null) {
            return Reply.status(401, null);
        }
        return Reply.ok(reply("transfer", step, null));
    }

    /** The transfer's finish answer: the history entry's id and date. */
    private static Reply finished(JsonObject entry) {
        JsonObject content = new JsonObject();
        content.addProperty("transactionId", State.str(entry, "id"));
        content.addProperty("transactionDailyId", State.str(entry, "referenceNumber"));
        content.addProperty("transactionReferenceNumber", State.str(entry, "referenceNumber"));
        content.addProperty("transactionDate", String.valueOf(entry.get("date").getAsLong()));
        JsonObject body = new JsonObject();
        body.add("content", content);
        JsonObject reply = reply("transfer", "finish", body);
        reply.addProperty("message", "message.transfer.finish.success");
        return Reply.ok(reply);
    }

    /** The amount, when it is a positive number the card's balance covers; null otherwise. */
    private static BigDecimal payable(JsonObject card, String amount) {
        try {
            BigDecimal value = new BigDecimal(amount);
            return value.signum() > 0 && Ledger.balance(card).compareTo(value) >= 0 ? value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Reply cardTransfer(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        String username = State.str(user, "username");
        JsonObject from = Ledger.cardOf(state, username, call.str("sendFrom"));
        JsonObject to = Ledger.cardOf(state, username, call.str("sendTo"));
        if (from == null || to == null || from == to) {
            return Reply.ok(fieldError("number.error.invalid"));
        }
        BigDecimal amount = payable(from, call.str("amount"));
        if (amount == null) {
            return Reply.ok(fieldError("amount.error.invalid"));
        }
        if (call.str("_finish") == null || "null".equals(call.str("_finish")) || call.str("_finish").isEmpty()) {
            return Reply.ok(reply("transfer", "review", null));
        }
        return finished(Ledger.move(state, from, username, to, amount, "TRANSFER", "BETWEEN_CARDS", call.str("message"), "COMPLETED"));
    }

    private static Reply userTransfer(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject from = Ledger.cardOf(state, State.str(user, "username"), call.str("fromCardHash"));
        JsonObject receiver = state.find("users", "phone", call.str("toPhone"));
        if (from == null) {
            return Reply.ok(fieldError("number.error.invalid"));
        }
        BigDecimal amount = payable(from, call.str("amount"));
        if (amount == null) {
            return Reply.ok(fieldError("amount.error.invalid"));
        }
        if (!"Send".equals(call.str("_finish"))) {
            return Reply.ok(reply("transfer", "review", null));
        }
        String to = receiver != null ? State.str(receiver, "username") : call.str("toPhone");
        return finished(Ledger.move(state, from, to, null, amount, "P2P", null, call.str("message"),
                receiver != null ? "COMPLETED" : "PENDING"));
    }

    private static Reply clientName(State state, StandInServer.Call call) {
        if (state.session(call.bearer()) == null) {
            return Reply.status(401, null);
        }
        JsonObject receiver = state.find("users", "phone", call.str("toPhone"));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", receiver != null ? "success" : "error");
        if (receiver != null) {
            reply.addProperty("fullName", State.str(receiver, "name"));
        }
        return Reply.ok(reply);
    }

    private static Reply paths(State state, StandInServer.Call call, String list) {
        if (state.session(call.bearer()) == null) {
            return Reply.status(401, null);
        }
        String search = call.str("path") == null ? "" : call.str("path").toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement element : state.list(list)) {
            JsonObject item = element.getAsJsonObject();
            if (State.str(item, "path").toLowerCase().contains(search) || State.str(item, "name").toLowerCase().contains(search)) {
                JsonObject path = new JsonObject();
                path.addProperty("name", State.str(item, "path"));
                path.addProperty("path", State.str(item, "path"));
                path.addProperty("industry", State.str(item, "industry"));
                found.add(path);
            }
        }
        JsonObject reply = reply("businessPathList", "businessPathList", null);
        JsonObject content = new JsonObject();
        content.add("frequentPaths", new JsonArray());
        content.add("allPaths", found);
        reply.add("content", content);
        reply.add("nonProfitList", found);
        return Reply.ok(reply);
    }

    /** The business or charity a payment names, by its path. */
    private static JsonObject payee(State state, StandInServer.Call call) {
        JsonObject business = state.find("businesses", "path", call.str("targetPath"));
        return business != null ? business : state.find("charities", "path", call.str("targetPath"));
    }

    private static Reply businessReview(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject from = Ledger.cardOf(state, State.str(user, "username"), call.str("sourceCardHash"));
        if (payee(state, call) == null || from == null) {
            return Reply.ok(fieldError("number.error.invalid"));
        }
        if (payable(from, call.str("amount")) == null) {
            return Reply.ok(fieldError("amount.error.invalid"));
        }
        return Reply.ok(reply("transfer", "review", null));
    }

    private static Reply businessPayment(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject payee = payee(state, call);
        JsonObject from = Ledger.cardOf(state, State.str(user, "username"), call.str("sourceCardHash"));
        BigDecimal amount = from == null ? null : payable(from, call.str("amount"));
        if (payee == null || amount == null) {
            return Reply.ok(fieldError("amount.error.invalid"));
        }
        boolean donation = "true".equals(call.str("donation"));
        JsonObject entry = Ledger.move(state, from, State.str(payee, "path"), null, amount, "P2B",
                donation ? "DONATION" : null, call.str("message"), "COMPLETED");
        JsonObject content = new JsonObject();
        content.addProperty("transactionDailyId", State.str(entry, "referenceNumber"));
        JsonObject reply = reply("transfer", "finish", null);
        reply.addProperty("message", "message.transfer.finish.success");
        reply.addProperty("transactionId", State.str(entry, "id"));
        reply.addProperty("transactionDate", String.valueOf(entry.get("date").getAsLong()));
        reply.add("content", content);
        return Reply.ok(reply);
    }

    private static Reply signUpInformation(State state, StandInServer.Call call) {
        if (state.find("users", "email", call.str("email")) != null) {
            return Reply.ok(fieldError("com.athm.exception.EmailAlreadyRegisteredException"));
        }
        if (state.find("users", "phone", call.str("phone")) != null) {
            return Reply.ok(fieldError("com.athm.exception.PrimaryPhoneException"));
        }
        JsonObject pending = new JsonObject();
        pending.addProperty("username", call.str("email"));
        pending.addProperty("email", call.str("email"));
        pending.addProperty("phone", call.str("phone"));
        pending.addProperty("emailCode", state.newCode());
        pending.addProperty("phoneCode", state.newCode());
        state.list("signUps").add(pending);
        state.send(pending, "email", "sign-up code", State.str(pending, "emailCode"));
        state.send(pending, "sms", "sign-up code", State.str(pending, "phoneCode"));
        return Reply.ok(reply("signUp", "information", null));
    }

    private static Reply signUpPassword(State state, StandInServer.Call call) {
        JsonObject pending = state.find("signUps", "email", call.str("email"));
        if (pending == null || !State.str(pending, "emailCode").equals(call.str("emailCode"))
                || !State.str(pending, "phoneCode").equals(call.str("phoneCode"))) {
            return Reply.ok(fieldError("com.athm.exception.EnrollmentValidationCodeFailException"));
        }
        String password = decrypted(call, "password");
        if (password == null || password.length() < 8) {
            return Reply.ok(fieldError("com.athm.exception.PasswordFormatException"));
        }
        JsonObject user = new JsonObject();
        user.addProperty("username", call.str("email"));
        user.addProperty("password", password);
        user.addProperty("customerId", String.valueOf(3000 + state.list("users").size()));
        user.addProperty("name", call.str("firstName") + " " + call.str("lastName"));
        user.addProperty("phone", call.str("phone"));
        user.addProperty("email", call.str("email"));
        user.addProperty("emailValid", true);
        state.list("users").add(user);
        state.list("signUps").remove(pending);
        return Reply.ok(reply("signUp", "finish", null));
    }
}
