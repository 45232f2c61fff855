/*
 * Supplies the app id, consumer key and consumer secret as fixed public strings.
 */
package com.zenvinor.constant;

public class BillingConstant {

	public static final String APP_ID = "YOUR_APP_ID";

	public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";

	public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";

}
