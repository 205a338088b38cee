/*
 * Gson fills the four fields from the keys named in @SerializedName, and a missing key leaves its
 * field null. The setters let a message be built on the device with the same shape as one from the
 * server.
 */
package renlato.ss.cleaningapp.model.chats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat message; created is "yyyy-MM-dd HH:mm:ss". Sender id "1" is support.
 */
public class Chat {

    @SerializedName("sender_id")
    @Expose
    private String senderId;
    @SerializedName("receiver_id")
    @Expose
    private String receiverId;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("created")
    @Expose
    private String created;

    /**
     * Compared with the support id to tell which side of the conversation sent a message.
     */
    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

}
