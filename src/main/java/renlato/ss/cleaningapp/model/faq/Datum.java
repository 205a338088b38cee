/*
 * Gson wrapper that maps the JSON key "Faq" to a Faq_ object, leaving the field null when the key
 * is absent.
 */
package renlato.ss.cleaningapp.model.faq;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("Faq")
    @Expose
    private Faq_ faq;

    public Faq_ getFaq() {
        return faq;
    }

    public void setFaq(Faq_ faq) {
        this.faq = faq;
    }

}
