/*
 * Stand-in server: the card issuers' logos (GET {stage}/filogo/{fiId} on the fi-API base answers
 * {logoImg, backgroundLogoImg, hexColor}, the two images being plain solid PNGs served here), and
 * two views for the tests: the last device-risk "deviceinfo" a call sent, and the server's own
 * decryption of a text the app encrypted (POST standin/decrypt {text} -> {plain}).
 */
package standin;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

final class Libs {

    private Libs() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        server.on("GET", "{stage}/filogo/{fiId}", call -> branding(state, call));
        server.on("GET", "fi/logos/{fiId}/{image}", call -> image(state, call));
        server.on("GET", "standin/deviceinfo", call -> StandInServer.Reply.ok(
                com.google.gson.JsonParser.parseString(state.lastDeviceInfo == null ? "{}" : state.lastDeviceInfo)));
        server.on("POST", "standin/decrypt", call -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("plain", State.decrypt(call.str("text")));
            return StandInServer.Reply.ok(reply);
        });
    }

    /** The institution's branding; an institution the data file doesn't list has none. */
    private static StandInServer.Reply branding(State state, StandInServer.Call call) {
        JsonObject institution = state.find("institutions", "fiId", call.params.get("fiId"));
        JsonObject reply = new JsonObject();
        if (institution != null) {
            String base = "http://" + call.header("Host") + "/fi/logos/" + call.params.get("fiId") + "/";
            reply.addProperty("logoImg", base + "logo.png");
            reply.addProperty("backgroundLogoImg", base + "background.png");
            reply.addProperty("hexColor", State.str(institution, "hexColor"));
        }
        return StandInServer.Reply.ok(reply);
    }

    /** A solid PNG in the institution's colour (the logo) or dark slate (the card face, under white text). */
    private static StandInServer.Reply image(State state, StandInServer.Call call) throws Exception {
        JsonObject institution = state.find("institutions", "fiId", call.params.get("fiId"));
        if (institution == null) {
            return StandInServer.Reply.status(404, null);
        }
        boolean logo = call.params.get("image").equals("logo.png");
        BufferedImage picture = new BufferedImage(logo ? 96 : 320, logo ? 32 : 200, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(logo ? Color.decode("#" + State.str(institution, "hexColor")) : new Color(0x263238));
        g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return StandInServer.Reply.file("image/png", png.toByteArray());
    }
}
