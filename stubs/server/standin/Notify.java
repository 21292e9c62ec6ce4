/*
 * Stand-in server: the notification centre's calls (declining a business disbursement, declining a
 * money request, the name registered to a phone number) and the chat bot:
 * its sign-in service's token endpoint (OAuth client credentials, reached through the chat-bot
 * base in debug builds) and the chat itself (dibot/*).
 *
 * State: disbursements[] and moneyRequests[] (see Home); chatAnswers[] {question, response,
 * questions[]} (a question is answered by the entry it contains, ignoring case; no entry → 404);
 * chatFeedback[] (what the app rated: {conversation_id, message_id?, feedback}), filled here;
 * chatClientSecret (the secret the sign-in service holds for the app; the app's own when absent).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import static standin.StandInServer.Reply;

final class Notify {

    /** The chat bot's credentials, as the app's strings_chatbot.xml holds them. */
    static final String CHAT_CLIENT_ID = "athmovil-android";
    static final String CHAT_CLIENT_SECRET = "chat-bot-client-secret";
    static final String CHAT_API_KEY = "chat-bot-api-key";
    /** The tenant the app's ChatBotRepository names (made for this project). */
    static final String CHAT_TENANT = "4f2a9c61-8d3e-4b7a-a15c-6e0d92b7f348";

    private Notify() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        Set<String> chatTokens = new HashSet<>();
        server.on("POST", "api/business-transaction/b2c/cancel", call -> declineDisbursement(state, call));
        server.on("PUT", "api/personal-actions/transfer-request/update-status", call -> updateRequest(state, call));
        server.on("GET", "api/personal-customer/customer/getCustomerNameByPhoneNumber", call -> nameByPhone(state, call));
        server.on("POST", CHAT_TENANT + "/oauth2/v2.0/token", call -> chatToken(state, chatTokens, call));
        server.on("POST", "dibot/conversation", call -> chatConversation(state, chatTokens, call));
        server.on("POST", "dibot/conversation/feedback", call -> chatFeedback(state, chatTokens, call));
        server.on("POST", "dibot/conversation/message/feedback", call -> chatFeedback(state, chatTokens, call));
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

    private static Reply conflict(String code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "error");
        reply.addProperty("errorcode", code);
        return Reply.status(409, reply);
    }

    /** A pending disbursement of the user is declined; one no longer pending answers BTRA_0039. */
    private static Reply declineDisbursement(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return unauthorized();
        }
        JsonObject disbursement = state.find("disbursements", "disbursementId", call.str("disbursementId"));
        if (disbursement == null || !State.str(disbursement, "owner").equals(State.str(user, "username"))) {
            return conflict("BTRA_0003");
        }
        if (!"PENDING".equals(State.str(disbursement, "disbursementStatus"))) {
            return conflict("BTRA_0039");
        }
        disbursement.addProperty("disbursementStatus", "DECLINED");
        return Reply.ok(success(new com.google.gson.JsonPrimitive("OK")));
    }

    /** The requester or the one asked changes a pending request's status; one already closed answers CAI_0022. */
    private static Reply updateRequest(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return unauthorized();
        }
        String username = State.str(user, "username");
        JsonObject request = state.find("moneyRequests", "requestId", call.str("requestId"));
        if (request == null || !(username.equals(State.str(request, "to")) || username.equals(State.str(request, "from")))) {
            return conflict("CAI_0021");
        }
        if (!"PENDING".equals(State.str(request, "status"))) {
            return conflict("CAI_0022");
        }
        request.addProperty("status", call.str("newStatus"));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        return Reply.ok(reply);
    }

    /** The name of the user with that phone number (the notifications name a requester by phone or name). */
    private static Reply nameByPhone(State state, StandInServer.Call call) {
        if (state.session(call.bearer()) == null) {
            return unauthorized();
        }
        String asked = call.query.getOrDefault("phoneNumber", "");
        String digits = asked.replaceAll("\\D", "");
        for (JsonElement element : state.list("users")) {
            JsonObject someone = element.getAsJsonObject();
            if ((!digits.isEmpty() && digits.equals(State.str(someone, "phone")))
                    || asked.equalsIgnoreCase(State.str(someone, "name"))) {
                return Reply.ok(success(new com.google.gson.JsonPrimitive(State.str(someone, "name"))));
            }
        }
        return conflict("PCUS_0025");
    }

    /** The sign-in service's client-credentials grant for the chat bot. */
    private static Reply chatToken(State state, Set<String> chatTokens, StandInServer.Call call) {
        String secret = state.data.has("chatClientSecret") ? State.str(state.data, "chatClientSecret") : CHAT_CLIENT_SECRET;
        if (!"client_credentials".equals(call.str("grant_type")) || !CHAT_CLIENT_ID.equals(call.str("client_id"))
                || !secret.equals(call.str("client_secret"))) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_client");
            return Reply.status(401, error);
        }
        String token = UUID.randomUUID().toString();
        chatTokens.add(token);
        JsonObject reply = new JsonObject();
        reply.addProperty("token_type", "Bearer");
        reply.addProperty("expires_in", 3599);
        reply.addProperty("ext_expires_in", 3599);
        reply.addProperty("access_token", token);
        return Reply.ok(reply);
    }

    private static boolean chatAllowed(Set<String> chatTokens, StandInServer.Call call) {
        return chatTokens.contains(call.bearer()) && CHAT_API_KEY.equals(call.header("api-key"));
    }

    /** The answer to the conversation's last user message, from chatAnswers[]. */
    private static Reply chatConversation(State state, Set<String> chatTokens, StandInServer.Call call) {
        if (!chatAllowed(chatTokens, call)) {
            return unauthorized();
        }
        JsonArray messages = call.body.getAsJsonArray("message");
        String question = messages == null || messages.isEmpty() ? ""
                : State.str(messages.get(messages.size() - 1).getAsJsonObject(), "content").toLowerCase(Locale.ROOT);
        JsonObject answer = null;
        for (JsonElement element : state.list("chatAnswers")) {
            String known = State.str(element.getAsJsonObject(), "question").toLowerCase(Locale.ROOT);
            if (!known.isEmpty() && question.contains(known)) {
                answer = element.getAsJsonObject();
                break;
            }
        }
        if (answer == null) {
            return Reply.status(404, null);
        }
        JsonObject asked = call.body.getAsJsonObject("context");
        String conversationId = asked == null ? "" : State.str(asked, "conversation_id");
        JsonObject context = new JsonObject();
        context.addProperty("conversation_id", conversationId.isEmpty() ? UUID.randomUUID().toString() : conversationId);
        JsonObject messageContext = new JsonObject();
        messageContext.addProperty("message_id", UUID.randomUUID().toString());
        messageContext.addProperty("timestamp", System.currentTimeMillis());
        JsonObject content = new JsonObject();
        content.addProperty("response", State.str(answer, "response"));
        content.add("questions", answer.has("questions") ? answer.get("questions") : new JsonArray());
        JsonObject message = new JsonObject();
        message.add("context", messageContext);
        message.addProperty("role", "assistant");
        message.add("content", content);
        JsonObject reply = new JsonObject();
        reply.add("context", context);
        reply.add("message", message);
        return Reply.ok(reply);
    }

    /** A rating of the whole conversation or of one answer, kept in chatFeedback[]. */
    private static Reply chatFeedback(State state, Set<String> chatTokens, StandInServer.Call call) {
        if (!chatAllowed(chatTokens, call)) {
            return unauthorized();
        }
        state.list("chatFeedback").add(call.body.deepCopy());
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "Feedback received");
        return Reply.ok(reply);
    }
}
