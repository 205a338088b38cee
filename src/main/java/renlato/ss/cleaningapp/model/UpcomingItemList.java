/*
 * Holds a title set by the constructor; valid stays null until a caller assigns it.
 */
package renlato.ss.cleaningapp.model;

public class UpcomingItemList {
    public String title;
    public String valid;

    public UpcomingItemList(String title){
        this.title = title;
    }
}
