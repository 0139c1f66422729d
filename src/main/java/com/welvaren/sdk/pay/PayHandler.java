/*
 * Handles replies from the payment plugin and turns the returned result text into a code and
 * message for the manager's callback. It reads and writes the manager's orderInfo and callback, so
 * it acts on whatever the latest pay call stored. Parsing errors end in code 201 instead of
 * escaping.
 */
package com.welvaren.sdk.pay;

import android.os.Handler;
import android.os.Message;

import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.Logger;
import com.welvaren.sdk.pay.ali.PayResultParser;

class PayHandler extends Handler {

	final PayManager manager;
	
	/**
	 * The no-argument Handler constructor binds to the current thread's looper, so PayManager must
	 * be built on a thread that has one.
	 */
	PayHandler(PayManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			String strRet = (String) msg.obj;	//当前返回的信息为可读形式
			switch (msg.what) { 
			// Reruns the stored order, this time checking that the plugin is installed.
			case 5: {
				manager.pay(manager.orderInfo, manager.callback, true);
				break;
			}
			case 1: {
				manager.dismissProgress();
				
				Logger.log(PayManager.TAG, strRet);
	
				try {
	
					// For "resultStatus={9000};memo={...}" the key is the text between the braces,
					// here 9000.
					int start = strRet.indexOf("resultStatus=");
					String key = strRet.substring(start + "resultStatus={".length(), strRet.indexOf("};memo="));
					
					int code;
					String message;
					// A signature mismatch takes priority over any status and reports 301.
					if (new PayResultParser(strRet).checkSign() == PayResultParser.SIGN_MISMATCH) {
						message = "您的订单信息已被非法篡改！";
						code = 301;
					}else if (key.equals("9000")) {
						// 提取订单号
						String outTradeNo = null;
						try {
							start = strRet.indexOf("out_trade_no=\"");
							if (start >= 0) {
								String rest = strRet.substring(start + "out_trade_no=\"".length());
								// From out_trade_no="A1" this takes A1; a missing field leaves
								// outTradeNo null and produces the plain success message.
								outTradeNo = rest.substring(0, rest.indexOf("\""));
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							ErrorReporter.report(ex);
						}
						if (outTradeNo != null) {
							message = "支付成功，你的订单号: " + outTradeNo;
						}else {
							message = "支付成功！";
						}
						code = 200;//支付成功
						
						// Clearing the order stops InstallReceiver from prompting for a payment
						// that is already done.
						manager.orderInfo = null;
					}else {
						// A non-numeric key makes valueOf throw, and the catch below then reports
						// 201.
						message = manager.toMessage(Integer.valueOf(key));
						code = manager.toCode(Integer.valueOf(key));
					}
					
					Logger.log(PayManager.TAG, code + ", " + message);
					if (manager.callback != null) { 
						manager.callback.onResult(code, message);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					ErrorReporter.report(e);
					Logger.log(PayManager.TAG, "支付失败！1" + strRet);
					if (manager.callback != null) {
						manager.callback.onResult(201, "支付失败！1");
					}
				}
	
				break;
			}
			default:
				Logger.log(PayManager.TAG, "支付失败！2" + strRet);
				if (manager.callback != null) { 
					manager.callback.onResult(201, "支付失败！2");
				}
				break;
			}
	
			super.handleMessage(msg);

		} catch (Exception ex) {
			ex.printStackTrace();
			ErrorReporter.report(ex);
			Logger.log(PayManager.TAG, "支付失败！3" + msg);
			if (manager.callback != null) {
				manager.callback.onResult(201, "支付失败！3");
			}
		}
	}
}
