/*
 * Resolves a domain name by racing two lookups: an HTTP query to a configured DNS service, whose
 * domain and reply lines pass through HttpDns.encrypt and decrypt, and the platform resolver via
 * InetAddress. getAddrByName starts one thread for each lookup, posts a delayed timeout message
 * and blocks on mLock. The workers post their results to MainHandler, which runs on a dedicated
 * HandlerThread and merges them into the shared mRequest; mRequest also serves as a one-entry
 * cache keyed by last domain, time and TTL. Either both results or the timeout, whichever comes
 * first, wakes the caller and starts a reporting thread. init must run before any lookup, since it
 * creates mRequest and reads the timeout.
 */
package com.tencent.msdk.dns;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.tencent.beacon.event.UserAction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * 云解析接口
 */
public class MSDKDnsResolver {

	// Handler消息类型
	private static final int MSG_HTTP_DNS = 1;
	private static final int MSG_LOCAL_DNS = 2;
	private static final int MSG_TIMEOUT = 3;
	/**
	 * Set by the result handlers on the handler thread and reset by getAddrByName. MainHandler
	 * finishes a call from its results only when both response flags are true and the timeout flag
	 * is false.
	 */
	private boolean mHttpResponse = false;
	private boolean mLocalResponse = false;
	private boolean mTimeOutResponse = false;

	/**
	 * volatile so the double-checked locking in getInstance publishes a fully constructed
	 * resolver.
	 */
	private static volatile MSDKDnsResolver instance = null;
	private Runnable mHDNSRunnable;
	private Runnable mLDNSRunnable;
	private Handler mHandler;
	/**
	 * Monitor that the calling thread waits on in getAddrByName; the handler notifies it once
	 * results are merged or the timeout fires.
	 */
	private Object mLock;
	public DNSRequest mRequest;
	public HttpDnsCache mHttpDnsCache;
	private Context mContext;
	/**
	 * Posted on the handler at three quarters of the TTL after a successful HTTP answer.
	 */
	private Runnable mRefreshTtl = new Runnable() {
		public void run() {
			HttpDnsCache.httpDNSRefreshDelay();
		}
	};
	/**
	 * Milliseconds. It is used both as the connect and read timeout of the HTTP query and as the
	 * delay of the MSG_TIMEOUT message; it is 3000 unless TIME_OUT is configured.
	 */
	private int mTimeOut;
	private String isCooperator;
	private String keyString;
	private String keyID;

	private Thread mHDNSThread;
	private Thread mLDNSThread;
	private HandlerThread handlerThread = new HandlerThread("HandlerThread");

	/**
	 * Starting the HandlerThread before getLooper ensures the looper exists, so every handler
	 * message runs serially on that one thread.
	 */
	private MSDKDnsResolver() {
		handlerThread.start();
		mLock = new Object();
		mHandler = new MainHandler(handlerThread.getLooper());
	}

	public static MSDKDnsResolver getInstance() {
		if (instance == null) {
			synchronized (MSDKDnsResolver.class) {
				if (instance == null) {
					instance = new MSDKDnsResolver();
				}
			}
		}

		return instance;
	}

	/**
	 * HttpDns search
	 * 
	 * @param request
	 *            request
	 * @return String ipList
	 */

