/*
 * Stand-in server: the legacy calls of the older generation of screens (their .htm replies carry
 * responderName/responderMessage, a responseBody and fieldErrors): sign-in by steps (username,
 * security question), security questions, card-to-card and person transfers, business and charity
 * lists (charities are the "businesses" with donation set), and sign-up. Password change and linked
 * apps are Settings', business transfers Business', cancelling a pending transfer Transactions'.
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
        server.on("GET", "transferCard.htm", call -> transferStart(state, call, "transferCard"));
        server.on("POST", "transferCard.htm", call -> cardTransfer(state, call));
        server.on("GET", "transfer.htm", call -> transferStart(state, call, "transferUser"));
        server.on("POST", "transfer.htm", call -> userTransfer(state, call));
        server.on("POST", "getClientName.htm", call -> clientName(state, call));
        server.on("POST", "businessPathList.htm", call -> paths(state, call, false));
        server.on("POST", "donationPathList.htm", call -> paths(state, call, true));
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

    /** Businesses (or charities: those with donation set) whose path or name holds the text asked for. */
    private static Reply paths(State state, StandInServer.Call call, boolean donations) {
        if (state.session(call.bearer()) == null) {
            return Reply.status(401, null);
        }
        String search = call.str("path") == null ? "" : call.str("path").toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement element : state.list("businesses")) {
            JsonObject item = element.getAsJsonObject();
            if (State.flag(item, "donation") == donations && (State.str(item, "path").toLowerCase().contains(search) || State.str(item, "name").toLowerCase().contains(search))) {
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
