// Stand-in for the EMV NFC card library (com.github.devnied.emvnfccard, not served here): the
// exception a card provider throws when talking to the card fails (IsoDepTransceiver).
package com.github.devnied.emvnfccard.exception;

public class CommunicationException extends Exception {

    public CommunicationException(String message) {
        super(message);
    }
}
