/* Stand-in for AppLovin's AppLovinSdkConfiguration (not served here): what the init callback receives. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    final AppLovinSdkInitializationConfiguration initConfiguration;

    AppLovinSdkConfiguration(AppLovinSdkInitializationConfiguration initConfiguration) {
        this.initConfiguration = initConfiguration;
    }
}
