/*
 * Holds update details as strings and turns the dotted version into one comparable integer.
 */
package com.zenvinor.bean;

import com.zenvinor.utils.LogMessage;

import java.io.Serializable;

public class UpdateBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String version;
	public String url;
	public String app;
	public String sdk;
	public String info;

	/**
	 * Each dot-separated part becomes three decimal digits: "1.2.3" gives 1002003. A
	 * non-numeric part throws.
	 */
	public int getVersionCode() {
		String[] ss = version.split("\\.");
		int res = 0;
		for (int i = ss.length - 1; i >= 0; i--) {
			// The sum is computed as a double and narrowed by +=; a part of 1000 or more spills
			// into the digits above it.
			res += Integer.valueOf(ss[ss.length - i - 1]) * Math.pow(1000, i);
		}
		LogMessage.i("UpdateBean-getVersionCode", res + "");
		return res;
	}

}
