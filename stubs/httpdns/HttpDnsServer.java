// Stand-in for the HTTP DNS server, where the DNS config's HTTP_DNS points (on this machine). It
// answers GET /d?dn=<domain, encoded with the account's key>&id=<account>&ttl=1[&clientip=1] with
// the encoded line "ip;ip|clientip,ttl" (with clientip=1) or "ip;ip,ttl", an empty body for a
// domain it doesn't know, and 400 for an unknown account or a domain it can't decode. Its tables
// come from a file, stubs/httpdns/hosts unless another path is given: "id <id> <key>" lines name
// the accounts, "<domain> <ip>[;<ip>...] <ttl>" lines the answers.
package httpdns;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.msdk.dns.ConfigManager;
import com.tencent.msdk.dns.HttpDns;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class HttpDnsServer {
	public static final String HOSTS = "stubs/httpdns/hosts";

	private final Map<String, String> keys = new HashMap<String, String>();
	private final Map<String, String[]> answers = new HashMap<String, String[]>();
	private final HttpServer server;

	/** Starts the server where the DNS config of context's assets says, with the tables in hostsPath. */
	public HttpDnsServer(Context context, String hostsPath) throws IOException {
		for (String line : Files.readAllLines(Paths.get(hostsPath), StandardCharsets.UTF_8)) {
			String[] fields = line.trim().split("\\s+");
			if (fields.length != 3 || fields[0].startsWith("#")) {
				continue;
			}
			if (fields[0].equals("id")) {
				keys.put(fields[1], fields[2]);
			} else {
				answers.put(fields[0], new String[] { fields[1], fields[2] });
			}
		}
		String address = ConfigManager.readValueByKey(context, ConfigManager.dnsConfigFile, "HTTP_DNS");
		int colon = address.lastIndexOf(':');
		server = HttpServer.create(new InetSocketAddress(address.substring(0, colon),
				Integer.parseInt(address.substring(colon + 1))), 0);
		server.createContext("/d", this::answer);
		server.start();
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		String key = keys.get(query.get("id"));
		String domain = key == null || query.get("dn") == null ? null : HttpDns.decrypt(query.get("dn"), key);
		String[] found = domain == null ? null : answers.get(domain);
		byte[] body = new byte[0];
		if (found != null) {
			String clientip = "1".equals(query.get("clientip"))
					? "|" + exchange.getRemoteAddress().getAddress().getHostAddress() : "";
			body = HttpDns.encrypt(found[0] + clientip + "," + found[1], key).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(domain == null ? 400 : 200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public void stop() {
		server.stop(0);
	}
}
