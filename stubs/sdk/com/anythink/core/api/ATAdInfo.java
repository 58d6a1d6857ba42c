// Stand-in for the AnyThink ad info handed to the ad listeners: which placement and scenario showed.
package com.anythink.core.api;

public class ATAdInfo {

    private final String placementId;
    private final String scenarioId;
    private final int showNumber;

    public ATAdInfo(String placementId, String scenarioId, int showNumber) {
        this.placementId = placementId;
        this.scenarioId = scenarioId;
        this.showNumber = showNumber;
    }

    @Override
    public String toString() {
        return "{placementId=" + placementId + ", scenarioId=" + scenarioId + ", show=" + showNumber + "}";
    }
}
