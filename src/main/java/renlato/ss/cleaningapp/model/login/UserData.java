/*
 * Gson model for the reply to login and changeProfile in ApiInterface, both of which decode into
 * this type. It holds a status string, a message string and a Data payload, and each getter
 * returns its field unchanged, so an absent key reads as null.
 */
package renlato.ss.cleaningapp.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserData {

    @SerializedName("replyStatus")
    @Expose
    private String replyStatus;
    @SerializedName("replyMsg")
    @Expose
    private String replyMsg;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getReplyStatus() {
        return replyStatus;
    }

    public void setReplyStatus(String replyStatus) {
        this.replyStatus = replyStatus;
    }

    public String getReplyMsg() {
        return replyMsg;
    }

    public void setReplyMsg(String replyMsg) {
        this.replyMsg = replyMsg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

}
