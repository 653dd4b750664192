/*
 * Holds one visitor entry as a flat set of String properties, each read and written through a
 * matching get/set pair with no conversion, checks or derived values. Every field starts as null
 * until its setter runs, so a caller that compares a value with equals must set it first or guard
 * against null. Flags such as VERIFIED, IS_REGULAR, IS_CANCEL and NEED_VERIFICATION are also kept
 * as text, so any test on them has to match the exact string a caller stored rather than a
 * boolean.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Get_all_visitors;

public class Pojo_all_visitor {

    /**
     * Core visitor fields: identifiers, contact details, image paths, government ID details and
     * STATUS. All are String, so IDs and numbers keep any leading zeros or formatting they arrive
     * with.
     */
    private String ID,RESIDENT_ID,SOCIETY_ID,NAME,EXPECTING_TIME,MOBILE,IMAGE_PATH,TYPE,MESSAGE,GOVID_TYPE,GOVID_IMG_1,GOVID_IMG_2,GOVID_NUMBER,STATUS;
    /**
     * Flag and audit fields. Nothing here parses them, so their meaning rests entirely on the text
     * a caller puts in.
     */
    private String VERIFIED,IS_REGULAR,IS_CANCEL,NEED_VERIFICATION,OPERATED_BY, DATE_ADDED;
    /**
     * Resident fields linked to the visitor, plus IN_TIME and OUT_TIME. The times stay unparsed
     * strings, so formatting or ordering them by time is left to whoever reads them.
     */
    private String RESIDENT_NAME,RESIDENT_FLOOR,RESIDENT_BUILDING,RESIDENT_HOUSE,RESIDENT_RESPONSE,IN_TIME,OUT_TIME;

    /**
     * Returns IN_TIME exactly as stored, which is null if setIN_TIME was never called.
     */
    public String getIN_TIME() {
        return IN_TIME;
    }

    public void setVERIFIED(String VERIFIED)

    {
        this.VERIFIED = VERIFIED;
    }

    public String getOUT_TIME() {
        return OUT_TIME;
    }

    public void setOUT_TIME(String OUT_TIME) {
        this.OUT_TIME = OUT_TIME;
    }

    public String getVERIFIED() {
        return VERIFIED;
    }

    public String getRESIDENT_RESPONSE() {
        return RESIDENT_RESPONSE;
    }

    public void setRESIDENT_RESPONSE(String RESIDENT_RESPONSE) {
        this.RESIDENT_RESPONSE = RESIDENT_RESPONSE;
    }

    public void setIN_TIME(String IN_TIME) {
        this.IN_TIME = IN_TIME;
    }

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


    /**
     * The getters from here on return the stored reference unchanged; none of them trims, copies
     * or replaces null with a default.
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

    /**
     * STATUS is raw text; nothing in this class limits it to a fixed set of values.
     */
    public String getSTATUS() {
        return STATUS;
    }

    /**
     * The setters from here on store the given reference as is, including null or empty strings;
     * no setter validates its argument.
     */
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

}
