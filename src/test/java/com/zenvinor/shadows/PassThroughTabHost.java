package com.zenvinor.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host configuration: lets the real TabHost run, so tab contents start their activities. */
@Implements(TabHost.class)
public class PassThroughTabHost extends ShadowViewGroup {
}
