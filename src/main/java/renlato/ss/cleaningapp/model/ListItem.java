/*
 * Plain holder that pairs an icon string with a title, both in public fields.
 */
package renlato.ss.cleaningapp.model;

public class ListItem {
    public String icon;
    public String title;

    public ListItem(){

    }
    public ListItem(String icon, String title){
        this.icon = icon;
        this.title = title;
    }
}
