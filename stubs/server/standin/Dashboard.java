/*
 * Stand-in server: what the home screen reads for the signed-in user (cards and balances).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.StandInServer.Reply;

final class Dashboard {

    private Dashboard() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        server.on("GET", "myCards.htm", call -> myCards(state, call));
    }

    /** The signed-in user's cards, as the legacy card list answers. */
    private static Reply myCards(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonArray cards = new JsonArray();
        for (JsonElement element : state.list("cards")) {
            JsonObject card = element.getAsJsonObject();
            if (State.str(card, "owner").equals(State.str(user, "username"))) {
                JsonObject copy = card.deepCopy();
                copy.remove("owner");
                cards.add(copy);
            }
        }
        JsonObject content = new JsonObject();
        content.add("cards", cards);
        content.addProperty("terms", true);
        JsonObject reply = new JsonObject();
        reply.addProperty("responderName", "cardList");
        reply.addProperty("responderMessage", "cardList");
        reply.add("content", content);
        return Reply.ok(reply);
    }
}
