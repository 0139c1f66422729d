package com.welvaren.sdk.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Environment;

import com.welvaren.sdk.DeviceUtil;
import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.base.AppUtils;
import com.welvaren.sdk.base.util.StringUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The utilities that the pay and push paths rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	private static PayChannel channel(String type) {
		PayChannel pc = new PayChannel();
		pc.payType = type;
		return pc;
	}

	@Test
	public void groupsMergeRelatedTypesAndExpandInFixedOrder() {
		ArrayList channels = new ArrayList();
		for (String t : new String[] { "52", "41", "95", "29", "28" }) {
			channels.add(channel(t));
		}
		ArrayList groups = PayUtil.distinctPayTypes(channels);
		assertEquals(3, groups.size());
		assertEquals("2952", ((PayGroupItem) groups.get(0)).description);
		assertEquals("283041", ((PayGroupItem) groups.get(1)).description);
		assertEquals("95", ((PayGroupItem) groups.get(2)).description);

		ArrayList phone = PayUtil.filterByType(channels, "283041");
		assertEquals(2, phone.size());
		assertEquals("28", ((PayChannel) phone.get(0)).payType);
		assertEquals("41", ((PayChannel) phone.get(1)).payType);
		assertEquals("29", ((PayChannel) PayUtil.filterByType(channels, "2952").get(0)).payType);
		assertTrue(PayUtil.filterByType(channels, "81").isEmpty());

		assertEquals("手机充值卡", PayUtil.getChannel("283041").displayName);
		assertNull(PayUtil.getChannel(null));
		assertTrue(PayUtil.getPayTips("30").contains("卡号15位"));
		assertEquals("", PayUtil.getPayTips("283041"));
	}

	@Test
	public void channelListKeepsDisplayedChannelsAndDefaults() {
		ArrayList list = PayChannel.parseList("[{\"pay_type\":\"29\",\"name\":\"a\",\"display\":\"1\",\"open_type\":1,"
				+ "\"allow_money\":\"5|15\",\"pay_phone\":\"123\"},"
				+ "{\"pay_type\":\"43\",\"name\":\"b\",\"display\":\"0\",\"open_type\":1,\"allow_money\":\"1\"},"
				+ "{\"pay_type\":\"95\",\"name\":\"c\",\"display\":\"1\"}]");
		assertEquals(2, list.size());
		PayChannel first = (PayChannel) list.get(0);
		assertEquals("123", first.payPhone);
		assertArrayEquals(new String[] { "5", "15" }, first.splitAllowMoney("1|2"));
		// A channel missing keys keeps what was read and the constructor's defaults.
		PayChannel partial = (PayChannel) list.get(1);
		assertEquals("95", partial.payType);
		assertEquals("10|50|100", partial.allowMoney);
		assertEquals("020-00000000", partial.payPhone);
		partial.allowMoney = " ";
		assertArrayEquals(new String[] { "1", "2" }, partial.splitAllowMoney("1|2"));
		assertTrue(PayChannel.parseList("not json").isEmpty());
	}

	@Test
	public void urlParamsReadQueryThenFragment() {
		Bundle b = AppUtils.parseUrlParams("welvaren://close?a=1&b=x%20y&c#a=2&d=");
		assertEquals("2", b.getString("a"));
		assertEquals("x y", b.getString("b"));
		assertEquals("", b.getString("c"));
		assertEquals("", b.getString("d"));
		assertTrue(AppUtils.parseUrlParams("::bad").isEmpty());
	}

	@Test
	public void stringRules() {
		assertTrue(StringUtil.isBlank(null));
		assertTrue(StringUtil.isBlank("NULL"));
		assertTrue(StringUtil.isBlank("  "));
		assertFalse(StringUtil.isBlank("0"));
		assertTrue(StringUtil.isHtml("<!doctype x><HTML><body>"));
		assertTrue(StringUtil.isHtml("x</html>"));
		assertFalse(StringUtil.isHtml("201312130000"));
	}

	@Test
	public void versionsCompareNumerically() {
		assertEquals(1, DeviceUtil.compareVersion("2.10", "2.9"));
		assertEquals(0, DeviceUtil.compareVersion("2.1", "2.1.0"));
		assertEquals(-1, DeviceUtil.compareVersion("0", "2.1.0"));
		assertEquals(1, DeviceUtil.compareVersion("3", "2.x.9"));
	}

	@Test
	public void errorReportReachesLogFileAsOneJsonEntry() throws Exception {
		ErrorReporter.report(new IllegalStateException("boom"));
		ErrorReporter.report(new IllegalArgumentException("again"));
		File log = new File(Environment.getExternalStorageDirectory(), "welvaren/sdklog/" + ErrorReporter.LOG_NAME);
		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		String[] entries = text.split("-ssjj-\\s*");
		assertEquals(2, entries.length);
		assertTrue(entries[0].startsWith("{") && entries[0].contains("boom"));
		assertTrue(entries[1].contains("IllegalArgumentException"));
	}
}
