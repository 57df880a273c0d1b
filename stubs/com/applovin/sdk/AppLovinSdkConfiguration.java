// Part of the AppLovin MAX stand-in: the configuration handed to onSdkInitialized.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
