package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

/** Stand-in for the Umeng social SDK: Sina's single sign-on handler. */
public class SinaSsoHandler extends UMSsoHandler {
}
