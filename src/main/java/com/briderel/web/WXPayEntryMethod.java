package com.briderel.web;

/**
 * Stand-in for the WeChat Pay entry: payment is a billing service that is not part of this app,
 * so every order is answered as not paid.
 */
public class WXPayEntryMethod {
	public String WXPayReq(String request, String orderInfo) {
		return "{\"Return\":\"1\",\"Message\":\"未支付：微信支付不可用\"}";
	}
}
