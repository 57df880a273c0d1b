// Part of the AppLovin MAX stand-in: the reward handed to onUserRewarded.
package com.applovin.mediation;

public class MaxReward {
}
