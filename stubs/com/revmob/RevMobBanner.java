// Stand-in for the RevMob ad SDK's banner, which no reachable registry serves: it holds no ad.
package com.revmob;

public class RevMobBanner {
}
