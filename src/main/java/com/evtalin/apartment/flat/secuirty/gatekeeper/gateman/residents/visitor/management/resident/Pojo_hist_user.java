package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident;

/**
 * One entry of a visitor's in/out log: LOG_TYPE is "IN" or "OUT", LOG_TIME "yyyy-MM-dd HH:mm:ss".
 */
public class Pojo_hist_user {
    private String LOG_TYPE;
    private String LOG_TIME;

    public String getLOG_TYPE() {
        return LOG_TYPE;
    }

    public void setLOG_TYPE(String LOG_TYPE) {
        this.LOG_TYPE = LOG_TYPE;
    }

    public String getLOG_TIME() {
        return LOG_TIME;
    }

    public void setLOG_TIME(String LOG_TIME) {
        this.LOG_TIME = LOG_TIME;
    }
}
