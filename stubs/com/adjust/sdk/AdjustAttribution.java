package com.adjust.sdk;

/**
 * Stand-in for the install attribution Adjust reports: tracker, network, campaign, ad group,
 * creative and click label.
 */
public class AdjustAttribution {

    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
}
