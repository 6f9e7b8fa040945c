// Stand-in for Firebase's com.google.firebase.analytics.FirebaseAnalytics: the code only names
// the type (zty.sdk.game.GameEvent keeps an unset field of it), so it has no members.
package com.google.firebase.analytics;

public final class FirebaseAnalytics {
}
