// Stands in for the SponsorPay SDK, an ad service that no registry serves.
package com.sponsorpay;

import android.content.Context;

public class SponsorPay
{
	public static String start(String appId, String userId, String securityToken, Context context)
	{
		// The SDK refuses to start without an app id.
		if (appId == null || appId.isEmpty())
		{
			throw new IllegalArgumentException("An app id is required");
		}
		return appId + "-" + userId;
	}
}
