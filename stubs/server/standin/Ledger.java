/*
 * Stand-in server: money movements shared by every payment call. A movement debits the source card,
 * credits the receiver's card (when the receiver is a user and the movement is completed) and adds
 * an entry to "transactions", the history that both activity lists read (Activity.java).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

final class Ledger {

    private Ledger() {
    }

    static BigDecimal balance(JsonObject card) {
        return new BigDecimal(State.str(card, "balance").isEmpty() ? "0" : State.str(card, "balance"));
    }

    static void setBalance(JsonObject card, BigDecimal balance) {
        card.addProperty("balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    /** The user's primary card (else the first one), or null when the user has none. */
    static JsonObject primaryCard(State state, String username) {
        JsonObject first = null;
        for (JsonObject card : Dashboard.cardsOf(state, state.user(username))) {
            if (State.flag(card, "primary")) {
                return card;
            }
            first = first == null ? card : first;
        }
        return first;
    }

    /** A card of the user by its hash, id or number, or null. */
    static JsonObject cardOf(State state, String username, String key) {
        for (JsonElement element : state.list("cards")) {
            JsonObject card = element.getAsJsonObject();
            if (username.equals(State.str(card, "owner")) && key != null && (key.equals(State.str(card, "cardHash"))
                    || key.equals(State.str(card, "cardId")) || key.equals(State.str(card, "number")))) {
                return card;
            }
        }
        return null;
    }

    /**
     * Moves the amount from fromCard (owned by "from") to "to" (a username, business path or name):
     * the receiver's card (toCard, else a user's primary card) is credited unless the status is
     * pending. Returns the history entry it adds.
     */
    static JsonObject move(State state, JsonObject fromCard, String to, JsonObject toCard, BigDecimal amount,
                           String type, String subType, String message, String status) {
        setBalance(fromCard, balance(fromCard).subtract(amount));
        if (toCard == null && state.user(to) != null) {
            toCard = primaryCard(state, to);
        }
        if (toCard != null && !"PENDING".equals(status)) {
            setBalance(toCard, balance(toCard).add(amount));
        }
        int number = state.list("transactions").size() + 1;
        JsonObject entry = new JsonObject();
        entry.addProperty("id", "TX-" + (5000 + number));
        entry.addProperty("type", type);
        if (subType != null) {
            entry.addProperty("subType", subType);
        }
        entry.addProperty("from", State.str(fromCard, "owner"));
        entry.addProperty("to", to);
        entry.addProperty("fromCard", State.str(fromCard, "cardHash"));
        if (toCard != null) {
            entry.addProperty("toCard", State.str(toCard, "cardHash"));
        }
        entry.addProperty("amount", amount.doubleValue());
        entry.addProperty("message", message == null ? "" : message);
        entry.addProperty("status", status);
        entry.addProperty("referenceNumber", type + "-" + (5000 + number));
        entry.addProperty("date", System.currentTimeMillis());
        state.list("transactions").add(entry);
        return entry;
    }

    /** Gives a pending movement's money back to its source card and marks it cancelled. */
    static void cancel(State state, JsonObject entry) {
        JsonObject fromCard = cardOf(state, State.str(entry, "from"), State.str(entry, "fromCard"));
        if (fromCard != null) {
            setBalance(fromCard, balance(fromCard).add(entry.get("amount").getAsBigDecimal()));
        }
        entry.addProperty("status", "CANCELLED");
    }
}
