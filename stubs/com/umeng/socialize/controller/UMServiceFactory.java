package com.umeng.socialize.controller;

/** Stand-in for the Umeng social SDK: hands out the service for a descriptor. */
public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService(descriptor);
	}
}
