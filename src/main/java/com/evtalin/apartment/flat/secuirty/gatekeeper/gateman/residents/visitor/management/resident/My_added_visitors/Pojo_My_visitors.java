/*
 * Holds one visitor record as plain fields with getters and setters and no checks, so each field
 * stays null until its setter runs. The adapter reads the name, mobile number, message, status,
 * verification and regular flags, id, image path and in/out log from it to fill and act on a row,
 * which means those fields must be set before the row is bound. Every field is a String except the
 * log, which keeps the JSON array as given.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.My_added_visitors;

import org.json.JSONArray;

public class Pojo_My_visitors {
    /**
     * Passed to the host activity as the id of the visitor being marked regular or cancelled.
     */
    private String ID;
    private String RESIDENT_ID;
    private String SOCIETY_ID;
    private String NAME;
    private String EXPECTING_TIME;
    private String MOBILE;
    private String IMAGE_PATH;
    private String TYPE;
    /**
     * The adapter calls equals on this value, so it must be non-null, and the empty string hides
     * the message label.
     */
    private String MESSAGE;
    private String GOVID_TYPE;
    private String GOVID_IMG_1;
    private String GOVID_IMG_2;
    private String GOVID_NUMBER;
    /**
     * The adapter treats "1" as regular and "0" as not regular, and other values leave the row's
     * regular views unchanged.
     */
    private String IS_REGULAR;
    private String IS_CANCEL;
    /**
     * Only the exact value "1" shows the verification badge in a row.
     */
    private String NEED_VERIFICATION;
    private String OPERATED_BY;
    private String DATE_ADDED;
    /**
     * The adapter acts on "IN", "PENDING" and "OUT"; PENDING is the only value that offers
     * cancelling.
     */
    private String STATUS;
    private String LOG_TYPE;
    private String LOG_TIME;
    /**
     * Expected to be an array of objects that each carry the string keys LOG_TIME and LOG_TYPE,
     * read when a row opens the history screen.
     */
    private JSONArray inout_log;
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


    public String getLOG_TIME() {
        return LOG_TIME;
    }

    public void setLOG_TIME(String LOG_TIME) {
        this.LOG_TIME = LOG_TIME;
    }

    public String getLOG_TYPE() {
        return LOG_TYPE;
    }

    public void setLOG_TYPE(String LOG_TYPE) {
        this.LOG_TYPE = LOG_TYPE;
    }

    /**
     * Returns the stored array itself, so entries the caller reads are the same ones passed to the
     * setter.
     */
    public JSONArray getInout_log() {
        return inout_log;
    }

    /**
     * Keeps the reference as given; the adapter calls length on it when a row is clicked, so it
     * must be set to a non-null array before then.
     */
    public void setInout_log(JSONArray inout_log) {
        this.inout_log = inout_log;
    }
}
