/*
 * Keeps one chat connection: start launches a reader thread that connects, logs in and hands each
 * incoming line to receive, while a single-thread scheduler sends the heartbeat and outgoing
 * chats. The reader, socket and heart fields and every socket write are guarded by this object's
 * lock. stop clears reader, which the reader thread checks after connecting and after each dropped
 * connection to know that it must quit rather than reconnect.
 */
package cn.com.tx.aus.socket;

import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Protocol;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.socket.domain.TransChatDo;
import cn.com.tx.aus.socket.domain.TransMessageReceive;
import cn.com.tx.aus.util.JsonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The chat connection: one JSON object a line (Protocol), read on its own thread, written on one
 * writer thread that also sends the heartbeat.
 */
public class SocketManager {

	private static final SocketManager instance = new SocketManager();

	public static SocketManager getInstance() {
		return instance;
	}

	/**
	 * One daemon thread carries every write, so writes leave the calling thread and an idle writer
	 * does not keep the process alive.
	 */
	private final ScheduledExecutorService writer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "aus-socket-writer");
		t.setDaemon(true);
		return t;
	});
	private Thread reader;
	private Socket socket;
	private ScheduledFuture<?> heart;

	/**
	 * Connects when a user is logged in and nothing runs yet. Connections that end without a line
	 * from the server count as failures: after F.SOCKET_RETRY.length of them in a row (waiting the
	 * delays there) it is left until the next start.
	 */
	public synchronized void start() {
		// A set reader means a loop is already running; without a user there is nothing to log in
		// with.
		if (reader != null || F.user == null) {
			return;
		}
		reader = new Thread(this::run, "aus-socket");
		reader.setDaemon(true);
		reader.start();
		// Scheduled at once; write skips the beat until run has set socket. F.HEART_PERIOD is in
		// seconds.
		heart = writer.scheduleAtFixedRate(() -> write("{\"transType\":2}"), F.HEART_PERIOD, F.HEART_PERIOD,
				TimeUnit.SECONDS);
	}

	public synchronized void stop() {
		// Clearing reader is what ends run, which sees reader != self and returns; closing the
		// socket makes its blocked readLine fail.
		reader = null;
		if (heart != null) {
			heart.cancel(false);
			heart = null;
		}
		close();
	}

	public synchronized void tryStop() {
		if (reader != null) {
			stop();
		}
	}

	public void sendP2PChat(ChatDo chat) {
		TransChatDo t = new TransChatDo();
		t.setMid(chat.get_id());
		t.setUid(chat.getUid());
		t.setFuid(chat.getFuid());
		t.setContent(chat.getContent());
		t.setCtime(chat.getCtime());
		// The JSON is built on the caller's thread and only the socket write is queued; while no
		// socket is open, write drops the line.
		final String line = JsonUtil.Object2Json(t);
		writer.execute(() -> write(line));
	}

	private void run() {
		Thread self = Thread.currentThread();
		int fails = 0;
		// fails indexes F.SOCKET_RETRY in milliseconds, so even the first attempt waits
		// F.SOCKET_RETRY[0]; with three delays, three connections in a row that yield no line end
		// the loop.
		while (fails < F.SOCKET_RETRY.length) {
			try {
				Thread.sleep(F.SOCKET_RETRY[fails]);
				Socket s = new Socket(F.SOCKET_IP, F.SOCKET_PORT);
				// Holding the lock, a stop that came during the connect is seen and the new socket
				// closed, and the login line goes out before any heartbeat can use the socket.
				synchronized (this) {
					if (reader != self) {
						s.close();
						return;
					}
					socket = s;
					JSONObject login = new JSONObject();
					login.put("transType", 1);
					login.put("uid", F.user.getUid());
					login.put("skey", F.user.getSkey());
					write(login.toJSONString());
				}
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				String line;
				while ((line = in.readLine()) != null) {
					// Any line from the server marks the connection as working and resets the
					// failure count.
					fails = 0;
					receive(line);
				}
			} catch (Exception e) {
				Log.d("SocketManager", "socket: " + e);
			}
			// Reached when the server closes the stream or after any exception, including one
			// thrown while handling a line.
			fails++;
			synchronized (this) {
				if (reader != self) {
					return;
				}
				close();
			}
		}
		// Out of retries: stop only when no newer start has replaced this thread as reader.
		synchronized (this) {
			if (reader == self) {
				stop();
			}
		}
	}

	/**
	 * A chat and its sender are stored before the screens hear of it; a receipt marks the sent
	 * chat delivered.
	 */
	private void receive(String line) {
		JSONObject json = JSON.parseObject(line);
		Integer type = json.getInteger("transType");
		if (type == null) {
			return;
		}
		if (type == 3) {
			ChatDo chat = Protocol.getChatFromTrans(json.toJavaObject(TransChatDo.class));
			UserDao userDao = new UserDao(F.APPLICATION);
			// A sender missing from the local store (and not a system sender) is fetched and
			// stored so screens can show them; a failed fetch still stores the chat.
			if (!Protocol.isSysMessage(chat.getFuid()) && userDao.getUserSo(chat.getFuid()) == null) {
				AusResultDo r = SnsService.getInstance().getSimpleFriendInfo(F.user.getUid(), F.user.getSkey(), chat.getFuid());
				UserDo friend = r.isError() ? null : JsonUtil.Json2T(String.valueOf(r.getResut()), UserDo.class);
				if (friend != null) {
					userDao.addUser(friend);
				}
			}
			new ChatDao(F.APPLICATION).addChat(chat);
		} else if (type == 5) {
			TransMessageReceive r = json.toJavaObject(TransMessageReceive.class);
			ChatDo state = new ChatDo();
			state.setState(true);
			// Only the state is set on this ChatDo; the receipt's mid is the local id that
			// sendP2PChat put in TransChatDo.mid.
			new ChatDao(F.APPLICATION).updateChatState(r.getMid(), state);
		} else {
			return;
		}
		// Screens get the raw JSON only after the store is updated; other transTypes returned
		// before this.
		BaseActivity.sendBroadcast(json);
	}

	/**
	 * Shares the lock with close and with run's login, so no line is written to a socket that is
	 * being replaced or closed.
	 */
	private synchronized void write(String line) {
		if (socket == null) {
			return;
		}
		try {
			OutputStream out = socket.getOutputStream();
			out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		} catch (Exception e) {
			Log.d("SocketManager", "write: " + e);
		}
	}

	private synchronized void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {
			}
			socket = null;
		}
	}
}
