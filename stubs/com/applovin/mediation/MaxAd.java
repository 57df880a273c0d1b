// Part of the AppLovin MAX stand-in: one loaded ad, as handed to the listeners.
package com.applovin.mediation;

public class MaxAd {
}
