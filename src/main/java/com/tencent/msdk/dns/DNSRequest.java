/*
 * A mutable record that one lookup fills in step by step: the domain, each resolver's answer and
 * timing, and the values that go into the report. Nothing here validates or derives values, and
 * the public fields and the setters write the same state.
 */
package com.tencent.msdk.dns;

/**
 * One lookup's state: the domain, the HTTP DNS and local DNS answers with their times, the answer
 * given to the user, and what is reported.
 */
public class DNSRequest {
	public String domain;
	public boolean isCache = false;
	public String mClientIP;
	/**
	 * Cleared to 0 together with lastDomain by HttpDnsCache.httpDNSRefreshDelay, which is how a
	 * cached answer expires.
	 */
	public long lastTime = 0;
	public String lastDomain;
	public boolean isNetChanged = false;
	public long mHttpDnsStart;
	public String mHttpDns;
	public long mHttpDnsTime;
	public String mLocalDns;
	public long mLocalDnsStart;
	public long mLocalDnsTime;
	public String mDns;
	public String mType;
	public String imei;
	public String version;
	public String appID;
	public String openID;
	private long mTTL = 0;

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDomain() {
		return domain;
	}

	public void setDNS(String dns) {
		mDns = dns;
	}

	public String getDNS() {
		return mDns;
	}

	public void setType(String type) {
		mType = type;
	}

	public String getType() {
		return mType;
	}

	public void setTTL(long ttl) {
		mTTL = ttl;
	}

	public long getTTL() {
		return mTTL;
	}

	public void setHttpDnsTime(long time) {
		mHttpDnsTime = time;
	}

	public long getHttpDnsTime() {
		return mHttpDnsTime;
	}

	public void setLocalDnsTime(long time) {
		mLocalDnsTime = time;
	}

	public long getLocalDnsTime() {
		return mLocalDnsTime;
	}
}
