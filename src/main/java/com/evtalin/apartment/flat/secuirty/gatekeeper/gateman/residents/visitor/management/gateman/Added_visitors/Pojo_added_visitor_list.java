/*
 * Holds one visitor entry as String fields, each with one getter and one setter. There is no
 * constructor, so every field is null until its setter runs. Adapter_addedvisited reads one
 * instance per card. It compares IS_REGULAR, NEED_VERIFICATION, RESIDENT_RESPONSE, STATUS and
 * MESSAGE against fixed strings to choose which views show. It also passes ID, MOBILE, IMAGE_PATH
 * and the RESIDENT_ fields on to the host activity, the dialer and Glide.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Added_visitors;

public class Pojo_added_visitor_list {
    /**
     * Sent by the adapter as the visitor id to markin and to remove.
     */
    private String ID;
    private String RESIDENT_ID;
    private String SOCIETY_ID;
    private String NAME;
    private String EXPECTING_TIME;
    /**
     * Shown in the card's phone field, dialed on tap, and passed as the first argument of
     * resident_dialog.
     */
    private String MOBILE;
    /**
     * Loaded by Glide as the round card photo, with a placeholder if the load fails, and passed
     * last to resident_dialog.
     */
    private String IMAGE_PATH;
    private String TYPE;
    /**
     * An empty string hides the meet-type line. It must be set before binding because the adapter
     * calls equals on it.
     */
    private String MESSAGE;
    private String GOVID_TYPE;
    private String GOVID_IMG_1;
    private String GOVID_IMG_2;
    private String GOVID_NUMBER;
    /**
     * Only the exact text "1" shows the regular badge, so "0", "" or "true" all hide it.
     */
    private String IS_REGULAR;
    private String IS_CANCEL;
    /**
     * Follows the same "1" rule as IS_REGULAR, for the verification badge.
     */
    private String NEED_VERIFICATION;
    private String OPERATED_BY;
    private String DATE_ADDED;
    /**
     * Only an exact "PENDING" lets a tap on the card open resident_dialog.
     */
    private String STATUS;
    /**
     * Chooses the accepted or rejected controls on the card, by the three cases handled in the
     * adapter.
     */
    private String RESIDENT_RESPONSE;

    /**
     * These four fields are set only through their setters. The adapter passes them to
     * resident_dialog as text, where a null shows up as "null".
     */
    private String RESIDENT_NAME;
    private String RESIDENT_FLOOR;
    private String RESIDENT_BUILDING;
    private String RESIDENT_HOUSE;

    public String getRESIDENT_NAME() {
        return RESIDENT_NAME;
    }

    public void setRESIDENT_NAME(String RESIDENT_NAME) {
        this.RESIDENT_NAME = RESIDENT_NAME;
    }

    public String getRESIDENT_FLOOR() {
        return RESIDENT_FLOOR;
    }

    public void setRESIDENT_FLOOR(String RESIDENT_FLOOR) {
        this.RESIDENT_FLOOR = RESIDENT_FLOOR;
    }

    public String getRESIDENT_BUILDING() {
        return RESIDENT_BUILDING;
    }

    public void setRESIDENT_BUILDING(String RESIDENT_BUILDING) {
        this.RESIDENT_BUILDING = RESIDENT_BUILDING;
    }

    public String getRESIDENT_HOUSE() {
        return RESIDENT_HOUSE;
    }

    public void setRESIDENT_HOUSE(String RESIDENT_HOUSE) {
        this.RESIDENT_HOUSE = RESIDENT_HOUSE;
    }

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

    public String getRESIDENT_RESPONSE() {
        return RESIDENT_RESPONSE;
    }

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

    public void setRESIDENT_RESPONSE(String RESIDENT_RESPONSE) {
        this.RESIDENT_RESPONSE = RESIDENT_RESPONSE;
    }

}
