package com.milelor.athmovil.android.model.responses;

/**
 * Reply of financial-artifact/delete-card: status "success" with the cards left in data, or
 * status "error" with the reason in errors. The name its callers use for CardsDataResponse.
 */
public class CardsListResponse2 extends CardsDataResponse {
}
