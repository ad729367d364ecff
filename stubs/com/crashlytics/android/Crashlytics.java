// Stand-in for Crashlytics (com.crashlytics.android), not the real library: the kit only starts; crashes are not
// reported anywhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
