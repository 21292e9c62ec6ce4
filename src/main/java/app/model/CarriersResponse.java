package app.model;

import java.util.List;

/**
 * Reply of recharge/carriers-taxes: carriers in server order and the recharge taxes; sortedCarriers is filled locally
 * (by name) by CarriersViewModel.
 */
public class CarriersResponse {

    public Carrier[] carriers;

    /** Taxes the server applies to a recharge, passed on to the review step. */
    public double municipalTax;

    public double stateTax;

    public transient List<Carrier> sortedCarriers;
}
