/*
 * Carries one visitor alert as plain strings, with a getter and a setter for each field and no
 * logic or checks. The adapter in this package reads only NAME, MOBILE, MESSAGE, IMAGE_PATH,
 * IS_REGULAR and ID; the other fields are stored and returned unchanged.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Visitor_allert;

public class Pojo_visitors_alert {
    private String ID;
    private String RESIDENT_ID;
    private String SOCIETY_ID;
    private String NAME;
    private String EXPECTING_TIME;
    /**
     * Shown as text in the row and appended to "tel:" when the dialer is opened.
     */
    private String MOBILE;
    /**
     * Loaded by Glide both for the row's circle photo and for the enlarged dialog; a null or
     * unloadable path shows the placeholder instead.
     */
    private String IMAGE_PATH;
    private String TYPE;
    /**
     * Shown in the row's meet_type view, so it is this field, not TYPE, that appears under the
     * visitor's number.
     */
    private String MESSAGE;
    private String GOVID_TYPE;
    private String GOVID_IMG_1;
    private String GOVID_IMG_2;
    private String GOVID_NUMBER;
    /**
     * The adapter hides the regular checkbox only when this value equals "1". A null value throws
     * when the row is bound.
     */
    private String IS_REGULAR;
    private String IS_CANCEL;

    /**
     * Passed to Resident_home.respond as text on accept and reject. A null value is sent as "null".
     */
    public String getID() {
        return ID;
    }

    public String getRESIDENT_ID() {
        return RESIDENT_ID;
    }

    public String getSOCIETY_ID() {
        return SOCIETY_ID;
    }

    public String getNAME() {
        return NAME;
    }

    public String getEXPECTING_TIME() {
        return EXPECTING_TIME;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public String getIMAGE_PATH() {
        return IMAGE_PATH;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public String getGOVID_TYPE() {
        return GOVID_TYPE;
    }

    public String getGOVID_IMG_1() {
        return GOVID_IMG_1;
    }

    public String getGOVID_IMG_2() {
        return GOVID_IMG_2;
    }

    public String getGOVID_NUMBER() {
        return GOVID_NUMBER;
    }

    public String getIS_REGULAR() {
        return IS_REGULAR;
    }

    public String getIS_CANCEL() {
        return IS_CANCEL;
    }

    public String getNEED_VERIFICATION() {
        return NEED_VERIFICATION;
    }

    public String getOPERATED_BY() {
        return OPERATED_BY;
    }

    public String getDATE_ADDED() {
        return DATE_ADDED;
    }

    public String getSTATUS() {
        return STATUS;
    }

    /**
     * Declared after the getters; where they are placed has no effect on the class.
     */
    private String NEED_VERIFICATION;
    private String OPERATED_BY;
    private String DATE_ADDED;
    private String STATUS;

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setRESIDENT_ID(String RESIDENT_ID) {
        this.RESIDENT_ID = RESIDENT_ID;
    }

    public void setSOCIETY_ID(String SOCIETY_ID) {
        this.SOCIETY_ID = SOCIETY_ID;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setEXPECTING_TIME(String EXPECTING_TIME) {
        this.EXPECTING_TIME = EXPECTING_TIME;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public void setIMAGE_PATH(String IMAGE_PATH) {
        this.IMAGE_PATH = IMAGE_PATH;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public void setGOVID_TYPE(String GOVID_TYPE) {
        this.GOVID_TYPE = GOVID_TYPE;
    }

    public void setGOVID_IMG_1(String GOVID_IMG_1) {
        this.GOVID_IMG_1 = GOVID_IMG_1;
    }

    public void setGOVID_IMG_2(String GOVID_IMG_2) {
        this.GOVID_IMG_2 = GOVID_IMG_2;
    }

    public void setGOVID_NUMBER(String GOVID_NUMBER) {
        this.GOVID_NUMBER = GOVID_NUMBER;
    }

    /**
     * Stored exactly as given with no normalising, so a value such as "true" or " 1" still leaves
     * the checkbox visible.
     */
    public void setIS_REGULAR(String IS_REGULAR) {
        this.IS_REGULAR = IS_REGULAR;
    }

    public void setIS_CANCEL(String IS_CANCEL) {
        this.IS_CANCEL = IS_CANCEL;
    }

    public void setNEED_VERIFICATION(String NEED_VERIFICATION) {
        this.NEED_VERIFICATION = NEED_VERIFICATION;
    }

    public void setOPERATED_BY(String OPERATED_BY) {
        this.OPERATED_BY = OPERATED_BY;
    }

    public void setDATE_ADDED(String DATE_ADDED) {
        this.DATE_ADDED = DATE_ADDED;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}
