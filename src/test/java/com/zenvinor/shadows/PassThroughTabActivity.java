package com.zenvinor.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host configuration: lets the real TabActivity find the layout's tab host. */
@Implements(TabActivity.class)
public class PassThroughTabActivity extends PassThroughActivityGroup {
}
