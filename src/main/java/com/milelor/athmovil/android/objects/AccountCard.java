package com.milelor.athmovil.android.objects;

/**
 * Object that hold a card information.
 *
 */

public class AccountCard {
    /**
     * This class has no setters, so each field keeps its default unless assigned from outside its
     * own methods. balance is kept as a String, not a number.
     */
    private String balance;
    private String cardHash;
    private String name;
    private String number;
    private String phone;
    private boolean primary;
    private String type;

    /**
     * empty constructor
     */
    public AccountCard() {
    }

    public String getBalance() {
        return balance;
    }

    public String getCardHash() {
        return cardHash;
    }

    public String getName() {
        return name;
    }

    /**
     * Card's number
     *
     * @return Account Number.
     */
    public String getNumber() {
        return number;
    }

    /**
     * Card associated phone number.
     *
     * @return Phone number.
     */
    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    public boolean isPrimary() {
        return primary;
    }

}
