package com.umeng.socialize.controller;

/** Stand-in for the Umeng social SDK. */
public enum RequestType {
	SOCIAL
}
