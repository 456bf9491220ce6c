package cn.com.tx.aus.dao.domain;

/**
 * @Description 心跳包
 */
public class ChatHeartDo extends ChatType {

    public ChatHeartDo() {
        this.chatType = 4;
    }


}
