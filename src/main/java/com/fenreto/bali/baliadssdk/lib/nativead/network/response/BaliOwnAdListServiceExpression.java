/*
 * Carries the parsed list of own-server ads in one public field, which stays null until it is
 * assigned.
 */
package com.fenreto.bali.baliadssdk.lib.nativead.network.response;

import java.util.List;

/**
 * The own-ad server's answer. A missing List makes OwnAdLoader report the answer as invalid.
 */
public final class BaliOwnAdListServiceExpression {
    public List<BaliOwnAdServiceExpression> List;
}
