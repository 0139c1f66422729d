/*
 * Stand-in for the UnionPay plug-in's payment screen. It pays nothing: it answers pay_result
 * "cancel" for any trade number unless a test's own call sets "success" or "fail". Not part of
 * the SDK's jar.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static String answer = "cancel";

	public static void setAnswer(String value) {
		answer = value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", answer);
		setResult(RESULT_OK, data);
		finish();
	}
}
