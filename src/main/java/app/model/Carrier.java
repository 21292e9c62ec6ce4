package app.model;

/**
 * A mobile carrier of the recharge flow, as the carriers call lists it: its name, its logo as
 * base64 text, how amounts are picked (typeAmount, compared with the "plans" label: a plan list
 * or a free amount), the recharge code sent with a recharge, and whether the entry is a list
 * header rather than a carrier.
 */
public class Carrier {

    public String name;

    public String encodedImage;

    public String typeAmount;

    public String codeRechargeAmount;

    public boolean headerType;
}
