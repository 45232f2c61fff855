/*
 * Converts dates to Unix timestamps in seconds, stored as int, for the first and last second of a
 * day or month in the default time zone. It also splits a month into Monday-to-Sunday weeks
 * clipped to that month's days. Each Date overload wraps the date in a default Calendar and calls
 * the Calendar overload, which works on a clone so the caller's calendar is not changed.
 * getWeekDivideMonth builds its WeekDate ranges from getTimestampStartOfDay, endOfWeek and
 * getTimestampEndOfDay.
 */
package com.zenvinor.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtil {
	/**
	 * 获取一个月的第一天的时间戳
	 */
	public static int getTimestampStartOfMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.getTime();
		return getTimestampStartOfMonth(calendar);
	}
	/**
	 * MILLISECOND is left unchanged, but the integer division by 1000 drops it, so the result is
	 * exactly 00:00:00 on the 1st.
	 */
	public static int getTimestampStartOfMonth(Calendar calendar) {
		Calendar calendarTemp = (Calendar) calendar.clone();
		calendarTemp.set(Calendar.DATE, 1);
		calendarTemp.set(Calendar.HOUR_OF_DAY, 0);
		calendarTemp.set(Calendar.MINUTE, 0);
		calendarTemp.set(Calendar.SECOND, 0);
		
		return (int) (calendarTemp.getTimeInMillis() / 1000);
	}
	/**
	 * 获取一个月的最后一天23：59：59 的秒数时间戳
	 */
	public static int getTimestampEndOfMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return getTimestampEndOfMonth(calendar);
	}
	/**
	 * Starting from the next month's 1st and stepping back one second handles months of any
	 * length: for Jan 31 2024, adding a month gives Feb 29, day 1 gives Feb 1 00:00:00, and one
	 * second back gives Jan 31 23:59:59.
	 */
	public static int getTimestampEndOfMonth(Calendar calendar) {
		Calendar calendarTemp = (Calendar) calendar.clone();
		// 把月份变成下个月，其他时间设为该月 1日 0点
		calendarTemp.add(Calendar.MONTH, 1);
		calendarTemp.set(Calendar.DATE, 1);
		calendarTemp.set(Calendar.HOUR_OF_DAY, 0);
		calendarTemp.set(Calendar.MINUTE, 0);
		calendarTemp.set(Calendar.SECOND, 0);
		// 把时间减去 1 即 是最面这个月的最后一秒
		calendarTemp.add(Calendar.SECOND, -1);
		
		return (int) (calendarTemp.getTimeInMillis() / 1000);
	}
	
	/**
	 * 获取一天的截止时间时间戳
	 */
	public static int getTimestampEndOfDay(Calendar calendar) {
		Calendar calendarTemp = (Calendar) calendar.clone();
		calendarTemp.add(Calendar.DATE, 1);
		calendarTemp.set(Calendar.HOUR_OF_DAY, 0);
		calendarTemp.set(Calendar.MINUTE, 0);
		calendarTemp.set(Calendar.SECOND, 0);
		calendarTemp.add(Calendar.SECOND, -1);
		return (int) (calendarTemp.getTimeInMillis() / 1000);
	}
	
	public static int getTimestampEndOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return getTimestampEndOfDay(calendar);
	}
	/**
	 * 获取一天的起始时间的时间戳
	 */
	public static int getTimestampStartOfDay(Calendar calendar) {
		Calendar calendarTemp = (Calendar) calendar.clone();
		calendarTemp.set(Calendar.HOUR_OF_DAY, 0);
		calendarTemp.set(Calendar.MINUTE, 0);
		calendarTemp.set(Calendar.SECOND, 0);
		
		return (int) (calendarTemp.getTimeInMillis() / 1000);
	}
	
	public static int getTimestampStartOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return getTimestampStartOfDay(calendar);
	}
	
	/**
	 * 以星期为单位拆分一个月的开始和结束时间戳, 正好包含这个月的所有的日子
	 */
	public static ArrayList<WeekDate> getWeekDivideMonth(Date date) {
		ArrayList<WeekDate> weekDates = new ArrayList<WeekDate>();
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		// 这里需对需要遍历的月份+1
		calendar.add(Calendar.MONTH, 1);
		
		// 将时间换为此月的最后一天：下月第一天-1天
		calendar.set(Calendar.DATE, 1);
		calendar.add(Calendar.DATE, -1);
		
		// 此月共有几周
		int weekCount = calendar.get(Calendar.WEEK_OF_MONTH);
		// 回到此月的第一天
		calendar.set(Calendar.DATE, 1);
		// Reading a field makes the Calendar recompute its fields after the set above.
		calendar.get(Calendar.DATE);
		
		for (int i = 0; i < weekCount; i++) {
			WeekDate weekDate = new WeekDate();
			
			weekDate.startTimestamp = getTimestampStartOfDay(calendar);
			calendar = endOfWeek(calendar);
			weekDate.endTimestamp = getTimestampEndOfDay(calendar);
			
			// 布置下一天的时间
			calendar.add(Calendar.DATE, 1);
			
			weekDates.add(weekDate);
		}
		
		return weekDates;
	}
	
	/**
	 * Works on a clone that keeps the caller's Monday first day, so setting DAY_OF_WEEK to MONDAY
	 * moves back to this week's Monday, and one week on minus one day is its Sunday. If that
	 * Sunday falls in the next month, day 1 of that month minus one day gives this month's last
	 * day: for Thursday May 30 2024, Monday May 27 plus a week is June 3, minus a day is June 2,
	 * and that is clipped to May 31.
	 */
	private static Calendar endOfWeek(Calendar c) {
		Calendar resC = (Calendar) c.clone();
        
        resC.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        resC.add(Calendar.WEEK_OF_MONTH, 1);//多加一周
        resC.add(Calendar.DATE, -1);//周日
        if(c.get(Calendar.MONTH) != resC.get(Calendar.MONTH)){
                resC.set(Calendar.DATE, 1);
                resC.add(Calendar.DATE, -1);
        }
        return resC;
	}
	
	public static String getWeek(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		String strWeek = null ;
		
		// All seven DAY_OF_WEEK values have a case, so the label is never null.
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY: strWeek = "周日";break;
		case Calendar.MONDAY: strWeek = "周一";break;
		case Calendar.TUESDAY: strWeek = "周二";break;
		case Calendar.WEDNESDAY: strWeek = "周三";break;
		case Calendar.THURSDAY: strWeek = "周四";break;
		case Calendar.FRIDAY: strWeek = "周五";break;
		case Calendar.SATURDAY: strWeek = "周六";break;
		}
		
		return strWeek;
	}
	
	/**
	 * 按星期拆分一个月的时间, 记录了周开始和结束时间戳
	 * @see CalendarUtil#getWeekDivideMonth(Date)
	 *
	 */
	public static class WeekDate {
		public int startTimestamp ;
		public int endTimestamp ;
		
		public String getStartDateForDisplay() {
			// Formats in the default time zone, matching how the timestamps were built.
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
			return sdf.format(new Date(startTimestamp * 1000l));
		}
		
		public String getEndDateForDisplay() {
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
			return sdf.format(new Date(endTimestamp * 1000l));
		}
	}
}
