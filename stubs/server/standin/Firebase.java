/*
 * Stand-in server: the data the Firebase stand-ins (stubs/com/google/firebase) read, so that what
 * the server's state holds is what the app's remote config sees.
 */
package standin;

import com.google.gson.JsonObject;

import static standin.StandInServer.Reply;

final class Firebase {

    private Firebase() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        server.on("GET", "firebase/remote-config", call -> Reply.ok(
                state.data.has("remoteConfig") ? state.data.getAsJsonObject("remoteConfig") : new JsonObject()));
    }
}
