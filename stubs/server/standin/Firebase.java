/*
 * Stand-in server: the data the Firebase stand-ins (stubs/com/google/firebase) read, so that what
 * the server's state holds is what the app's remote config, Firestore queries and anonymous
 * sign-in see.
 *
 * State: remoteConfig {key: value}; firestore {collection path: {document id: fields}}, where a
 * text "standin:/x" stands for this server's own http://host:port/x (its links and images);
 * firebaseUsers [{uid, anonymous}] (the anonymous users signed in).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.UUID;

import static standin.StandInServer.Reply;

final class Firebase {

    private Firebase() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        server.on("GET", "firebase/remote-config", call -> Reply.ok(
                state.data.has("remoteConfig") ? state.data.getAsJsonObject("remoteConfig") : new JsonObject()));
        server.on("GET", "firebase/firestore", call -> documents(state, call));
        server.on("POST", "firebase/auth/anonymous", call -> signInAnonymously(state));
    }

    /** The documents of the collection named by ?collection=, by document id. */
    private static Reply documents(State state, StandInServer.Call call) {
        String collection = call.query.getOrDefault("collection", "").replaceAll("^/+|/+$", "");
        JsonObject firestore = state.data.has("firestore") ? state.data.getAsJsonObject("firestore") : new JsonObject();
        JsonObject documents = firestore.has(collection) ? firestore.getAsJsonObject(collection) : new JsonObject();
        return Reply.ok(withHost(documents, "http://" + call.header("Host") + "/"));
    }

    private static JsonElement withHost(JsonElement value, String base) {
        if (value.isJsonObject()) {
            JsonObject copy = new JsonObject();
            value.getAsJsonObject().entrySet().forEach(e -> copy.add(e.getKey(), withHost(e.getValue(), base)));
            return copy;
        }
        if (value.isJsonArray()) {
            JsonArray copy = new JsonArray();
            value.getAsJsonArray().forEach(item -> copy.add(withHost(item, base)));
            return copy;
        }
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                && value.getAsString().startsWith("standin:/")) {
            return new JsonPrimitive(base + value.getAsString().substring("standin:/".length()));
        }
        return value;
    }

    private static Reply signInAnonymously(State state) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", UUID.randomUUID().toString().replace("-", "").substring(0, 28));
        user.addProperty("anonymous", true);
        state.list("firebaseUsers").add(user);
        return Reply.ok(user);
    }
}
