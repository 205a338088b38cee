package renlato.ss.cleaningapp.model;

/**
 * A saved card, rebuilt from its "name&number&expiry&" preference value; no security code is
 * kept, so cvc is empty. Not a JSON model.
 */
public class CardDetails {

    private String holderName;
    private String number;
    private String exp;
    private String cvc;
    private boolean primary;

    public CardDetails(String holderName, String number, String exp, String cvc, boolean primary) {
        this.holderName = holderName;
        this.number = number;
        this.exp = exp;
        this.cvc = cvc;
        this.primary = primary;
    }

    public String getNumber() {
        return number;
    }

    public String getExp() {
        return exp;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

}
