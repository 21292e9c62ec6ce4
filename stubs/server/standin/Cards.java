/*
 * Stand-in server: the card jobs of the app's servers. Adding a card through the web form
 * (addCard.htm, the page WebViewActivity opens with WebViewId.ADD_CARD; its fields are the ones
 * the app's error codes name: name, number, accountType, expirationMonth, expirationYear,
 * acceptedTermsAndConditions), renaming the card that beforeEditCardV2.htm named (editCard.htm,
 * WebViewId.EDIT_CARD), verifying a new card by its micro-deposits (activateCard.htm) and
 * moving money between the user's own cards (api/personal-transaction/transferBetweenCards).
 *
 * A card added here is "Inactive" until verified: the bank "sent" it two small debits and one
 * credit that is their sum, kept apart from the cards in "cardActivations" ({cardHash, debits,
 * tries}); three wrong tries remove the card. Full card numbers are kept in "cardNumbers"
 * ({cardHash, number}), for "card already registered".
 * Each form answers with a page that goes on to balances.htm, the page after which the app reads
 * its cards again. The institutions' branding ({fiapi}/dev|prod/filogo/{id}) is served by Libs.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static standin.StandInServer.Reply;

final class Cards {

    static final int ACTIVATION_TRIES = 3;

    private Cards() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        server.on("GET", "addCard.htm", call -> addCardForm(state, call));
        server.on("POST", "addCard.htm", call -> addCard(state, call));
        server.on("GET", "editCard.htm", call -> editCard(state, call));
        server.on("POST", "editCard.htm", call -> editCard(state, call));
        server.on("GET", "balances.htm", call -> page("Cards", "<p>Your cards are up to date.</p>"));
        server.on("POST", "activateCard.htm", call -> activateCard(state, call));
        server.on("POST", "api/personal-transaction/transferBetweenCards", call -> transfer(state, call));
    }

    private static Reply page(String title, String body) {
        return new Reply(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>");
    }

    /** The user of the page: the app's bearer token on the first load, the form's hidden field after. */
    private static JsonObject webUser(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        return user != null ? user : state.session(call.str("session"));
    }

    private static Reply addCardForm(State state, StandInServer.Call call) {
        JsonObject user = webUser(state, call);
        if (user == null) {
            return page("Session", "<a href=\"login.htm\">Sign in again</a>");
        }
        String session = call.bearer().isEmpty() ? call.str("session") : call.bearer();
        return page("Add a card", "<form method=\"post\" action=\"addCard.htm\">"
                + "<input type=\"hidden\" name=\"session\" value=\"" + session + "\">"
                + "<label>Nickname <input name=\"name\"></label>"
                + "<label>Card number <input name=\"number\" inputmode=\"numeric\"></label>"
                + "<label>Account <select name=\"accountType\"><option value=\"chk\">Checking</option>"
                + "<option value=\"sav\">Savings</option></select></label>"
                + "<label>Expiration <input name=\"expirationMonth\" size=\"2\"> / <input name=\"expirationYear\" size=\"4\"></label>"
                + "<label><input type=\"checkbox\" name=\"acceptedTermsAndConditions\" value=\"true\"> I accept the terms</label>"
                + "<button type=\"submit\">Add card</button></form>");
    }

    /** The first error of the form's fields, as the app's error codes name it, or null. */
    private static String formError(State state, StandInServer.Call call) {
        String number = call.str("number") == null ? "" : call.str("number").replaceAll("\\s", "");
        if (call.str("name") == null || call.str("name").isBlank()) {
            return "name.error.required";
        }
        if (number.isEmpty()) {
            return "number.error.required";
        }
        if (!number.matches("\\d{13,19}")) {
            return "number.error.invalid";
        }
        for (JsonElement known : state.list("cardNumbers")) {
            if (number.equals(State.str(known.getAsJsonObject(), "number"))
                    && state.find("cards", "cardHash", State.str(known.getAsJsonObject(), "cardHash")) != null) {
                return "number.error.registration.cardInUse";
            }
        }
        if (call.str("accountType") == null || call.str("accountType").isBlank()) {
            return "accountType.error.required";
        }
        try {
            int month = Integer.parseInt(call.str("expirationMonth"));
            int year = Integer.parseInt(call.str("expirationYear"));
            year = year < 100 ? 2000 + year : year;
            java.time.YearMonth now = java.time.YearMonth.now();
            if (month < 1 || month > 12 || java.time.YearMonth.of(year, month).isBefore(now)) {
                return "expirationYear.error.registration.cardExpiration";
            }
        } catch (NumberFormatException | NullPointerException e) {
            return "expirationYear.error.registration.cardExpiration";
        }
        if (!"true".equals(call.str("acceptedTermsAndConditions"))) {
            return "acceptedTermsAndConditions.error.accept.terms.conditions";
        }
        return null;
    }

    private static Reply addCard(State state, StandInServer.Call call) {
        JsonObject user = webUser(state, call);
        if (user == null) {
            return page("Session", "<a href=\"login.htm\">Sign in again</a>");
        }
        String error = formError(state, call);
        if (error != null) {
            return page("Add a card", "<p class=\"error\">" + error + "</p><a href=\"addCard.htm\">Back</a>");
        }
        String number = call.str("number").replaceAll("\\s", "");
        int year = Integer.parseInt(call.str("expirationYear"));
        long cardId = 700;
        for (JsonElement card : state.list("cards")) {
            cardId = Math.max(cardId, card.getAsJsonObject().get("cardId").getAsLong() + 1);
        }
        boolean first = Dashboard.cardsOf(state, user).isEmpty();
        JsonObject card = new JsonObject();
        card.addProperty("owner", State.str(user, "username"));
        card.addProperty("cardId", cardId);
        card.addProperty("name", call.str("name").trim());
        card.addProperty("number", "x" + number.substring(number.length() - 4));
        card.addProperty("balance", "0.00");
        card.addProperty("accountSection", call.str("accountType"));
        card.addProperty("fiId", "021502011");
        card.addProperty("fiName", "First Island Bank");
        card.addProperty("logo", "/fi/logos/021502011/logo.png");
        card.addProperty("primary", first);
        card.addProperty("status", "Inactive");
        card.addProperty("type", "card");
        card.addProperty("expirationMonth", String.format("%02d", Integer.parseInt(call.str("expirationMonth"))));
        card.addProperty("expirationYear", String.valueOf(year < 100 ? 2000 + year : year));
        card.addProperty("expired", false);
        card.addProperty("cardHash", "h-" + cardId);
        card.addProperty("hexColor", "#1F6FB2");
        state.list("cards").add(card);
        JsonObject known = new JsonObject();
        known.addProperty("cardHash", "h-" + cardId);
        known.addProperty("number", number);
        state.list("cardNumbers").add(known);
        JsonArray debits = new JsonArray();
        debits.add(String.format("0.%02d", 11 + (int) (cardId % 40)));
        debits.add(String.format("0.%02d", 5 + (int) (cardId % 7)));
        JsonObject activation = new JsonObject();
        activation.addProperty("cardHash", "h-" + cardId);
        activation.add("debits", debits);
        state.list("cardActivations").add(activation);
        return page("Card added", "<p>Card added.</p><script>location.href='balances.htm';</script>"
                + "<a href=\"balances.htm\">Continue</a>");
    }

    /** The user's card that beforeEditCardV2.htm named, or null. */
    private static JsonObject cardUnderEdit(State state, JsonObject user) {
        for (JsonObject card : Dashboard.cardsOf(state, user)) {
            if (State.str(card, "cardHash").equals(State.str(user, "cardUnderEdit"))) {
                return card;
            }
        }
        return null;
    }

    /** GET: the form for the card under edit; POST: saves its new name. */
    private static Reply editCard(State state, StandInServer.Call call) {
        JsonObject user = webUser(state, call);
        if (user == null) {
            return page("Session", "<a href=\"login.htm\">Sign in again</a>");
        }
        JsonObject card = cardUnderEdit(state, user);
        if (card == null) {
            return page("Edit a card", "<p>No card to edit.</p><a href=\"balances.htm\">Back</a>");
        }
        if (call.method.equals("GET")) {
            String session = call.bearer().isEmpty() ? call.str("session") : call.bearer();
            return page("Edit a card", "<form method=\"post\" action=\"editCard.htm\">"
                    + "<input type=\"hidden\" name=\"session\" value=\"" + session + "\">"
                    + "<p>Card " + State.str(card, "number") + "</p>"
                    + "<label>Nickname <input name=\"name\" value=\"" + State.str(card, "name").replace("\"", "&quot;") + "\"></label>"
                    + "<button type=\"submit\">Save</button></form>");
        }
        if (call.str("name") == null || call.str("name").isBlank()) {
            return page("Edit a card", "<p class=\"error\">name.error.required</p><a href=\"editCard.htm\">Back</a>");
        }
        card.addProperty("name", call.str("name").trim());
        return page("Card saved", "<p>Card saved.</p><script>location.href='balances.htm';</script>"
                + "<a href=\"balances.htm\">Continue</a>");
    }

    /** The card list reply of the legacy card calls, with a message. */
    private static JsonObject cardsReply(State state, JsonObject user, String message) {
        JsonArray cards = new JsonArray();
        for (JsonObject card : Dashboard.cardsOf(state, user)) {
            JsonObject copy = card.deepCopy();
            copy.remove("owner");
            cards.add(copy);
        }
        JsonObject content = new JsonObject();
        content.add("cards", cards);
        content.addProperty("terms", true);
        JsonObject reply = new JsonObject();
        reply.addProperty("responderName", "cardActivate");
        reply.addProperty("responderMessage", "cardActivate");
        reply.addProperty("message", message);
        reply.add("content", content);
        return reply;
    }

    private static BigDecimal amount(String value) {
        try {
            return new BigDecimal(value == null ? "" : value.replace("$", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The credit and the two debits must be the ones the bank sent (the debits in any order).
     * A wrong try counts; the last one removes the card.
     */
    private static Reply activateCard(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        JsonObject card = Ledger.cardOf(state, State.str(user, "username"), call.str("num"));
        JsonObject activation = card == null ? null : state.find("cardActivations", "cardHash", State.str(card, "cardHash"));
        if (activation == null || !"Inactive".equalsIgnoreCase(State.str(card, "status"))) {
            return Reply.ok(cardsReply(state, user, "message.card.activateFailed"));
        }
        BigDecimal credit = amount(call.str("activationCredit"));
        List<BigDecimal> debits = new ArrayList<>();
        for (String field : new String[]{"activationDebit1", "activationDebit2"}) {
            debits.add(amount(call.str(field)));
        }
        if (credit == null || debits.contains(null)) {
            JsonObject reply = cardsReply(state, user, "");
            JsonArray errors = new JsonArray();
            errors.add((credit == null ? "activationCredit" : "activationDebit1") + ".error.invalid");
            reply.add("fieldErrors", errors);
            return Reply.ok(reply);
        }
        List<BigDecimal> sent = new ArrayList<>();
        for (JsonElement debit : State.array(activation, "debits")) {
            sent.add(new BigDecimal(debit.getAsString()));
        }
        BigDecimal sentCredit = sent.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
        debits.sort(BigDecimal::compareTo);
        sent.sort(BigDecimal::compareTo);
        boolean right = credit.compareTo(sentCredit) == 0 && debits.size() == sent.size()
                && debits.get(0).compareTo(sent.get(0)) == 0 && debits.get(1).compareTo(sent.get(1)) == 0;
        if (right) {
            card.addProperty("status", "Active");
            state.list("cardActivations").remove(activation);
            return Reply.ok(cardsReply(state, user, "message.card.activateSuccess"));
        }
        int tries = activation.has("tries") ? activation.get("tries").getAsInt() + 1 : 1;
        activation.addProperty("tries", tries);
        if (tries >= ACTIVATION_TRIES) {
            state.list("cards").remove(card);
            state.list("cardActivations").remove(activation);
            return Reply.ok(cardsReply(state, user, "message.card.cardRemoved"));
        }
        return Reply.ok(cardsReply(state, user, "message.card.invalidAmount"));
    }

    private static Reply msError(String code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "error");
        reply.addProperty("errorcode", code);
        reply.addProperty("message", code);
        return Reply.status(409, reply);
    }

    /** Moves the amount from one of the user's active cards to another (a "BC" entry in the history). */
    private static Reply transfer(State state, StandInServer.Call call) {
        JsonObject user = state.session(call.bearer());
        if (user == null) {
            return Reply.status(401, null);
        }
        String username = State.str(user, "username");
        JsonObject from = Ledger.cardOf(state, username, call.str("cardAccountIdFrom"));
        JsonObject to = Ledger.cardOf(state, username, call.str("cardAccountIdTo"));
        if (from == null || to == null) {
            return msError(Dashboard.CARD_NOT_FOUND);
        }
        if (from == to) {
            return msError("toCardHash.error.transfer.notEqual");
        }
        if (!"Active".equalsIgnoreCase(State.str(from, "status")) || !"Active".equalsIgnoreCase(State.str(to, "status"))) {
            return msError("CUSTOMERCARD_INACTIVE_EXCEPTION");
        }
        BigDecimal amount = amount(call.str("amount"));
        if (amount == null || amount.compareTo(BigDecimal.ONE) < 0) {
            return msError("amount.error.transfer.minimumOneDollar");
        }
        if (amount.compareTo(Ledger.balance(from)) > 0) {
            return msError("amount.error.transfer.insuficcientFunds");
        }
        JsonObject entry = Ledger.move(state, from, username, to, amount, "BC", null, call.str("message"), "COMPLETED");
        JsonObject data = new JsonObject();
        data.addProperty("transactionId", State.str(entry, "id"));
        data.addProperty("timestamp", State.str(entry, "date"));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("data", data);
        return Reply.ok(reply);
    }
}
