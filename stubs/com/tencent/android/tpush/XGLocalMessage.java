// Stand-in for a local notification of the push service: when (date yyyyMMdd, hour, min) and
// what it shows.
package com.tencent.android.tpush;

public class XGLocalMessage {
	private String title;
	private String content;
	private String date;
	private String hour;
	private String min;
	private long builderId;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getHour() {
		return hour;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getMin() {
		return min;
	}

	public void setBuilderId(long builderId) {
		this.builderId = builderId;
	}

	@Override
	public String toString() {
		return date + " " + hour + ":" + min + " " + title + ": " + content;
	}
}
