/*
 * Holds one event plan in private fields with getters and setters, and can be built with or
 * without an id. The second constructor leaves id null, so getId returns null until setId is
 * called. toString reports only the title, so the other fields never appear in printed output.
 */
package cn.fenbevel.domain;

public class Plan {
	/**
	 * Boxed Integer so it can stay null; unboxing a null id into an int throws
	 * NullPointerException.
	 */
	private Integer id;
	private String titles;
	private String date;
	private String time;
	private String reporttype;
	private String maindesign;
	private String work;
	private String sendpackets;
	private String content;
	private String upload;

	public Plan(Integer id, String titles, String date, String time,
			String reporttype, String maindesign, String work,
			String sendpackets, String content, String upload) {
		super();
		this.id = id;
		this.titles = titles;
		this.date = date;
		this.time = time;
		this.reporttype = reporttype;
		this.maindesign = maindesign;
		this.work = work;
		this.sendpackets = sendpackets;
		this.content = content;
		this.upload = upload;
	}

	/**
	 * Takes the same values as the first constructor, minus id, in the same order: titles, date,
	 * time, report type, main design, work, send packets, content, upload.
	 */
	public Plan(String titles, String date, String time,
			String reporttype, String maindesign, String work,
			String sendpackets, String content, String upload) {
		super();
		this.titles = titles;
		this.date = date;
		this.time = time;
		this.reporttype = reporttype;
		this.maindesign = maindesign;
		this.work = work;
		this.sendpackets = sendpackets;
		this.content = content;
		this.upload = upload;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitles() {
		return titles;
	}

	public void setTitles(String titles) {
		this.titles = titles;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReporttype() {
		return reporttype;
	}

	public void setReporttype(String reporttype) {
		this.reporttype = reporttype;
	}

	public String getMaindesign() {
		return maindesign;
	}

	public void setMaindesign(String maindesign) {
		this.maindesign = maindesign;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public String getSendpackets() {
		return sendpackets;
	}

	public void setSendpackets(String sendpackets) {
		this.sendpackets = sendpackets;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public String getUpload() {
		return upload;
	}

	public void setUpload(String upload) {
		this.upload = upload;
	}

	@Override
	public String toString() {
		// For example, a plan titled 测试标题 prints as Plan [titles=测试标题].
		return "Plan [titles=" + titles + "]";
	}

}
