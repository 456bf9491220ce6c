// Stands in for the app's chat server: a TCP relay of the chat socket protocol, one JSON object a line.
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

/**
 * A client identifies by {transType:1, uid, skey}; its chats (transType 3) go to their receiver,
 * or wait until the receiver connects, and the sender gets a receipt (transType 5).
 */
public class ChatRelay {

	private final ServerSocket server;
	/** (uid, skey) → whether that user may connect. */
	private final BiPredicate<Integer, String> login;
	private final Map<Integer, Socket> online = new HashMap<Integer, Socket>();
	/** Chats kept for receivers who are not connected, by receiver uid. */
	private final Map<Integer, List<String>> waiting = new HashMap<Integer, List<String>>();

	public ChatRelay(int port, BiPredicate<Integer, String> login) {
		this.login = login;
		try {
			server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		daemon(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					daemon(() -> serve(s));
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	public synchronized void stop() {
		close(server);
		for (Socket s : online.values()) {
			close(s);
		}
		online.clear();
	}

	/** A system notice from uid 1 to toUid, as a chat. */
	public void sendSystem(int toUid, String text) {
		deliver(toUid, new JSONObject().fluentPut("transType", 3).fluentPut("mid", 0).fluentPut("uid", 1)
				.fluentPut("fuid", toUid).fluentPut("content", text).fluentPut("ctime", System.currentTimeMillis())
				.toJSONString());
	}

	private void serve(Socket s) {
		Integer uid = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				JSONObject j = JSON.parseObject(line);
				int type = j.getIntValue("transType");
				if (type == 1) {
					if (!login.test(j.getInteger("uid"), j.getString("skey"))) {
						break;
					}
					uid = j.getInteger("uid");
					online(uid, s);
				} else if (type == 3 && uid != null) {
					j.put("uid", uid);
					deliver(j.getInteger("fuid"), j.toJSONString());
					send(s, new JSONObject().fluentPut("transType", 5).fluentPut("mid", j.get("mid"))
							.fluentPut("fuid", j.get("fuid")).toJSONString());
				}
			}
		} catch (Exception e) {
			// a dropped or garbled connection ends this client
		}
		synchronized (this) {
			if (uid != null && online.get(uid) == s) {
				online.remove(uid);
			}
		}
		close(s);
	}

	private synchronized void online(Integer uid, Socket s) {
		Socket old = online.put(uid, s);
		if (old != null && old != s) {
			close(old);
		}
		List<String> kept = waiting.remove(uid);
		if (kept != null) {
			for (String line : kept) {
				deliver(uid, line);
			}
		}
	}

	private synchronized void deliver(int toUid, String line) {
		Socket s = online.get(toUid);
		if (s == null || !send(s, line)) {
			waiting.computeIfAbsent(toUid, k -> new ArrayList<String>()).add(line);
		}
	}

	private static boolean send(Socket s, String line) {
		synchronized (s) {
			try {
				OutputStream out = s.getOutputStream();
				out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "chat-relay");
		t.setDaemon(true);
		t.start();
	}

	private static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
		}
	}
}
