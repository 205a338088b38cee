package renlato.ss.cleaningapp.model.chats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps one chat message. ChatActivity also builds one for a message just sent.
 */
public class Datum {

    @SerializedName("Chat")
    @Expose
    private Chat chat;

    public Chat getChat() {
        return chat;
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }

}
