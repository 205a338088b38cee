/*
 * Gson fills the status and message from their keys in the reply; a key missing from the reply
 * leaves its getter returning null.
 */
package renlato.ss.cleaningapp.model.changepassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of change_password.
 */
public class ChangePassword {

    @SerializedName("replyStatus")
    @Expose
    private String replyStatus;
    @SerializedName("replyMsg")
    @Expose
    private String replyMsg;

    public String getReplyStatus() {
        return replyStatus;
    }

    public String getReplyMsg() {
        return replyMsg;
    }

}
