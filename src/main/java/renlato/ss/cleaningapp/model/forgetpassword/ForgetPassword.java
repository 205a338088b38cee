/*
 * Gson fills the status and message of the reply from their keys; either is null when the reply
 * leaves it out.
 */
package renlato.ss.cleaningapp.model.forgetpassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of forgot_password.
 */
public class ForgetPassword {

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
