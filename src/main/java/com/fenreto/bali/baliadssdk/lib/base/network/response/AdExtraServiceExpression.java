/*
 * Plain data holder for an app id and API key pair.
 */
package com.fenreto.bali.baliadssdk.lib.base.network.response;

public final class AdExtraServiceExpression {
    public String AppId;
    public String ApiKey;
}
