/*
 * Carries one dispatch request as nine public strings. Each one is set by the constructor in
 * parameter order or later through its matching setter, and is read through a getter. The field
 * names match the keys of the sample request in the class comment, with the same capitalization.
 * No value is checked, trimmed or defaulted, so null and empty strings pass through unchanged.
 */
package cn.fenbevel.domain;

/**
 * 调度指挥请求数据，包含事件基本信息和预警信息
 * 
 *
 */
public class EventDesignRequestDto {
	// {"Token":"YOUR_TOKEN_HERE","EventTitle":"测试标题","EventDate":"2016-03-29","OccurTime":"10:10:10","ReportType":"
	// 传真","MainDesign":"","WorkAttendance":"","SendPackets":"","EventDescribe":"事件描述"}
	/** 用户登录token */
	public String Token;
	/** 事件标题 */
	public String EventTitle;
	/** 事件日期 */
	public String EventDate;
	/** 事件发生时间 */
	public String OccurTime;
	/** 上报方式：12345/传真/不群订/网络 */
	public String ReportType;
	/** 重点保障 */
	public String MainDesign;
	/** 专人 */
	public String WorkAttendance;
	/** 上报文件 */
	public String SendPackets;
	/** 事件描述 */
	public String EventDescribe;

	/**
	 * All nine parameters are Strings, so passing two of them in the wrong order still compiles
	 * and silently swaps fields. The order must be token, title, date, time, report type, main
	 * design, work attendance, send packets, description.
	 */
	public EventDesignRequestDto(String token, String eventTitle, String eventDate, String occurTime,
			String reportType, String mainDesign, String workAttendance, String sendPackets, String eventDescribe) {
		super();
		this.Token = token;
		this.EventTitle = eventTitle;
		this.EventDate = eventDate;
		this.OccurTime = occurTime;
		this.ReportType = reportType;
		this.MainDesign = mainDesign;
		this.WorkAttendance = workAttendance;
		this.SendPackets = sendPackets;
		this.EventDescribe = eventDescribe;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		// The parameter differs from the field only in letter case, so this assignment reaches the
		// field without a this prefix.
		Token = token;
	}

	public String getEventTitle() {
		return EventTitle;
	}

	public void setEventTitle(String eventTitle) {
		EventTitle = eventTitle;
	}

	public String getEventDate() {
		return EventDate;
	}

	public void setEventDate(String eventDate) {
		EventDate = eventDate;
	}

	public String getOccurTime() {
		return OccurTime;
	}

	public void setOccurTime(String occurTime) {
		OccurTime = occurTime;
	}

	public String getReportType() {
		return ReportType;
	}

	public void setReportType(String reportType) {
		ReportType = reportType;
	}

	public String getMainDesign() {
		return MainDesign;
	}

	public void setMainDesign(String mainDesign) {
		MainDesign = mainDesign;
	}

	public String getWorkAttendance() {
		return WorkAttendance;
	}

	public void setWorkAttendance(String workAttendance) {
		WorkAttendance = workAttendance;
	}

	public String getSendPackets() {
		return SendPackets;
	}

	public void setSendPackets(String sendPackets) {
		SendPackets = sendPackets;
	}

	public String getEventDescribe() {
		return EventDescribe;
	}

	public void setEventDescribe(String eventDescribe) {
		EventDescribe = eventDescribe;
	}

}
