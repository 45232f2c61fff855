package com.umeng.socialize.bean;

/** Stand-in for the Umeng social SDK: the entity a call reports on, named by its descriptor. */
public class SocializeEntity {
	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
