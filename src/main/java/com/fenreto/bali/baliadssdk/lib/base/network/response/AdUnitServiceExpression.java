/*
 * Raw per-unit values as received; AdUnitConfig.create converts and clamps every field here except
 * AdPlacementPriority.
 */
package com.fenreto.bali.baliadssdk.lib.base.network.response;

public final class AdUnitServiceExpression {
    public String AdPlacementType;
    public String AdPlacementId;
    public String AdPlacementName;
    public float AdPlacementCPC;
    public float AdPlacementChance;
    public long AdRequestTimeoutInSeconds;
    public int AdRequestCount;
    public long AdExpireInSeconds;
    public float AdDisappearInSeconds;
    public int AdPlacementPriority;
}
