/*
 * Holds string constants used as keys for user profile, category, card, device token and
 * room-count fields, plus a publishable key value. None of the fields are final, so any code can
 * reassign them at runtime, and every reader then sees the new value.
 */
package renlato.ss.cleaningapp.util;

public class SharedKey {
    public static String LOGIN_TYPE="";

    public static String ID="id";
    public static String ROLE_ID="role_id";
    public static String FIRST_NAME="first_name";
    public static String LAST_NAME="last_name";
    public static String EMAIL="email";
    public static String DOB="dob";
    public static String LOCATION="location";
    public static String CATEGORY="Category";
    public static String SUB_CATEGORY="SubCategory";
    public static String NO_OF_CARD="no_of_card";
    public static String PRIMARY="primary";
    public static String DEVICE_TOKEN="device_token";
    public static  String BATHROOM="bathroom";
    public static  String BEDROOM="bedroom";

    public static  String UserPublishableKey="YOUR_STRIPE_PUBLISHABLE_KEY";
}
