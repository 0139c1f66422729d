/*
 * Maps pay-type codes to an icon file and a display name, and groups channels whose codes are
 * merged under one key: 29 and 52 become 2952, and 28, 30 and 41 become 283041. distinctPayTypes
 * uses normalizeType to build one PayGroupItem per merged type. filterByType expands a selected
 * type back into the matching channels through findConfig. getPayTips supplies help text for a few
 * individual codes.
 */
package com.welvaren.sdk.pay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class PayUtil {
	
	public String displayName;
	public String iconFile;
	
	PayUtil(String icon, String name){
		displayName = name;
		iconFile = icon;
	}
	
	/**
	 * The map is filled on the first getChannel call and then reused. Its keys are the decimal
	 * strings of the codes.
	 */
	private static HashMap channelsByType = null;
	
	/**
	 * Returns null for any code without an entry, for example "9" or a null payType (which is
	 * looked up as "null").
	 */
	public static PayUtil getChannel(String payType) {
		if (channelsByType == null) {
			channelsByType = new HashMap();
			
			channelsByType.put("" + 0, new PayUtil("pay_icon_ali.png", "支付宝"));
			channelsByType.put("" + 1, new PayUtil("pay_icon_bank.png", "网银"));
			channelsByType.put("" + 2, new PayUtil("pay_icon_computer.png", "电脑充值"));
			channelsByType.put("" + 3, new PayUtil("pay_icon_tencent.png", "财付通"));
			channelsByType.put("" + 4, new PayUtil("pay_icon_phone_card.png", "手机充值卡"));
			channelsByType.put("" + 5, new PayUtil("pay_icon_ssjj_card.png", "Acme一卡通"));
			channelsByType.put("" + 6, new PayUtil("pay_icon_exchange.png", "手游币兑换"));
			channelsByType.put("" + 7, new PayUtil("pay_icon_union.png", "银联支付"));
			channelsByType.put("" + 8, new PayUtil("pay_icon_mo9.png", "先玩后付"));
			
			channelsByType.put("" + 29, new PayUtil("pay_icon_ali.png", "支付宝"));
			channelsByType.put("" + 52, new PayUtil("pay_icon_exchange.png", "支付宝快捷支付"));
			
			channelsByType.put("" + 28, new PayUtil("pay_icon_phone_card.png", "移动充值卡"));
			channelsByType.put("" + 30, new PayUtil("pay_icon_phone_card.png", "联通充值卡"));
			channelsByType.put("" + 41, new PayUtil("pay_icon_phone_card.png", "电信充值卡"));
			
			channelsByType.put("" + 43, new PayUtil("pay_icon_tencent.png", "财付通"));
			channelsByType.put("" + 95, new PayUtil("pay_icon_bank.png", "网银"));
			channelsByType.put("" + 20, new PayUtil("pay_icon_ssjj_card.png", "Acme一卡通"));
			channelsByType.put("" + 96, new PayUtil("pay_icon_exchange.png", "手游币兑换"));
			channelsByType.put("" + 81, new PayUtil("pay_icon_union.png", "银联支付"));
			channelsByType.put("" + 78, new PayUtil("pay_icon_mo9.png", "先玩后付"));
			
			// 合并后的支付类型
			channelsByType.put("" + 2952, new PayUtil("pay_icon_ali.png", "支付宝"));
			channelsByType.put("" + 283041, new PayUtil("pay_icon_phone_card.png", "手机充值卡"));
			channelsByType.put("" + 222, new PayUtil("pay_icon_computer.png", "电脑充值"));
		}
		
		return (PayUtil)channelsByType.get("" + payType);
	}
	
	/**
	 * Keeps the first-seen order of merged types and only fills description. For example, channel
	 * types 29, 7, 52 and 28 give the items 2952, 7 and 283041.
	 */
	public static ArrayList distinctPayTypes(ArrayList channels) {
		ArrayList pgItems = new ArrayList();
		Set set = new HashSet();
		
		// 如果 支付类型重复，此处需要合并相关的
		for (int i = 0; i < channels.size(); i++) {
			String payType = normalizeType(((PayChannel) channels.get(i)).payType);
			
			if (!set.contains(payType)) {
				set.add(payType);
				PayGroupItem pgItem = new PayGroupItem();
				pgItem.description = payType;
				pgItems.add(pgItem);
			}
		}
		
		return pgItems;
	}
	
	/**
	 * For a merged key, the channels come back in a fixed code order (29 then 52, or 28, 30 then
	 * 41), whatever their order in the list. Any other key yields at most one channel, since
	 * findConfig stops at the first match.
	 */
	public static ArrayList filterByType(ArrayList channels, String payType) {
		ArrayList selectChannels = new ArrayList();
		
		// Calling equalsIgnoreCase on the literal keeps a null payType from throwing; a null falls
		// through to the final branch.
		if ("2952".equalsIgnoreCase(payType)) {
			if (findConfig(channels, "29") != null)
				selectChannels.add(findConfig(channels, "29"));
			
			if (findConfig(channels, "52") != null)
				selectChannels.add(findConfig(channels, "52"));
		} else if ("283041".equalsIgnoreCase(payType)) {
			if (findConfig(channels, "28") != null)
				selectChannels.add(findConfig(channels, "28"));
			if (findConfig(channels, "30") != null)
				selectChannels.add(findConfig(channels, "30"));
			if (findConfig(channels, "41") != null)
				selectChannels.add(findConfig(channels, "41"));
			
		} else {
			if (findConfig(channels, payType) != null)
				selectChannels.add(findConfig(channels, payType));
		}
		
		return selectChannels;
	}
	
	/**
	 * Comparison is case-insensitive, and any value outside the merged sets, including null, is
	 * returned unchanged.
	 */
	public static String normalizeType(String payType) {
		String key = payType;
		if ("29".equalsIgnoreCase(payType) ||
			"52".equalsIgnoreCase(payType)
				) {
			key = "2952";
		} else if ("28".equalsIgnoreCase(payType) ||
			"30".equalsIgnoreCase(payType) ||
			"41".equalsIgnoreCase(payType) 
			) {
			key = "283041";
		}
		
		return key;
	}
	
	/**
	 * Returns the first channel whose payType matches case-insensitively, or null when none does.
	 * Each channel in the list must have a non-null payType.
	 */
	public static PayChannel findConfig(ArrayList channels, String payType) {
		for (int i = 0; i < channels.size(); i++)
			if (((PayChannel) channels.get(i)).payType.equalsIgnoreCase(payType))
				return (PayChannel) channels.get(i);
		
		return null;
	}
	
	/**
	 * Codes without a branch, including the merged keys 2952 and 283041, get an empty string. Only
	 * individual codes produce text here.
	 */
	public static String getPayTips(String payType) {
		String tips = "";
		if ("28".equalsIgnoreCase(payType)) {      // 移动充值卡
			tips = "" + 
				"1、请务必使用与选取面额相同的移动充值卡，否则会导致支付不成功，或支付金额丢失。\n" +
				"2、移动充值卡支持类型：\n" +
				"\t1)全国卡：卡号17位数字，密码18位数字。支持面额：10，20，30，50，100，300，500元。\n" +
				"\t2)地方卡：\n" + 
				"\t\ta.浙江地方卡：卡号10位数字，密码8位数字。支持面额：10，20，30，50，100，200，300，500元 。\n" +
				"\t\tb.福建地方卡：卡号16位数字，密码17位数字。支持面额：50，100元。\n" + 
				"3、充值失败不会扣除卡内金额，请您稍后重试，不要频繁提交。您可以拔打10086(移动客服)，确认卡内金额是否有效。";
		} else if ("30".equalsIgnoreCase(payType)) {      // 联通充值卡
			tips = "" + 
				"1、请务必使用与选取面额相同的联通充值卡，否则会导致支付不成功，或支付金额丢失。\n" +
				"2、联通充值卡支持类型：\n" +
				"\t1)全国卡：卡号15位数字，密码19位数字。支持面额：20，30，50，100，300，500元。\n" +
				"3、充值失败不会扣除卡内金额，请您稍后重试，不要频繁提交。您可以拔打10010(联通客服)，确认卡内金额是否有效。";
		} else if ("41".equalsIgnoreCase(payType)) {      // 电信充值卡
			tips = "" + 
				"1、请务必使用与选取面额相同的电信充值卡，否则会导致支付不成功，或支付金额丢失。\n" +		
				"2、电信充值卡（即：可拨打11888充值话费的卡）支持类型：\n" + 
				"\t1)全国卡：卡号19位数字，密码18位数字。支持面额：50，100元。\n" +
				"\t2)地方卡：\n" +
				"\t\ta.广东卡：卡号19位数字，密码18位数字。支持面额：50，100元。\n" +
				"\t注：充值卡序列号第四位为\"1\"的卡为全国卡，为\"2\"的则为地方卡。\n" +				
				"3、充值失败不会扣除卡内金额，请您稍后重试，不要频繁提交。您可以拔打10000(电信客服)，确认卡内金额是否有效。";
		} else if ("20".equalsIgnoreCase(payType)) {      // 一卡通
			tips = "" + 
				"1、Acme一卡通为Acme游戏发行的游戏类实体充值卡（卡号16位，密码16位），各地网吧、书报亭、电脑城、学校周边零售店等有售。\n" +
				"2、可为Acme网页游戏平台的所有网页游戏进行充值。Acme一卡通充值快速安全且可提供密保卡功能，让您的帐号更安全。\n" +
				"3、5元卡为官方活动时发放的活动专属卡，市面上无售卖。";
		} else if ("78".equalsIgnoreCase(payType)) {      // 先玩后付
			// This text uses HTML tags and <br/> breaks, while the other tips use plain newline
			// breaks, so it needs an HTML-capable view to render as intended.
			tips = "" + 
				"<font color='#ff0000'><b><a href=\"http://forum.example/thread?fid=2416&tid=43782\">2014年08月20日MO9先玩后付付费渠道下线通知</a></b></font><br/>" +
				"1、先玩：输入你的手机号码，并完成验证后，即可享受首次最多10元的透支额度。<br/>" + 
				"2、后付：你有充裕的7天时间登入mo9官网（www.mo9.com.cn）进行还款。及时还款有助于提升你的信用等级，从而获得更高的透支额度及返利。";
		}

		return tips;
	}
}
