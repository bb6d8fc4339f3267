/*
 * Plain data holder for the ad configuration response: a lifetime in seconds, lists of unit
 * entries keyed by string, and three per-platform extra strings.
 */
package com.fenreto.bali.baliadssdk.lib.base.network.response;

import java.util.List;
import java.util.Map;

public final class AdConfigServiceExpression {
    public long ExpireInSeconds;
    public Map<String, List<AdUnitServiceExpression>> AdUnitDetails;

    public String AdmobExtra;
    public String MobVistaExtra;
    public String MobPowerExtra;
}
