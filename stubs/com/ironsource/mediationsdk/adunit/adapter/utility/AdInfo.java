// Stand-in for ironSource mediation: the info of an ad.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
