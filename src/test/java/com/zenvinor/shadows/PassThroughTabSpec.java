package com.zenvinor.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host configuration: lets the real TabHost.TabSpec run. */
@Implements(TabHost.TabSpec.class)
public class PassThroughTabSpec {
}
