/*
 * Gson reads the get_chat status and the list of chats.Datum, each of which wraps one Chat.
 * Without a data key the list is null, not empty.
 */
package renlato.ss.cleaningapp.model.chats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_chat: one Datum per message.
 */
public class ChatMsg {

    @SerializedName("replyStatus")
    @Expose
    private String replyStatus;
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public String getReplyStatus() {
        return replyStatus;
    }

    public List<Datum> getData() {
        return data;
    }

}
