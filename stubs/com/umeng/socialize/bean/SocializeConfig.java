package com.umeng.socialize.bean;

import com.umeng.socialize.controller.UMSsoHandler;

/** Stand-in for the Umeng social SDK: holds the Sina single sign-on handler. */
public class SocializeConfig {
	private UMSsoHandler sinaSsoHandler;

	public void setSinaSsoHandler(UMSsoHandler handler) {
		sinaSsoHandler = handler;
	}

	public UMSsoHandler getSinaSsoHandler() {
		return sinaSsoHandler;
	}
}
