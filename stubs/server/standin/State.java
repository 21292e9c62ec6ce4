/*
 * Stand-in server state: the data file's JSON held in memory, plus the sessions, codes and messages
 * the server hands out while it runs.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class State {

    final JsonObject data;
    /** Session token → username. */
    final Map<String, String> sessions = new HashMap<>();
    /** Messages the server "sent" (codes by SMS, links by e-mail), newest last. */
    final JsonArray outbox = new JsonArray();
    private final SecureRandom random = new SecureRandom();

    private State(JsonObject data) {
        this.data = data;
    }

    static State load(Path file) throws IOException {
        return new State(JsonParser.parseString(StandInServer.read(file)).getAsJsonObject());
    }

    JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    JsonObject find(String list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement element : list(list)) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(key) && value.equalsIgnoreCase(item.get(key).getAsString())) {
                return item;
            }
        }
        return null;
    }

    JsonObject user(String username) {
        return find("users", "username", username);
    }

    JsonObject userById(String customerId) {
        return find("users", "customerId", customerId);
    }

    /** The user a bearer token belongs to, or null when the session is unknown. */
    JsonObject session(String token) {
        String username = sessions.get(token);
        return username == null ? null : user(username);
    }

    String newSession(JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.get("username").getAsString());
        return token;
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    /** Records a message sent to a user (its text holds the code or the link). */
    void send(JsonObject user, String channel, String kind, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("to", user.get("username").getAsString());
        message.addProperty("channel", channel);
        message.addProperty("kind", kind);
        message.addProperty("text", text);
        outbox.add(message);
    }

    static boolean flag(JsonObject item, String key) {
        return item.has(key) && item.get(key).getAsBoolean();
    }

    static String str(JsonObject item, String key) {
        return item.has(key) && !item.get(key).isJsonNull() ? item.get(key).getAsString() : "";
    }

    static JsonArray array(JsonObject item, String key) {
        if (!item.has(key)) {
            item.add(key, new JsonArray());
        }
        return item.getAsJsonArray(key);
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    // The app's AesCipher: AES/CBC/PKCS5Padding, hex text, with the key made for this project.
    private static final String KEY = "85ec205829f3e25ad8bbf90bb9e7de52";
    private static final String IV = "38373635343332313132333435363738";

    static String decrypt(String hex) throws Exception {
        if (hex == null || hex.isEmpty()) {
            return hex;
        }
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(fromHex(hex)), "UTF-8");
    }

    static String encrypt(String plain) throws Exception {
        if (plain == null || plain.isEmpty()) {
            return plain;
        }
        StringBuilder out = new StringBuilder();
        for (byte b : cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8"))) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(fromHex(KEY), "AES"), new IvParameterSpec(fromHex(IV)));
        return cipher;
    }

    private static byte[] fromHex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** The "deviceinfo" (device-risk JSON) of the last call that sent one. */
    String lastDeviceInfo;
}
