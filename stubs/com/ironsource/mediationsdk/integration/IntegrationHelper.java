// Stand-in for ironSource mediation: there are no adapters to validate.
package com.ironsource.mediationsdk.integration;

import android.content.Context;

public class IntegrationHelper {
    public static void validateIntegration(Context context) {
    }
}
