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
		StringBuilder stringBuffer = new StringBuilder();
		stringBuffer
				.append("<table width=\"100%\" border=\"0\" cellpadding=\"5\" style=\"font-size:17px; max-width:"
						+ YoudaoApplication.getInstance().getResources()
								.getDisplayMetrics().widthPixels
						+ "px;\" cellspacing=\"7\">");
		for (int i = 0; i < datas.size(); i++) {
			AccountBean vo = datas.get(i);
			stringBuffer.append("<tr>");
			stringBuffer
					.append("<td style=\"width:100%;height:60px; background-color:#FFF;-webkit-box-shadow:0px 5px 5px rgba(0,0,0,.6);box-shadow:0px 5px 5px rgba(0,0,0,.3);\"><span style=\"float:left; width:49%;\"><span style=\"float:left;width:100%;\">");
			stringBuffer.append(vo.getDateForDisplay());
			stringBuffer.append("</span>");
			stringBuffer.append("<span style=\"float:left;width:100%;color:#666;\">");
			stringBuffer.append(TextUtils.isEmpty(vo.memo) ? "无备注"
					: TextUtils.htmlEncode(vo.memo));
			stringBuffer.append("</span>");
			stringBuffer.append("</span>");
			stringBuffer.append("<span style=\"float:right; width:49%;text-align:right;\">");
			// type 1 为支出（红色），0 为收入
			stringBuffer.append("<span style=\"float:right;width:100%;color:"
					+ (vo.type == AccountBean.TYPE_EXPENSES ? "#FF0000" : "#508d19")
					+ ";\">");
			stringBuffer.append(vo.type == AccountBean.TYPE_INCOME ? "¥+" : "¥-");
			stringBuffer.append(String.format("%.2f", vo.amount));
			stringBuffer.append("</span>");
			stringBuffer.append("<span style=\"float:right;width:100%;\">");
			stringBuffer.append(TextUtils.htmlEncode(vo.category.name));
			stringBuffer.append("</span>");
			stringBuffer.append(" </span></td>");
			stringBuffer.append("</tr>");
		}

		stringBuffer.append("</table>");
		return stringBuffer.toString();
	}

}