	public String doHttpDns(DNSRequest request) {

		Logger.i("doHttpDns do 0");
		String httpdns = null;
		long systemTime = System.currentTimeMillis();
		long ttl = mRequest.getTTL();
		// A cache hit needs three things: fewer whole seconds since lastTime than the stored TTL,
		// no flagged network change, and the same domain as the last success. For example, 10 s
		// after a success with TTL 60 the IPs in mRequest are reused. Integer division truncates,
		// so 59.9 s counts as 59. A lastTime of 0 makes the delay huge and forces a network query.
		long delay = (systemTime - mRequest.lastTime) / 1000;

		Logger.i("Last request delay is " + delay + " ttl is " + ttl + " isNetChanged is " + mRequest.isNetChanged + " lastDomain is "
				+ mRequest.lastDomain);
		// 判断是否需要使用缓存
		if (delay < ttl && !mRequest.isNetChanged && request.domain.equals(mRequest.lastDomain)) {
			// 直接从缓存中获得ip
			Logger.d("HttpDns get from cache ***");
			request.isCache = true;
			httpdns = mRequest.getDNS();
			request.setTTL(mRequest.getTTL());
			request.setType(mRequest.getType());
			request.mClientIP = mRequest.mClientIP;
		} else {
			// 走http协议获取ip
			Logger.d("HttpDns get from network ***");
			// Clearing the flag means one network query consumes a network change, so later calls
			// can hit the cache again.
			if (mRequest.isNetChanged) {
				mRequest.isNetChanged = false;
			}
			request.isCache = false;
			// Exceptions are swallowed here, so a failed query yields null, which the handler
			// treats as no HTTP answer.
			try {
				httpdns = getHttpDns(request);
				Logger.i("doHttpDns do 1 " + httpdns);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return httpdns;
	}

	/**
	 * 通过Http去DnsService拿域名的真实ip地址,成功返回真实ip 请求超时返回null 对应域名没有对应的ip返回null
	 * ps:处理数据较简单 若需要处理其他格式手动修改
	 * 
	 * @param request
	 *            包含待解析域名的请求
	 * @return ip地址
	 */
	public String getHttpDns(DNSRequest request) {
		String httpdns = null;
		long ttl = 0;
		// Configuration is reread on every query. isCooperator is kept in a field because
		// ThreadReport reads it later.
		isCooperator = ConfigManager.readValueByKey(mContext, ConfigManager.dnsConfigFile, "IS_COOPERATOR");
		keyString = ConfigManager.readValueByKey(mContext, ConfigManager.dnsConfigFile, "DNS_KEY");
		keyID = ConfigManager.readValueByKey(mContext, ConfigManager.dnsConfigFile, "DNS_ID");
		String clientip = null;
		String http_dns, extended_parameter;
		String decKey = HttpDns.decrypt(keyString, HttpDns.decKey);
		String id = HttpDns.decrypt(keyID, HttpDns.decKey);
		// The cooperator endpoint is sent only ttl and id, while the other also sends clientip=1.
		// The parser below accepts reply lines both with and without a client IP.
		if (isCooperator.equals("true")) {
			http_dns = ConfigManager.readValueByKey(mContext, ConfigManager.dnsConfigFile, "HTTP_DNS_COOPERATOR");

			extended_parameter = "&ttl=1&id=" + id;
		} else {
			http_dns = ConfigManager.readValueByKey(mContext, ConfigManager.dnsConfigFile, "HTTP_DNS");
			extended_parameter = "&clientip=1&ttl=1&id=" + id;
		}

		String domainEncrypt = HttpDns.encrypt(request.domain, decKey);

		// With no endpoint configured, no request is made, the request's type, client IP and TTL
		// stay untouched, and null is returned.
		if (http_dns != null && http_dns.length() != 0) {

			String type = HttpDnsCache.getCurrentNetworkType(mContext);
			BufferedReader in = null;
			try {
				URL url = new URL("http://" + http_dns + "/d?" + "dn=" + domainEncrypt + extended_parameter);
				Logger.i("HttpDns URL: " + url);
				URLConnection con = url.openConnection();
				con.setConnectTimeout(mTimeOut);
				con.setReadTimeout(mTimeOut);
				in = new BufferedReader(new InputStreamReader(con.getInputStream()));
				String content;

				// Each response line is decrypted on its own, and a later valid line overwrites
				// the result of an earlier one.
				while (true) {
					content = in.readLine();
					if (content == null) {
						break;
					}
					content = HttpDns.decrypt(content, decKey);
					Logger.i("HttpDnsServer response ips are " + content);
					// Form "ips|clientip,ttl". For example, "a;b|c,120" gives the IPs "a;b", the
					// client IP "c" and a TTL of 120.
					if (content.contains("|")) {
						String contentDNS = content.substring(0, content.indexOf("|"));
						String contentTTL = content.substring(content.indexOf("|") + 1, content.length());
						boolean isIP = false;
						if (contentDNS == null || contentDNS.length() == 0) {
							continue;
						}

						// Every IP in a semicolon list must pass isIPValidity. The loop stops at
						// the first invalid one and leaves isIP false, so the whole line is
						// ignored.
						if (contentDNS.contains(";")) { // 如果有多个ip
							String[] ips = contentDNS.split(";");
							for (int i = 0; i < ips.length; i++) {
								isIP = HttpDns.isIPValidity(ips[i]);
								if (!isIP) {
									break;
								}
							}
						} else {
							// 单个ip
							isIP = HttpDns.isIPValidity(contentDNS);

						}

						if (isIP) {
							httpdns = contentDNS;
							// Without a comma after the bar, the IPs are kept but the client IP
							// stays null and the TTL stays 0. No refresh is then scheduled, and
							// the next cache check fails because delay < 0 is false.
							if (contentTTL != null && contentTTL.contains(",")) {

								clientip = contentTTL.substring(0, contentTTL.indexOf(","));

								String mTTL = contentTTL.substring(contentTTL.indexOf(",") + 1, contentTTL.length());

								if (mTTL != null) {
									ttl = Long.valueOf(mTTL);
								}

							}
						}
					} else if (content.contains(",")) {
						// Form "ips,ttl" without a client IP. For example, "a;b,300" gives the IPs
						// "a;b" and a TTL of 300.
						String contentDNS = content.substring(0, content.indexOf(","));
						String contentTTL = content.substring(content.indexOf(",") + 1, content.length());
						boolean isIP = false;
						if (contentDNS == null || contentDNS.length() == 0) {
							continue;
						}
						if (contentDNS.contains(";")) { // 如果有多个ip
							String[] ips = contentDNS.split(";");
							for (int i = 0; i < ips.length; i++) {
								isIP = HttpDns.isIPValidity(ips[i]);
								if (!isIP) {
									break;
								}
							}
						} else {
							// 单个ip

							isIP = HttpDns.isIPValidity(contentDNS);

						}

						if (isIP) {
							httpdns = contentDNS;
							// A non-numeric TTL makes Long.valueOf throw NumberFormatException.
							// That is not an IOException, so it passes out of this method to
							// doHttpDns, which then returns null.
							ttl = Long.valueOf(contentTTL);
						}

					}

				}
			} catch (IOException e) {
				// Read failures end the loop but keep any IPs already parsed; a timeout counts,
				// since SocketTimeoutException is an IOException.
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Network type, client IP and TTL are written onto the caller's request, from which
			// processHttpDnsResult copies them into mRequest.
			request.setType(type);
			request.mClientIP = clientip;
			request.setTTL(ttl);
			Logger.i("getHttpDns network type is " + type + ", ttl is " + ttl + ", clientip is " + clientip + ", dns is " + httpdns);
		}
		return httpdns;
	}

	/**
	 * LocalDns search
	 * 
	 * @param domain
	 * @return ip
	 */
	public String doLocalDns(String domain) {
		String ip = null;
		try {
			// Only the first address from the platform resolver is returned, and an unknown host
			// gives null.
			InetAddress addr = InetAddress.getByName(domain);
			ip = addr.getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return ip;
	}

	/**
	 * HdnsThread Process
	 * 
	 * @param dnsRequest
	 */

	private void processHttpDnsResult(DNSRequest dnsRequest) {
		Logger.i("processHttpDnsResult");
		// Runs on the handler thread, either for a worker message or from processTimeout. Timing
		// fields are copied even when the query failed so the report has them, while the cache
		// fields of mRequest change only when an HTTP answer exists.
		mRequest.mHttpDnsStart = dnsRequest.mHttpDnsStart;
		mRequest.mHttpDns = dnsRequest.mHttpDns;
		mRequest.setHttpDnsTime(dnsRequest.mHttpDnsTime);
		mHttpResponse = true;

		// 如果从Httpdns成功返回
		if (dnsRequest.mHttpDns != null) {
			Logger.i("processHttpDnsResult isCache " + dnsRequest.isCache + " lock notify");
			mRequest.setDNS(dnsRequest.mDns);
			mRequest.setTTL(dnsRequest.getTTL());
			mRequest.setType(dnsRequest.mType);
			mRequest.isCache = dnsRequest.isCache;
			mRequest.mClientIP = dnsRequest.mClientIP;
			mRequest.lastDomain = dnsRequest.getDomain();
			mRequest.lastTime = System.currentTimeMillis();
			// 启动定时器，到时后将cache清空，重新去httpdns获取
			long ttl = dnsRequest.getTTL();
			Logger.i("httpDNSRefreshDelay clean cache, ttl is " + ttl);
			// Removing the pending refresh first keeps only one scheduled. For example, a TTL of
			// 120 posts it after 120 * 0.75 * 1000 = 90000 ms.
			mHandler.removeCallbacks(mRefreshTtl);
			if (ttl != 0) {
				// 定时器setting为ttl*0.75s
				mHandler.postDelayed(mRefreshTtl, (long) (ttl * 0.75 * 1000));
			}
		}
		mHDNSThread = null;
	}

	/**
	 * LdnsThread Process
	 * 
	 * @param dnsRequest
	 */
	private void processLocalDnsResult(DNSRequest dnsRequest) {
		Logger.i("processLocalDnsResult");
		mLocalResponse = true;
		// Only records the local answer and its time; the final choice is made in MainHandler or
		// processTimeout.
		mRequest.mLocalDns = dnsRequest.mLocalDns;
		mRequest.setLocalDnsTime(dnsRequest.mLocalDnsTime);

		mLDNSThread = null;
	}

	/**
	 * HdnsThread & LdnsThread TIMEOUT
	 * 
	 * @param dnsRequest
	 */
	private void processTimeout(DNSRequest dnsRequest) {
		Logger.i("processTimeout mTimeOut is " + mTimeOut + " lock notify");
		// Dropping queued result messages keeps results that are already waiting from being merged
		// after the timeout decision.
		mHandler.removeMessages(MSG_HTTP_DNS);
		mHandler.removeMessages(MSG_LOCAL_DNS);
		mTimeOutResponse = true;
		// A lookup that has not answered is reported as having taken the full timeout.
		if (dnsRequest.mHttpDns == null) {
			dnsRequest.setHttpDnsTime(mTimeOut);
		}
		if (dnsRequest.mLocalDns == null) {
			dnsRequest.setLocalDnsTime(mTimeOut);
		}
		// An HTTP answer wins and goes through the normal path that updates the cache. Otherwise
		// the local answer, possibly null, becomes the result, with TTL and lastTime set to 0 so
		// the next call queries the network.
		if (dnsRequest.mHttpDns != null) {
			dnsRequest.setDNS(dnsRequest.mHttpDns);
			processHttpDnsResult(dnsRequest);
		} else {
			// 设置最终返回的IP类型是ldns
			mRequest.setDNS(dnsRequest.mLocalDns);
			mRequest.mHttpDns = dnsRequest.mHttpDns;
			mRequest.setTTL(0);
			mRequest.lastDomain = dnsRequest.getDomain();
			mRequest.mClientIP = null;
			mRequest.lastTime = 0;
			// 设置返回给用户的IP类型是ldns
			dnsRequest.setDNS(dnsRequest.mLocalDns);
		}
		tryStopThread();
		Logger.i("process timeout mLock 1");
		synchronized (mLock) {
			// Notifying under mLock releases the thread waiting in getAddrByName.
			mLock.notifyAll();
			Logger.i("process timeout mLock notify");
		}
		// open thread to report IP to beacon
		new Thread(new ThreadReport(dnsRequest)).start();
	}

	/**
	 * The threads are not interrupted. Clearing each runnable's flag only makes it skip posting
	 * its result when it checks the flag after its lookup returns.
	 */
	private void tryStopThread() {
		if (mHDNSThread != null) {
			mHDNSThread = null;
		}
		if (mLDNSThread != null) {
			mLDNSThread = null;
		}
		if (mHDNSRunnable != null) {
			((ThreadHttpDns) mHDNSRunnable).setFlag(false);
		}
		if (mLDNSRunnable != null) {
			((ThreadLocalDns) mLDNSRunnable).setFlag(false);
		}
	}

	class MainHandler extends Handler {
		public MainHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			Logger.i("MainHandler receive message " + msg.what);
			DNSRequest dnsRequest = (DNSRequest) msg.obj;
			// Messages for a domain other than the one most recently set by getAddrByName are
			// ignored, so results belonging to an earlier call are dropped.
			if (dnsRequest == null || dnsRequest.domain == null || !dnsRequest.domain.equals(mRequest.domain)) {
				return;
			}
			switch (msg.what) {
			case MSG_HTTP_DNS:
				processHttpDnsResult(dnsRequest);
				break;
			case MSG_LOCAL_DNS:
				processLocalDnsResult(dnsRequest);
				break;
			case MSG_TIMEOUT:
				processTimeout(dnsRequest);
				break;
			default:
				break;
			}
			// Proceeds only once both lookups have answered and no timeout has fired for this
			// call; until then the timeout message stays queued.
			if (!mHttpResponse || !mLocalResponse || mTimeOutResponse) {
				return;
			}
			// 设置结果，唤起等待线程
			if (dnsRequest.mHttpDns == null) {
				Logger.d("report at hdns is null and ldns back lock notify");
				// 设置最终返回的IP类型是ldns
				mRequest.setDNS(dnsRequest.mLocalDns);
				mRequest.mHttpDns = dnsRequest.mHttpDns;
				mRequest.lastDomain = null;
				mRequest.lastTime = 0;
				// 设置返回给用户的IP类型是ldns
				dnsRequest.setDNS(dnsRequest.mLocalDns);

				tryStopThread();

			}
			Logger.i("handler mLock 1");
			synchronized (mLock) {
				// Removing the timeout on the handler thread keeps processTimeout from running for
				// this call and waking the caller a second time.
				mHandler.removeMessages(MSG_TIMEOUT);
				mLock.notifyAll();
				Logger.i("handler mLock notify");
			}
			// open thread to report IP to beacon
			new Thread(new ThreadReport(dnsRequest)).start();
			mHttpResponse = false;
			mLocalResponse = false;
		}
	}

	class ThreadHttpDns implements Runnable {
		private DNSRequest mHttpDnsRequest;
		/**
		 * volatile so that a flag cleared by tryStopThread on another thread is seen by run.
		 */
		private volatile boolean flag = true;

		public ThreadHttpDns(DNSRequest request) {
			mHttpDnsRequest = request;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		public void run() {
			Logger.i("ThreadHttpDns do 0");
			if (!flag) {
				return;
			}
			Logger.i("ThreadHttpDns do 1");
			mHttpDnsRequest.mHttpDnsStart = System.currentTimeMillis();
			try {
				Logger.i("ThreadHttpDns do 2");
				mHttpDnsRequest.mHttpDns = doHttpDns(mHttpDnsRequest);

			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.i("ThreadHttpDns do 3");

			// 输出
			if (!flag) {
				return;
			}
			Logger.i("ThreadHttpDns do 4");
			if (mHttpDnsRequest.mHttpDns != null) {
				mHttpDnsRequest.setDNS(mHttpDnsRequest.mHttpDns);
			}
			long httpdnstime = System.currentTimeMillis() - mHttpDnsRequest.mHttpDnsStart;
			mHttpDnsRequest.setHttpDnsTime(httpdnstime);
			Message msg = new Message();
			msg.what = MSG_HTTP_DNS;
			msg.obj = mHttpDnsRequest;
			mHandler.sendMessage(msg);
			Logger.i("ThreadHttpDns do 5");
		}
	}

	class ThreadLocalDns implements Runnable {
		private DNSRequest mLocalDnsRequest;
		private volatile boolean flag = true;

		public ThreadLocalDns(DNSRequest request) {
			mLocalDnsRequest = request;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		public void run() {
			Logger.i("DoLocalDns do 0");
			if (!flag) {
				return;
			}
			mLocalDnsRequest.mLocalDnsStart = System.currentTimeMillis();
			Logger.i("DoLocalDns do 1");
			try {
				Logger.i("DoLocalDns do 2");
				mLocalDnsRequest.mLocalDns = doLocalDns(mLocalDnsRequest.getDomain());
				Logger.i("DoLocalDns do 3");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 输出
			Logger.i("DoLocalDns do 4");
			if (!flag) {
				return;
			}
			Logger.i("DoLocalDns do 5");
			long localDnsTime = System.currentTimeMillis() - mLocalDnsRequest.mLocalDnsStart;
			mLocalDnsRequest.setLocalDnsTime(localDnsTime);
			Logger.i("LocalDns is " + mLocalDnsRequest.mLocalDns + ", LocalDns cost time is " + localDnsTime);
			// obtainMessage takes a Message from the pool; otherwise this matches the manual
			// Message built in ThreadHttpDns.
			mHandler.obtainMessage(MSG_LOCAL_DNS, mLocalDnsRequest).sendToTarget();
			Logger.i("DoLocalDns do 6");
		}
	}

	class ThreadReport implements Runnable {
		private DNSRequest mReportRequest;

		public ThreadReport(DNSRequest request) {
			mReportRequest = request;
		}

		public void run() {
			// Runs on its own thread, which keeps the device ID lookup and reporting off the
			// handler thread.
			mReportRequest.imei = getIMEI();
			mReportRequest.version = ConfigManager.readValueByKey(mContext, ConfigManager.dnsConfigFile, "VERSION");
			// appID is replaced only in cooperator mode; otherwise it is whatever the request
			// already held.
			if (isCooperator.equals("true")) {
				mReportRequest.appID = ConfigManager.readValueByKey(mContext, ConfigManager.dnsConfigFile, "COOPERATOR_APPID");
			}
			Map<String, String> msgAttrMap = new HashMap<String, String>();
			msgAttrMap.put("appID", mReportRequest.appID);
			msgAttrMap.put("openID", mReportRequest.openID);
			msgAttrMap.put("isCache", String.valueOf(mReportRequest.isCache));
			msgAttrMap.put("dns", mReportRequest.getDNS());
			msgAttrMap.put("userID", mReportRequest.imei);
			msgAttrMap.put("sdk_Version", mReportRequest.version);
			msgAttrMap.put("netType", mReportRequest.getType());
			msgAttrMap.put("ttl", mReportRequest.getTTL() + "");
			msgAttrMap.put("domain", mReportRequest.getDomain());
			msgAttrMap.put("hdns_ip", mReportRequest.mHttpDns);
			msgAttrMap.put("ldns_ip", mReportRequest.mLocalDns);
			msgAttrMap.put("clientIP", mReportRequest.mClientIP);
			msgAttrMap.put("hdns_time", mReportRequest.getHttpDnsTime() + "");
			msgAttrMap.put("ldns_time", mReportRequest.getLocalDnsTime() + "");

			for (String key : msgAttrMap.keySet()) {
				Logger.i(key + " : " + msgAttrMap.get(key));
			}
			// Elapsed time runs from the start of the HTTP lookup to this moment, and the event is
			// always marked successful.
			reportDNSEvent(mReportRequest.mHttpDnsStart, true, msgAttrMap);
		}
	}

	/**
	 * 解析domain
	 * 
	 * @param domain
	 *            需要解析的domain
	 * @return ip
	 */

	public synchronized String getAddrByName(String domain) {
		// synchronized so that only one lookup runs at a time. Stopping the previous threads first
		// keeps their late results from being posted.
		Logger.i("getAddrByName start0");

		tryStopThread();

		Logger.i("getAddrByName start1");

		// Setting mRequest's domain before the threads start makes MainHandler accept only
		// messages for this domain.
		mRequest.setDomain(domain);

		DNSRequest request = new DNSRequest();
		// A null domain returns null, but only after it has already been passed to
		// mRequest.setDomain.
		if (domain == null || request == null) {
			return null;
		}

		request.setDomain(domain);

		Logger.i("getAddrByName start2");

		// 会阻塞等到mHandler线程释放锁时
		synchronized (mLock) {
			// Holding mLock while starting the threads and posting the timeout means the handler
			// cannot notify before wait() releases the lock, so a fast answer cannot be missed.
			Logger.i("getAddrByName start3");
			mTimeOutResponse = false;
			mHttpResponse = false;
			mLocalResponse = false;

			mHDNSRunnable = new ThreadHttpDns(request);
			mHDNSThread = new Thread(mHDNSRunnable);
			mHDNSThread.start();

			mLDNSRunnable = new ThreadLocalDns(request);
			mLDNSThread = new Thread(mLDNSRunnable);
			mLDNSThread.start();

			Logger.i("getAddrByName start4");

			// 起定时器，到时没返回结果 直接返回
			mHandler.removeMessages(MSG_TIMEOUT);
			Message msg = new Message();
			msg.what = MSG_TIMEOUT;
			msg.obj = request;
			mHandler.sendMessageDelayed(msg, mTimeOut);
			try {
				// The wait has no timeout of its own. It relies on the handler's notify, which
				// comes from either both results or MSG_TIMEOUT after mTimeOut ms.
				mLock.wait();
				Logger.i("getAddrByName start5");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Logger.i("Final to user result  is " + mRequest.getDNS() + "*** httpdns is " + mRequest.mHttpDns + "* localDns is " + mRequest.mLocalDns
				+ "* domain is " + mRequest.getDomain());

		// The result is read from the shared mRequest, which the handler filled before notifying.
		return mRequest.getDNS();
	}

	// 初始化
	public void init(Context context) {
		// Must run before any lookup, because the workers and the report thread also use mContext.
		mContext = context;
		initData(mContext);
	}

	private void initData(Context context) {
		mHttpDnsCache = new HttpDnsCache();
		mRequest = new DNSRequest();
		String timeOut = ConfigManager.readValueByKey(mContext, ConfigManager.dnsConfigFile, "TIME_OUT");
		String isDebug = ConfigManager.readValueByKey(mContext, ConfigManager.dnsConfigFile, "IS_DEBUG");
		// Integer.valueOf throws on a non-numeric TIME_OUT, while an empty or missing value falls
		// back to 3000 ms.
		if (timeOut != null && timeOut.length() != 0) {
			mTimeOut = Integer.valueOf(timeOut);
		} else {
			mTimeOut = 3000;
		}

		if (isDebug != null && "true".equals(isDebug.trim())) {
			Logger.isDebug = true;
		} else {
			Logger.isDebug = false;
		}
	}

	/*
	 * beacon function
	 */
	public String getIMEI() {
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	public void reportDNSEvent(long startTime, boolean isSuccess, Map<String, String> msgAttrMap) {
		// The duration is the current time minus startTime. For example, a start at 1000 and an
		// end at 1450 report 450 ms.
		long endTime = System.currentTimeMillis();

		// elapsed time in milliseconds
		long elapsedTime = endTime - startTime;
		Logger.i("WGGetHostByName reportDNSEvent to beacon begin");
		// report to beacon user eventcode
		UserAction.onUserAction("WGGetHostByName", isSuccess, elapsedTime, -1, msgAttrMap, true);
	}
}
