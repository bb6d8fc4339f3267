/*
 * Treats status 0 as success and every other code as failure.
 */
package com.garterel.cari.promo.diskon.validation;

public final class ResultCodes {

    public static boolean isSuccess(int status) {
        return status == 0;
    }

}
