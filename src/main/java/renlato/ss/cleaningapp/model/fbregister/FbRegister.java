/*
 * Gson model for the reply to the register path when it is called through fbregister. It holds
 * status and message strings, a Data payload and the is_old_user flag, and its fields match
 * Register one for one. Each getter returns its field unchanged, so an absent key reads as null.
 */
package renlato.ss.cleaningapp.model.fbregister;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FbRegister {

    @SerializedName("replyStatus")
    @Expose
    private String replyStatus;
    @SerializedName("replyMsg")
    @Expose
    private String replyMsg;
    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * This is a boxed Boolean, so it is null rather than false when the reply lacks is_old_user,
     * and unboxing it directly would throw.
     */
    @SerializedName("is_old_user")
    @Expose
    private Boolean isOldUser;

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

    public Boolean getIsOldUser() {
        return isOldUser;
    }

    public void setIsOldUser(Boolean isOldUser) {
        this.isOldUser = isOldUser;
    }

}
