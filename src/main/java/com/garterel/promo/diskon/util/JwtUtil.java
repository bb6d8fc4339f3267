package com.garterel.promo.diskon.util;

import com.auth0.android.jwt.JWT;

public class JwtUtil {

    /**
     * Any exception while parsing or reading the signature yields false.
     */
    public static boolean isValidJwt(String jwt) {
        try {
            JWT decoded = new JWT(jwt);
            return decoded.getSignature().length() > 0;
        } catch (Throwable th)
        {
            return false;
        }

    }
}
