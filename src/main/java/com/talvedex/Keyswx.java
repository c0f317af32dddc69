package com.talvedex;

/**
 * Merchant number, app id and API key used for WeChat payment, held as compile-time constants.
 */
public final class Keyswx {


	// 商户号
	public static final String MCH_ID = "YOUR_MCH_ID";
	// APP_ID 替换为你的应用ID
	public static final String APP_ID = "YOUR_APP_ID";
	// API_KEY 替换为API秘钥
	public static final String API_KEY = "YOUR_API_KEY";

}
