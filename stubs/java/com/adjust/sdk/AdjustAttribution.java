// Stand-in for the Adjust SDK's attribution.
package com.adjust.sdk;

public class AdjustAttribution {
    public String network;
}
