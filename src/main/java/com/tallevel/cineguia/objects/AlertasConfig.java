/*
 * Holds alert settings: two on/off flags, a days value, a plaza id and start and end times. Flags
 * and times accept either booleans and ints or strings, and times read back as text such as
 * "08:05:00" for hour 8, minute 5.
 */
package com.tallevel.cineguia.objects;

import com.tallevel.grdroid.utilerias.Utilities;

public class AlertasConfig {
	
	/**
	 * DAYS_MON_FRI and DAYS_SAT_SUN share no bits and together form DAYS_ALL: 31 | 96 = 127.
	 */
	public static final int DAYS_ALL = 127;
	public static final int DAYS_SAT_SUN = 96;
	public static final int DAYS_MON_FRI = 31;

	private static final String STR_WS_TIME_FORMAT = "%02d:%02d:00";
	private static final String TRUE = "1";

	private boolean breakingNews;
	
	private boolean alertasEnabled;

	private int dias;
	private String idPlaza;
	
	private int startHour;
	private int startMin;
	
	private int endHour;
	private int endMin;
	
	/**
	 * True only if start is strictly before end, so equal times fail, as do overnight spans: 22:00
	 * to 06:00 fails because 22 >= 6.
	 */
	public boolean isTimeValid() {		
		if(startHour == endHour) {
			return !(startMin >= endMin);
		} else {
			return !(startHour >= endHour);
		}
	}
	
	public boolean isBreakingNews() {
		return breakingNews;
	}
	public void setBreakingNews(boolean pBreaking) {
		breakingNews = pBreaking;
	}
	public void setBreakingNews(String pBreaking) {
		// Only "1" gives true; null, "0" and "true" all give false.
		breakingNews = TRUE.equalsIgnoreCase(pBreaking);
	}
	
	public boolean isAlertasEnabled() {
		return alertasEnabled;
	}
	public void setAlertasEnabled(boolean pAlertas) {
		alertasEnabled = pAlertas;
	}
	public void setAlertasEnabled(String pAlertas) {
		alertasEnabled = TRUE.equalsIgnoreCase(pAlertas);
	}
	
	public String getIdPlaza() {
		return idPlaza;
	}
	public void setIdPlaza(String pId) {
		idPlaza = pId;
	}
	
	public int getDias() {
		return dias;
	}
	public void setDias(int pDias) {
		dias = pDias;
	}
	
	public String getStartTime() {
		return String.format(STR_WS_TIME_FORMAT, startHour, startMin);
	}
	/**
	 * Seconds are ignored, so "08:15:00" yields hour 8 and minute 15; text without a colon fails
	 * at time[1].
	 */
	public void setStartTime(String pTime) {
		String[] time = pTime.split(":");
		startHour = Utilities.coarseInt(time[0], 0);
		startMin = Utilities.coarseInt(time[1], 0);
	}
	public void setStartTime(int pHour, int pMin) {
		startHour = pHour;
		startMin = pMin;
	}
	
	public String getEndTime() {
		return String.format(STR_WS_TIME_FORMAT, endHour, endMin);
	}
	public void setEndTime(String pTime) {
		String[] time = pTime.split(":");
		endHour = Utilities.coarseInt(time[0], 0);
		endMin = Utilities.coarseInt(time[1], 0);
	}
	public void setEndTime(int pHour, int pMin) {
		endHour = pHour;
		endMin = pMin;
	}
}
