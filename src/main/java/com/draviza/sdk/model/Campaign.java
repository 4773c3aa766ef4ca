/*
 * Immutable pair of a campaign id and the AppToPromote it advertises; click reports send both ids,
 * as campaignID and appToPromoteID.
 */
package com.draviza.sdk.model;

/**
 * An ad campaign and the app it promotes.
 */
public class Campaign {
    private final String campaignId;
    private final AppToPromote appToPromote;

    public Campaign(String campaignId, AppToPromote appToPromote) {
        this.campaignId = campaignId;
        this.appToPromote = appToPromote;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public AppToPromote getAppToPromote() {
        return appToPromote;
    }
}
