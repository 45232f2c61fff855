package com.umeng.socialize.controller;

import android.content.Intent;

/**
 * Stand-in for the Umeng social SDK: a single sign-on handler. The stand-in signs in without a
 * second app, so there is no result to take.
 */
public abstract class UMSsoHandler {
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
