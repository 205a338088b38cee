/*
 * Serializable holder that gathers the choices for a new service booking as strings, plus one int
 * for the time needed. Every field starts as an empty string or "0", so a getter returns a
 * non-null value unless a setter was given null. Each getter and setter reads or writes exactly
 * one field, with no checks or conversion, so any parsing, formatting and validation are left to
 * callers. The class has no other behaviour, and its state is shared only through whoever holds
 * the instance.
 */
package renlato.ss.cleaningapp.model;

import java.io.Serializable;

/**
 * Implements Serializable, and every field is a String or an int, so an instance can be written
 * with Java serialization without extra handling.
 */
public class CreateService implements Serializable {


    /**
     * serviceValues and cardDetails hold free-form strings, and the class never interprets their
     * content.
     */
    private String serviceValues = "";
    private String cardDetails = "";

    private String frequencyType = "";
    /**
     * Price is stored as text and starts as "0" rather than empty, so it reads as zero before
     * setPrice is called.
     */
    private String price = "0";
    private String collection_time = "";
    private String collection_date = "";
    private String drop_time = "";
    private String drop_date = "";
    private String monthlyPlan = "";
    private String yealyPlan = "";

    private String categoryId = "";
    private String subCategoryId = "";
    private String details = "";
    private String extra = "";
    private String location = "";
    /**
     * These three flags default to "0", while the text fields around them default to an empty
     * string. Their setters store whatever string they are given, so nothing limits them to "0" or
     * any other value.
     */
    private String labberRequired = "0";
    private String needMoreMan = "0";
    private String glassConservatory = "0";
    private String conservatoryLocation = "";
    /**
     * The four *_server fields are kept apart from collection_time, collection_date, drop_time and
     * drop_date. Setting one field of a pair leaves the other untouched, so the two can differ
     * unless a caller sets both.
     */
    private String collection_time_server = "";
    private String collection_date_server = "";
    private String drop_time_server = "";
    private String drop_date_server = "";
    /**
     * This is the only numeric field: an int that starts at 0, and setTimeNeeded enforces no unit
     * or range on it.
     */
    private int timeNeeded=0;


    public String getServiceValues() {
        return serviceValues;
    }

    public void setServiceValues(String serviceValues) {
        this.serviceValues = serviceValues;
    }

    public String getCardDetails() {
        return cardDetails;
    }

    public void setCardDetails(String cardDetails) {
        this.cardDetails = cardDetails;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(String frequencyType) {
        this.frequencyType = frequencyType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCollection_time() {
        return collection_time;
    }

    public void setCollection_time(String collection_time) {
        this.collection_time = collection_time;
    }

    public String getCollection_date() {
        return collection_date;
    }

    public void setCollection_date(String collection_date) {
        this.collection_date = collection_date;
    }

    public String getDrop_time() {
        return drop_time;
    }

    public void setDrop_time(String drop_time) {
        this.drop_time = drop_time;
    }

    public String getDrop_date() {
        return drop_date;
    }

    public void setDrop_date(String drop_date) {
        this.drop_date = drop_date;
    }

    public String getMonthlyPlan() {
        return monthlyPlan;
    }

    public void setMonthlyPlan(String monthlyPlan) {
        this.monthlyPlan = monthlyPlan;
    }

    public String getYealyPlan() {
        return yealyPlan;
    }

    public void setYealyPlan(String yealyPlan) {
        this.yealyPlan = yealyPlan;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getLabberRequired() {
        return labberRequired;
    }

    public void setLabberRequired(String labberRequired) {
        this.labberRequired = labberRequired;
    }

    public String getNeedMoreMan() {
        return needMoreMan;
    }

    public void setNeedMoreMan(String needMoreMan) {
        this.needMoreMan = needMoreMan;
    }

    public String getGlassConservatory() {
        return glassConservatory;
    }

    public void setGlassConservatory(String glassConservatory) {
        this.glassConservatory = glassConservatory;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCollection_time_server() {
        return collection_time_server;
    }

    public void setCollection_time_server(String collection_time_server) {
        this.collection_time_server = collection_time_server;
    }

    public String getCollection_date_server() {
        return collection_date_server;
    }

    public void setCollection_date_server(String collection_date_server) {
        this.collection_date_server = collection_date_server;
    }

    public String getDrop_time_server() {
        return drop_time_server;
    }

    public void setDrop_time_server(String drop_time_server) {
        this.drop_time_server = drop_time_server;
    }

    public String getDrop_date_server() {
        return drop_date_server;
    }

    public void setDrop_date_server(String drop_date_server) {
        this.drop_date_server = drop_date_server;
    }

    public int getTimeNeeded() {
        return timeNeeded;
    }

    public void setTimeNeeded(int timeNeeded) {
        this.timeNeeded = timeNeeded;
    }

    public String getConservatoryLocation() {
        return conservatoryLocation;
    }

    public void setConservatoryLocation(String conservatoryLocation) {
        this.conservatoryLocation = conservatoryLocation;
    }
}
