/*
 * Builds an HTML table string with one styled row per account entry, capped at the device screen
 * width in pixels. Each row shows the display date and memo on the left and the signed amount and
 * category name on the right. An empty list yields only the opening and closing table tags.
 */
package com.zenvinor.utils;

import android.text.TextUtils;

import com.zenvinor.base.YoudaoApplication;
import com.zenvinor.bean.AccountBean;

import java.util.ArrayList;

/**
 * 获取要同步到网易云笔记的内容content，生成的content是HTML格式的
 * 
 */
public class YNoteShareUtil {
	/**
	 * 获取要同步到网易云笔记的内容content，生成的content是HTML格式的
	 * 
	 * @param datas 账户数据列表
	 * @return HTML格式的表格代码
	 */
	public static String getContenForYnoteShare(ArrayList<AccountBean> datas) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder
				.append("<table width=\"100%\" border=\"0\" cellpadding=\"5\" style=\"font-size:17px; max-width:"
						+ YoudaoApplication.getInstance().getResources()
								.getDisplayMetrics().widthPixels
						+ "px;\" cellspacing=\"7\">");
		for (int i = 0; i < datas.size(); i++) {
			AccountBean vo = datas.get(i);
			stringBuilder.append("<tr>");
			stringBuilder
					.append("<td style=\"width:100%;height:60px; background-color:#FFF;-webkit-box-shadow:0px 5px 5px rgba(0,0,0,.6);box-shadow:0px 5px 5px rgba(0,0,0,.3);\"><span style=\"float:left; width:49%;\"><span style=\"float:left;width:100%;\">");
			stringBuilder.append(vo.getDateForDisplay());
			stringBuilder.append("</span>");
			stringBuilder.append("<span style=\"float:left;width:100%;color:#666;\">");
			// An empty or null memo becomes the placeholder text. Memo and category name are
			// HTML-encoded so their characters cannot break the markup, while the date string is
			// appended as returned.
			stringBuilder.append(TextUtils.isEmpty(vo.memo) ? "无备注"
					: TextUtils.htmlEncode(vo.memo));
			stringBuilder.append("</span>");
			stringBuilder.append("</span>");
			stringBuilder.append("<span style=\"float:right; width:49%;text-align:right;\">");
			// type 1 为支出（红色），0 为收入
			stringBuilder.append("<span style=\"float:right;width:100%;color:"
					+ (vo.type == AccountBean.TYPE_EXPENSES ? "#FF0000" : "#508d19")
					+ ";\">");
			// Color and sign use different tests: red only for TYPE_EXPENSES and "+" only for
			// TYPE_INCOME. So a type matching neither shows green with a minus sign, e.g. ¥-12.50.
			stringBuilder.append(vo.type == AccountBean.TYPE_INCOME ? "¥+" : "¥-");
			stringBuilder.append(String.format("%.2f", vo.amount));
			stringBuilder.append("</span>");
			stringBuilder.append("<span style=\"float:right;width:100%;\">");
			stringBuilder.append(TextUtils.htmlEncode(vo.category.name));
			stringBuilder.append("</span>");
			stringBuilder.append(" </span></td>");
			stringBuilder.append("</tr>");
		}

		stringBuilder.append("</table>");
		return stringBuilder.toString();
	}

}
