package renlato.ss.cleaningapp.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The data object of login and edit_profile replies.
 */
public class Data {

    @SerializedName("User")
    @Expose
    private User user;

    public User getUser() {
        return user;
    }

}
