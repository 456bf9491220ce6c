package cn.com.tx.aus.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Protocol;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatFo;
import cn.com.tx.aus.dao.domain.UserSo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 访问数据库管理类
 */
public class ChatDao extends BaseDao {


    public ChatDao(Context context) {
        super(context);
    }

    public long addChat(ChatDo chat) {
        return db.insert(chat);
    }

    /**
     * 获取聊天纪录
     */
    public List<ChatDo> getAllChats(Integer uid, Integer anothUid) {
        return db.findForList(ChatDo.class, "uid=? AND fuid=?",
                new String[]{uid.toString(), anothUid.toString()}, "ctime");
    }

    /**
     * 获取未读消息数量
     */
    public int getUnreadMessages() {
        int count = 0;
        SQLiteDatabase database = db.getOriginDb();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(
                    "SELECT COUNT(*) FROM chat WHERE read='false'", new String[]{});
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * 获取指定id的未读消息数量
     */
    public int getUnreadMessagesByUid(Integer targetUid) {
        int count = 0;
        SQLiteDatabase database = db.getOriginDb();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(
                    "SELECT COUNT(*) FROM chat WHERE fuid=? AND read='false'",
                    new String[]{targetUid.toString()});
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 获取所有聊天用户信息
     */
    public List<ChatFo> getChatFos() {
        List<ChatDo> chats = db.findForList(ChatDo.class,
                "ctime IN (SELECT MAX(ctime) FROM CHAT GROUP BY fuid ) "
                        + "AND fuid > "
                        + F.MAX_SYS_UID + " ORDER BY ctime DESC",
                new String[]{});
        if (chats != null) {

            // 去重
            Map<Integer, ChatDo> tmp = new LinkedHashMap<Integer, ChatDo>();
            for (ChatDo cd : chats) {
                // Rows come newest first: an older row of the same sender that shares a
                // timestamp with another sender's latest keeps the first (latest) one.
                if (!tmp.containsKey(cd.getFuid())) {
                    tmp.put(cd.getFuid(), cd);
                }
            }
            chats = new ArrayList<ChatDo>(tmp.values());

            List<ChatDo> notifyChats = db.findForList(ChatDo.class, "fuid < "
                    + F.MAX_SYS_UID, new String[]{});
            if (notifyChats != null) {
                chats.addAll(notifyChats);
            }
            SQLiteDatabase database = db.getOriginDb();
            Cursor cursor = null;
            Map<Integer, Integer> countData = new HashMap<Integer, Integer>();
            try {
                cursor = database.rawQuery(
                        "SELECT fuid FROM CHAT WHERE read='false'",
                        new String[]{});
                while (cursor.moveToNext()) {
                    int fuid = cursor.getInt(0);
                    Integer val = countData.get(fuid);
                    if (val == null) {
                        countData.put(fuid, 1);
                    } else {
                        countData.put(fuid, val + 1);
                    }
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            UserDao uDao = new UserDao(F.APPLICATION);
            List<ChatFo> chatFos = new ArrayList<ChatFo>();
            for (ChatDo chat : chats) {
                ChatFo chatFo = new ChatFo();
                if(Protocol.isSysMessage(chat.getFuid())) {
                    chatFo.setContent(chat.getContent());
                    chatFo.setCtime(chat.getCtime());
                    chatFo.setFuid(chat.getFuid());
                    chatFo.setMid(chat.get_id());
                    chatFo.setNews(chat.getRead() ? 0 : 1);
                    chatFo.setUid(chat.getUid());
                } else {
                    chatFo.setContent(chat.getContent());
                    chatFo.setCtime(chat.getCtime());
                    chatFo.setFuid(chat.getFuid());
                    chatFo.setNews(countData.get(chat.getFuid()) == null ? 0 : countData.get(chat.getFuid()));
                    chatFo.setUid(chat.getUid());

                    UserSo uso = uDao.getUserSo(chat.getFuid());
                    if (uso == null) {
                        Log.e("getChats", "cannot find user " + chat.getFuid());
                        continue;
                    }
                    chatFo.setFface(uso.getFace());
                    chatFo.setFnick(uso.getNick());
                }
                chatFos.add(chatFo);
            }
            return chatFos;
        }
        return null;
    }

    public void readLocalChat(Integer uid) {
        ChatDo record = new ChatDo();
        record.setRead(true);
        db.update(record, " fuid=? AND read='false'",
                new String[]{uid.toString()});

    }

    public void readLocalChatById(Long id) {
        ChatDo record = new ChatDo();
        record.setRead(true);
        db.update(record, "_id=?", new String[]{id.toString()});
    }

    public void updateChatState(Long _id, ChatDo chat) {
        db.update(chat, "_id=?", new String[]{_id.toString()});
    }

    public void removeChat(Long id) {
        db.delete(ChatDo.class, "_id=?", new String[]{id.toString()});
    }

    public ChatDo getChatById(Long id) {
        return db.findForObject(ChatDo.class, "_id=?", new String[]{id.toString()});
    }

    public void removeChats(Integer uid, Integer fuid) {
        db.delete(ChatDo.class, "uid=? AND fuid=?",
                new String[]{uid.toString(), fuid.toString()});
    }

    public void clear() {
        db.delete(ChatDo.class, "", new String[]{});
    }
}
