package wxweb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for WeChat's web API (OAuth token, token refresh, user info): a small HTTP server on
 * 127.0.0.1. It issues tokens for each new login code and answers only for the tokens it issued;
 * anything else gets HTTP 400.
 */
public class WXWebApiServer {
	private final HttpServer server;
	private final Set<String> usedCodes = new HashSet<>();
	// refresh token -> openid, and openid -> its live access token
	private final Map<String, String> refreshTokens = new HashMap<>();
	private final Map<String, String> accessTokens = new HashMap<>();

	public WXWebApiServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/sns/", this::handle);
		server.start();
	}

	/** http://127.0.0.1:PORT, to stand where https://api.weixin.qq.com stands in the URLs. */
	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		JSONObject body = new JSONObject();
		String text;
		int status = 200;
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/sns/oauth2/access_token")) {
				String code = query.getOrDefault("code", "");
				// Only the code's newness is checked, unlike WeChat's API, which also rejects
				// wrong app credentials.
				if (code.isEmpty() || !usedCodes.add(code)) {
					throw new IllegalArgumentException("invalid code");
				}
				// Each new code gets its own openid, whereas WeChat's is fixed for a user and app.
				String openid = "o" + Integer.toHexString((query.get("appid") + code).hashCode());
				String refresh = UUID.randomUUID().toString().replace("-", "");
				refreshTokens.put(refresh, openid);
				issue(body, openid, refresh).put("unionid", "u" + openid.substring(1));
			} else if (path.equals("/sns/oauth2/refresh_token")) {
				String refresh = query.get("refresh_token");
				if (!refreshTokens.containsKey(refresh)) {
					throw new IllegalArgumentException("invalid refresh_token");
				}
				issue(body, refreshTokens.get(refresh), refresh);
			} else if (path.equals("/sns/userinfo")) {
				String openid = query.get("openid");
				if (query.getOrDefault("access_token", "").equals(accessTokens.get(openid))) {
					body.put("openid", openid).put("nickname", "user_" + openid).put("unionid", "u" + openid.substring(1));
				} else {
					throw new IllegalArgumentException("invalid access_token");
				}
			} else {
				throw new IllegalArgumentException("unknown path " + path);
			}
			text = body.toString();
		} catch (Exception e) {
			// Errors come as HTTP 400 with only errmsg; WeChat's API answers HTTP 200 with errcode
			// and errmsg.
			status = 400;
			text = "{\"errmsg\":" + JSONObject.quote(e.getMessage()) + "}";
		}
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// A new access token for openid; the one it had before stops working.
	private JSONObject issue(JSONObject body, String openid, String refresh) throws Exception {
		String access = UUID.randomUUID().toString().replace("-", "");
		accessTokens.put(openid, access);
		return body.put("access_token", access).put("expires_in", 7200).put("refresh_token", refresh)
				.put("openid", openid).put("scope", "snsapi_userinfo");
	}
}
