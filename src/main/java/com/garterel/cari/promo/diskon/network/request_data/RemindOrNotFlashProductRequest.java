/*
 * Carries a user_id and a flash deal's deal_id for a remind-or-not request.
 */
package com.garterel.cari.promo.diskon.network.request_data;

public final class RemindOrNotFlashProductRequest {

    public String user_id;
    public long deal_id;

}
