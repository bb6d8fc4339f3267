// Stand-in for Facebook Audience Network SDK (not served by any registry here): global settings.
package com.facebook.ads;

public class AdSettings {
    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CALLBACK_MODE
    }

    private static volatile IntegrationErrorMode integrationErrorMode;

    /**
     * In this stub the mode is only stored and never read.
     */
    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        integrationErrorMode = mode;
    }
}
