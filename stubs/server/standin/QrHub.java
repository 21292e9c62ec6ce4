/*
 * Stand-in server: the QR hub's calls — the user's own QR code
 * (api/personal-customer/customer/generateQRCode: a PNG of a QR holding the user's phone number,
 * base64 in data.image), and mobile top-up: the carriers and taxes (recharge/carriers-taxes, from
 * carriers[] and rechargeTaxes), a carrier's plans (carrier/amount/{codeRechargeAmount}), a recharge
 * (recharge: the card pays through the Ledger, RECHARGE entry holding the app's transactionId;
 * 402 when the card's balance is short, 404 for an unknown carrier) and its status afterwards
 * (recharge/status); and sending to a payname (Visa Plus): the user's confirmed information and
 * accepted terms (users[].visaPlus {confirmedInfo, acceptedVisaTermsAndConditions,
 * validatedPaynames}), the paynames of paynames[] {payname, firstName, lastName, phone} found by
 * search (paged by limit/offset) or sent to before (frequents), the recipient's phone checked
 * against the payname's, and the transfer (api/out-network-transfer/transfer: the card pays
 * through the Ledger, OUT_NETWORK entry to the payname); and paying what a QR names
 * (api/business-transaction/iot/checkIn with the scanned url: a pump of pumpStations[] {stationId,
 * station, businessPath} by ".../pump/{stationId}/{dispenser}", or a parking or charger of
 * iotDevices[] {url, id, icon, iotName, description, metadata, subTotal, tax1, tax2, total};
 * iot/payment with the check-in's id and publicToken: the card pays through the Ledger, a parking
 * its total, a pump or charger the amount chosen).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import static standin.StandInServer.Reply;

final class QrHub {

    private QrHub() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        server.on("GET", "api/personal-customer/customer/generateQRCode", call -> generateQrCode(state, call));
        server.on("GET", "recharge/carriers-taxes", call -> carriers(state, call));
        server.on("GET", "carrier/amount/{code}", call -> plans(state, call));
        server.on("POST", "recharge", call -> recharge(state, call));
        server.on("POST", "recharge/status", call -> rechargeStatus(state, call));
        server.on("PUT", "api/personal-customer/customer/confirmInfo", call -> confirmInfo(state, call));
        server.on("POST", "api/personal-customer/customer/visaTerms", call -> visaTerms(state, call));
        server.on("GET", "api/personal-customer/customer/payname/frequents", call -> frequentPaynames(state, call));
        server.on("POST", "api/personal-customer/customer/payname/search", call -> searchPaynames(state, call));
        server.on("POST", "api/personal-customer/customer/payname/validateRecipientPhone", call -> confirmPayname(state, call));
        server.on("POST", "api/out-network-transfer/transfer", call -> sendToPayname(state, call));
        server.on("POST", "api/business-transaction/iot/checkIn", call -> iotCheckIn(state, call));
        server.on("POST", "api/business-transaction/iot/payment", call -> iotPayment(state, call));
    }

    static Reply unauthorized() {
        return Reply.status(401, null);
    }

    static JsonObject success(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("data", data);
        return reply;
    }

    /** A 409 with the error code the app maps to its message. */
    static Reply conflict(String errorcode) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "error");
        reply.addProperty("errorcode", errorcode);
        reply.addProperty("message", errorcode);
        return Reply.status(409, reply);
    }

    private static Reply generateQrCode(State state, StandInServer.Call call) throws Exception {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return unauthorized();
        }
        BitMatrix matrix = new QRCodeWriter().encode(State.str(user, "phone"), BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        JsonObject data = new JsonObject();
        data.addProperty("image", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()));
        data.addProperty("imageUrl", "");
        return Reply.ok(success(data));
    }

    private static Reply carriers(State state, StandInServer.Call call) {
        if (state.session(call.bearer()) == null) {
            return unauthorized();
        }
        JsonArray carriers = new JsonArray();
        for (JsonElement element : state.list("carriers")) {
            JsonObject carrier = element.getAsJsonObject().deepCopy();
            carrier.remove("plans");
            carriers.add(carrier);
        }
        JsonObject reply = state.data.has("rechargeTaxes") ? state.data.getAsJsonObject("rechargeTaxes").deepCopy() : new JsonObject();
        reply.add("carriers", carriers);
        return Reply.ok(reply);
    }

    private static Reply plans(State state, StandInServer.Call call) {
        if (state.session(call.bearer()) == null) {
            return unauthorized();
        }
        JsonObject carrier = state.find("carriers", "codeRechargeAmount", call.params.get("code"));
        if (carrier == null) {
            return Reply.status(404, null);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("operator", carrier.get("codeRechargeAmount").getAsInt());
        reply.add("minimumAmount", carrier.get("minimumAmount"));
        reply.add("maximumAmount", carrier.get("maximumAmount"));
        reply.add("amountsList", State.array(carrier, "plans"));
        return Reply.ok(reply);
    }

    private static Reply recharge(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return unauthorized();
        }
        String username = State.str(user, "username");
        JsonObject card = Ledger.cardOf(state, username, call.str("cardId"));
        JsonObject carrier = state.find("carriers", "name", call.str("carrierId"));
        if (card == null || carrier == null) {
            return Reply.status(404, null);
        }
        BigDecimal amount = call.body.get("amount").getAsBigDecimal();
        if (Ledger.balance(card).compareTo(amount) < 0) {
            return Reply.status(402, null);
        }
        JsonObject entry = Ledger.move(state, card, call.str("phoneNumber"), null, amount, "RECHARGE",
                State.str(carrier, "name"), call.str("codeMontoRecharge"), "COMPLETED");
        entry.addProperty("requestId", call.str("transactionId"));
        return Reply.ok(rechargeReply(entry, carrier));
    }

    private static Reply rechargeStatus(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return unauthorized();
        }
        for (JsonElement element : state.list("transactions")) {
            JsonObject entry = element.getAsJsonObject();
            if ("RECHARGE".equals(State.str(entry, "type")) && State.str(user, "username").equals(State.str(entry, "from"))
                    && State.str(entry, "requestId").equals(call.str("transactionId"))) {
                return Reply.ok(rechargeReply(entry, state.find("carriers", "name", State.str(entry, "subType"))));
            }
        }
        return Reply.status(404, null);
    }

    /** A recharge as the app reads it (RechargeStatusResponse). */
    private static JsonObject rechargeReply(JsonObject entry, JsonObject carrier) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", State.str(entry, "status"));
        reply.addProperty("transactionType", "RECHARGE");
        reply.addProperty("referenceNumber", State.str(entry, "referenceNumber"));
        reply.addProperty("phoneNumber", State.str(entry, "to"));
        reply.add("transactionDate", entry.get("date"));
        reply.add("amount", entry.get("amount"));
        reply.add("total", entry.get("amount"));
        JsonObject target = new JsonObject();
        target.addProperty("name", carrier == null ? "" : State.str(carrier, "name"));
        reply.add("carrier", target);
        return reply;
    }

    private static JsonObject visaPlus(JsonObject user) {
        if (!user.has("visaPlus")) {
            user.add("visaPlus", new JsonObject());
        }
        return user.getAsJsonObject("visaPlus");
    }

    private static Reply confirmInfo(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return unauthorized();
        }
        if (State.str(call.body, "firstName").isEmpty() || State.str(call.body, "lastName").isEmpty()
                || State.str(call.body, "zipCode").isEmpty()) {
            return conflict("error.visaPlus.confirmInfo");
        }
        visaPlus(user).addProperty("confirmedInfo", true);
        visaPlus(user).add("info", call.body.deepCopy());
        JsonObject data = new JsonObject();
        data.addProperty("confirmedInfo", true);
        data.addProperty("acceptedVisaTermsAndConditions", State.flag(visaPlus(user), "acceptedVisaTermsAndConditions"));
        data.addProperty("validOON", true);
        return Reply.ok(success(data));
    }

    private static Reply visaTerms(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return unauthorized();
        }
        boolean accepted = !call.body.has("accepted") || call.body.get("accepted").getAsBoolean();
        visaPlus(user).addProperty("acceptedVisaTermsAndConditions", accepted);
        return Reply.ok(success(new com.google.gson.JsonPrimitive(accepted)));
    }

    /** A payname as the app reads it, validated when this user confirmed its phone before. */
    private static JsonObject payname(JsonObject user, JsonObject payname) {
        JsonObject item = new JsonObject();
        item.addProperty("payname", State.str(payname, "payname"));
        item.addProperty("firstName", State.str(payname, "firstName"));
        item.addProperty("lastName", State.str(payname, "lastName"));
        item.addProperty("validated", State.contains(State.array(visaPlus(user), "validatedPaynames"), State.str(payname, "payname")));
        return item;
    }

    private static Reply frequentPaynames(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return unauthorized();
        }
        JsonArray frequents = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement element : state.list("transactions")) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject payname = state.find("paynames", "payname", State.str(entry, "to"));
            if ("OUT_NETWORK".equals(State.str(entry, "type")) && State.str(user, "username").equals(State.str(entry, "from"))
                    && payname != null && !seen.contains(State.str(payname, "payname"))) {
                seen.add(State.str(payname, "payname"));
                frequents.add(payname(user, payname));
            }
        }
        return Reply.ok(success(frequents));
    }

    private static Reply searchPaynames(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return unauthorized();
        }
        String query = State.str(call.body, "payname").toLowerCase();
        int limit = call.body.has("limit") ? call.body.get("limit").getAsInt() : 10;
        int offset = call.body.has("offset") ? call.body.get("offset").getAsInt() : 0;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : state.list("paynames")) {
            if (State.str(element.getAsJsonObject(), "payname").toLowerCase().contains(query)) {
                found.add(element.getAsJsonObject());
            }
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) {
            page.add(payname(user, found.get(i)));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("limit", limit);
        pagination.addProperty("offset", offset);
        pagination.addProperty("total", found.size());
        JsonObject data = new JsonObject();
        data.add("pagination", pagination);
        data.add("paynames", page);
        return Reply.ok(success(data));
    }

    private static Reply confirmPayname(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return unauthorized();
        }
        JsonObject payname = state.find("paynames", "payname", call.str("payname"));
        String phone = State.str(call.body, "phoneNumber").replaceAll("[^0-9]", "");
        boolean match = payname != null && State.str(payname, "phone").equals(phone);
        JsonObject data = new JsonObject();
        data.addProperty("confirmResult", match ? "MATCH" : "NO_MATCH");
        JsonObject consumer = new JsonObject();
        consumer.addProperty("firstName", match ? State.str(payname, "firstName") : "");
        consumer.addProperty("lastName", match ? State.str(payname, "lastName") : "");
        data.add("consumer", consumer);
        if (match && !State.contains(State.array(visaPlus(user), "validatedPaynames"), State.str(payname, "payname"))) {
            State.array(visaPlus(user), "validatedPaynames").add(State.str(payname, "payname"));
        }
        return Reply.ok(success(data));
    }

    private static Reply sendToPayname(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return unauthorized();
        }
        JsonObject payname = state.find("paynames", "payname", call.str("payname"));
        JsonObject card = Ledger.cardOf(state, State.str(user, "username"), call.str("cardId"));
        if (payname == null || card == null) {
            return conflict("error.transfer.payname");
        }
        BigDecimal amount = call.body.get("amount").getAsBigDecimal();
        if (Ledger.balance(card).compareTo(amount) < 0) {
            return conflict("error.transfer.insufficientFunds");
        }
        JsonObject entry = Ledger.move(state, card, State.str(payname, "payname"), null, amount, "OUT_NETWORK", "VISA_PLUS",
                call.str("message"), "COMPLETED");
        JsonObject data = new JsonObject();
        data.addProperty("transactionId", State.str(entry, "id"));
        data.add("timestamp", entry.get("date"));
        return Reply.ok(success(data));
    }

    private static Reply iotCheckIn(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return unauthorized();
        }
        String url = State.str(call.body, "url");
        JsonObject data = null;
        int pump = url.indexOf("/pump/");
        if (pump >= 0) {
            String[] parts = url.substring(pump + "/pump/".length()).split("/");
            JsonObject station = state.find("pumpStations", "stationId", parts[0]);
            if (station != null && parts.length > 1) {
                data = new JsonObject();
                data.addProperty("stationId", State.str(station, "stationId"));
                data.addProperty("station", State.str(station, "station"));
                data.addProperty("dispenserNumber", parts[1]);
                data.addProperty("id", State.str(station, "stationId") + "-" + parts[1]);
                data.add("metadata", new JsonArray());
            }
        } else {
            JsonObject device = state.find("iotDevices", "url", url);
            if (device != null) {
                data = device.deepCopy();
                data.remove("url");
            }
        }
        if (data == null) {
            return conflict("error.iot.invalidCode");
        }
        String token = java.util.UUID.randomUUID().toString();
        data.addProperty("publicToken", token);
        JsonObject session = new JsonObject();
        session.addProperty("owner", State.str(user, "username"));
        session.addProperty("id", State.str(data, "id"));
        session.addProperty("publicToken", token);
        session.addProperty("name", data.has("station") ? State.str(data, "station") : State.str(data, "iotName"));
        session.addProperty("kind", data.has("station") ? "PAY_AT_PUMP" : State.str(data, "icon").toUpperCase());
        if (data.has("total")) {
            session.add("total", data.get("total"));
        }
        state.list("iotSessions").add(session);
        return Reply.ok(success(data));
    }

    private static Reply iotPayment(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return unauthorized();
        }
        JsonObject session = state.find("iotSessions", "publicToken", call.str("publicToken"));
        if (session == null || !State.str(session, "id").equals(call.str("id"))
                || !State.str(session, "owner").equals(State.str(user, "username")) || State.flag(session, "paid")) {
            return conflict("error.iot.invalidCode");
        }
        JsonObject card = Ledger.cardOf(state, State.str(user, "username"), call.str("cardId"));
        BigDecimal amount = "PARKING".equals(State.str(session, "kind")) ? session.get("total").getAsBigDecimal()
                : call.body.get("amount").getAsBigDecimal();
        if (card == null || amount.signum() <= 0) {
            return conflict("error.iot.invalidCode");
        }
        if (Ledger.balance(card).compareTo(amount) < 0) {
            return conflict("error.transfer.insufficientFunds");
        }
        JsonObject entry = Ledger.move(state, card, State.str(session, "name"), null, amount, "IOT",
                State.str(session, "kind"), State.str(session, "id"), "COMPLETED");
        session.addProperty("paid", true);
        JsonObject data = new JsonObject();
        data.addProperty("transactionId", State.str(entry, "id"));
        data.add("timestamp", entry.get("date"));
        return Reply.ok(success(data));
    }
}
