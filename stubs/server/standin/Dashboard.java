/*
 * Stand-in server: what the home screen reads for the signed-in user (cards and balances), and
 * the card edits: primary and delete in their legacy (financial-artifact/...) and microservice
 * forms, the card about to be edited on the web (beforeEditCardV2.htm), and the home-screen
 * widgets' balances by token (tokenGeneration, tokenValidation, cards).
 *
 * The microservice card paths are not known from the app (its CardService had none); these are
 * the ones chosen for it: POST api/personal-customer/card/set-primary {cardNumber: card hash} and
 * POST api/personal-customer/card/delete {cardAccountId: card hash, deviceinfo}, each answering
 * {status, data: the card hash} or 409 {errorcode}.
 *
 * A card can't be deleted while it is the primary one and other cards remain
 * (CUSTOMERCARD_IS_PRIMARY_EXCEPTION); a card not among the user's is CUSTOMERCARD_NOT_FOUND_EXCEPTION.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static standin.StandInServer.Reply;

final class Dashboard {

    static final String CARD_NOT_FOUND = "CUSTOMERCARD_NOT_FOUND_EXCEPTION";
    static final String CARD_IS_PRIMARY = "CUSTOMERCARD_IS_PRIMARY_EXCEPTION";

    private Dashboard() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        server.on("GET", "myCards.htm", call -> myCards(state, call));
        server.on("POST", "financial-artifact/set-card-primary", call -> legacySetPrimary(state, call));
        server.on("POST", "financial-artifact/delete-card", call -> legacyDelete(state, call));
        server.on("POST", "api/personal-customer/card/set-primary", call -> setPrimary(state, call));
        server.on("POST", "api/personal-customer/card/delete", call -> delete(state, call));
        server.on("POST", "beforeEditCardV2.htm", call -> beforeEditCard(state, call));
        server.on("POST", "tokenGeneration", call -> widgetToken(state, call));
        server.on("POST", "tokenValidation", call -> widgetTokenValidation(state, call));
        server.on("POST", "cards", call -> widgetCards(state, call));
    }

    /** The user's cards in the state (the objects themselves), the primary one first. */
    static List<JsonObject> cardsOf(State state, JsonObject user) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement element : state.list("cards")) {
            JsonObject card = element.getAsJsonObject();
            if (State.str(card, "owner").equals(State.str(user, "username"))) {
                cards.add(card);
            }
        }
        cards.sort((a, b) -> Boolean.compare(State.flag(b, "primary"), State.flag(a, "primary")));
        return cards;
    }

    /** The cards as the app reads them (objects.Card). */
    private static JsonArray asCardList(List<JsonObject> cards) {
        JsonArray out = new JsonArray();
        for (JsonObject card : cards) {
            JsonObject copy = card.deepCopy();
            copy.remove("owner");
            out.add(copy);
        }
        return out;
    }

    private static JsonObject card(State state, JsonObject user, String key, String value) {
        for (JsonObject card : cardsOf(state, user)) {
            if (value != null && value.equals(State.str(card, key))) {
                return card;
            }
        }
        return null;
    }

    /** Makes the card the user's only primary one. */
    private static void makePrimary(State state, JsonObject user, JsonObject primary) {
        for (JsonObject card : cardsOf(state, user)) {
            card.addProperty("primary", card == primary);
        }
    }

    /** Removes the card; null when it was removed, else the error code that stops it. */
    private static String remove(State state, JsonObject user, JsonObject card) {
        if (card == null) {
            return CARD_NOT_FOUND;
        }
        if (State.flag(card, "primary") && cardsOf(state, user).size() > 1) {
            return CARD_IS_PRIMARY;
        }
        state.list("cards").remove(card);
        return null;
    }

    /** The signed-in user's cards, as the legacy card list answers. */
    private static Reply myCards(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject content = new JsonObject();
        content.add("cards", asCardList(cardsOf(state, user)));
        content.addProperty("terms", true);
        JsonObject reply = new JsonObject();
        reply.addProperty("responderName", "cardList");
        reply.addProperty("responderMessage", "cardList");
        reply.add("content", content);
        return Reply.ok(reply);
    }

    /** The legacy calls name the user by customerId and the card by cardId. */
    private static JsonObject legacyCard(State state, JsonObject user, StandInServer.Call call) {
        if (!State.str(user, "customerId").equals(call.str("customerId"))) {
            return null;
        }
        return card(state, user, "cardId", call.str("cardId"));
    }

    private static Reply legacySetPrimary(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject card = legacyCard(state, user, call);
        if (card == null) {
            return Reply.ok(SignIn.error(CARD_NOT_FOUND));
        }
        makePrimary(state, user, card);
        JsonObject data = new JsonObject();
        data.addProperty("isValid", true);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("data", data);
        return Reply.ok(reply);
    }

    private static Reply legacyDelete(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        String error = remove(state, user, legacyCard(state, user, call));
        if (error != null) {
            return Reply.ok(SignIn.error(error));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("data", asCardList(cardsOf(state, user)));
        return Reply.ok(reply);
    }

    private static Reply msError(String code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "error");
        reply.addProperty("errorcode", code);
        reply.addProperty("message", code);
        return Reply.status(409, reply);
    }

    private static Reply msDone(String cardHash) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("data", cardHash);
        return Reply.ok(reply);
    }

    private static Reply setPrimary(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject card = card(state, user, "cardHash", call.str("cardNumber"));
        if (card == null) {
            return msError(CARD_NOT_FOUND);
        }
        makePrimary(state, user, card);
        return msDone(call.str("cardNumber"));
    }

    private static Reply delete(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        String error = remove(state, user, card(state, user, "cardHash", call.str("cardAccountId")));
        return error != null ? msError(error) : msDone(call.str("cardAccountId"));
    }

    /** Remembers, for the session, the card the web edit form is about to show. */
    private static Reply beforeEditCard(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject reply = new JsonObject();
        JsonObject card = card(state, user, "cardHash", call.str("cardHash"));
        if (card == null) {
            JsonArray errors = new JsonArray();
            errors.add(CARD_NOT_FOUND);
            reply.add("globalErrors", errors);
            return Reply.ok(reply);
        }
        user.addProperty("cardUnderEdit", State.str(card, "cardHash"));
        reply.addProperty("responderName", "cardEdit");
        reply.addProperty("responderMessage", "cardEdit");
        return Reply.ok(reply);
    }

    /** The widget token of a user's device: {token, username, deviceID} in the state's "widgetTokens". */
    private static JsonObject widgetTokenOf(State state, String token, String deviceId) {
        JsonObject found = state.find("widgetTokens", "token", token);
        return found != null && State.str(found, "deviceID").equals(deviceId) ? found : null;
    }

    /** A new token for the widgets of the user's device (customerID comes encrypted). */
    private static Reply widgetToken(State state, StandInServer.Call call) throws Exception {
        JsonObject user = state.userById(State.decrypt(call.str("customerID")));
        if (user == null) {
            return Reply.status(401, null);
        }
        String device = call.str("deviceID") == null ? "" : call.str("deviceID");
        JsonArray tokens = state.list("widgetTokens");
        for (int i = tokens.size() - 1; i >= 0; i--) {
            JsonObject old = tokens.get(i).getAsJsonObject();
            if (State.str(old, "username").equals(State.str(user, "username")) && State.str(old, "deviceID").equals(device)) {
                tokens.remove(i);
            }
        }
        JsonObject token = new JsonObject();
        token.addProperty("token", UUID.randomUUID().toString());
        token.addProperty("username", State.str(user, "username"));
        token.addProperty("deviceID", device);
        tokens.add(token);
        JsonObject reply = new JsonObject();
        reply.addProperty("valid", true);
        reply.addProperty("token", State.str(token, "token"));
        return Reply.ok(reply);
    }

    /** Whether the token is the user's for this device (customerID comes plain). */
    private static Reply widgetTokenValidation(State state, StandInServer.Call call) {
        JsonObject token = widgetTokenOf(state, call.str("token"), call.str("deviceID"));
        JsonObject user = state.userById(call.str("customerID"));
        JsonObject reply = new JsonObject();
        reply.addProperty("valid", token != null && user != null
                && State.str(token, "username").equals(State.str(user, "username")));
        return Reply.ok(reply);
    }

    /** The balances the widgets show, for a valid token of the device. */
    private static Reply widgetCards(State state, StandInServer.Call call) {
        JsonObject token = widgetTokenOf(state, call.str("token"), call.str("deviceID"));
        if (token == null) {
            return Reply.status(401, null);
        }
        JsonArray cards = new JsonArray();
        for (JsonObject card : cardsOf(state, state.user(State.str(token, "username")))) {
            JsonObject summary = new JsonObject();
            summary.addProperty("cardHash", State.str(card, "cardHash"));
            summary.addProperty("name", State.str(card, "name"));
            summary.addProperty("primaryCard", State.flag(card, "primary"));
            summary.addProperty("balance", State.str(card, "balance"));
            cards.add(summary);
        }
        JsonObject reply = new JsonObject();
        reply.add("cards", cards);
        return Reply.ok(reply);
    }
}
