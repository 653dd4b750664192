/*
 * Plain holder for one resident row: six text fields that Add_visitor_gateman sets from the
 * getResidents reply and later reads back through the getters. Each field is null until its setter
 * runs, but that loader sets all six, using "" for any key the reply lacks.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Resident_List;

/**
 * One resident of the gateman's society, as listed for choosing whom a visitor is for.
 */
public class Pojo_ResidentList {
    private String ID;
    private String NAME;
    private String PHONE;
    private String BUILDING;
    private String HOUSE_NUMBER;
    private String FLOOR;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    public String getBUILDING() {
        return BUILDING;
    }

    public void setBUILDING(String BUILDING) {
        this.BUILDING = BUILDING;
    }

    public String getHOUSE_NUMBER() {
        return HOUSE_NUMBER;
    }

    public void setHOUSE_NUMBER(String HOUSE_NUMBER) {
        this.HOUSE_NUMBER = HOUSE_NUMBER;
    }

    public String getFLOOR() {
        return FLOOR;
    }

    public void setFLOOR(String FLOOR) {
        this.FLOOR = FLOOR;
    }
}
