package com.android.cheyooh.car;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's default TabHost shadow adds tab indicators to the TabHost itself, so its TabWidget
 * stays empty (the price section reads its tab labels from the TabWidget). These shadows implement
 * nothing, so TabHost and its TabSpec run Android's own code.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
