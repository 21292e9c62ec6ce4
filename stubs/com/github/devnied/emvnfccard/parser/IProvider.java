// Stand-in for the EMV NFC card library (com.github.devnied.emvnfccard, not served here): the
// card provider interface IsoDepTransceiver implements (written there as emv.CardProvider):
// sends an APDU command and returns the card's answer, and gives the card's ATR bytes.
package com.github.devnied.emvnfccard.parser;

import com.github.devnied.emvnfccard.exception.CommunicationException;

public interface IProvider {

    byte[] transceive(byte[] command) throws CommunicationException;

    byte[] getAt();
}
