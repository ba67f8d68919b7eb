/*
 * Holds one fund transaction record as eleven String fields, each with a plain getter and setter
 * and no checks or conversion. toString prints every field in declaration order.
 */
package com.obrirel.pe1_seller_app.models;

public class FundHistoryModal {

    /**
     * All eleven fields are Strings, so even values such as balances or times stay as text here; a
     * caller must parse them before doing any arithmetic or comparison.
     */
    private String txn_id;

    private String txn_dbdt;

    private String txn_clbal;

    private String cus_name;

    private String txn_agentid;

    private String cus_type;

    private String txn_type;

    private String txn_crdt;

    private String txn_time;

    private String txn_opbal;

    private String cus_mobile;

    /**
     * Getters return the stored reference as it is, so a field never set returns null rather than
     * an empty string.
     */
    public String getTxn_id() {
        return txn_id;
    }

    public void setTxn_id(String txn_id) {
        this.txn_id = txn_id;
    }

    public String getTxn_dbdt() {
        return txn_dbdt;
    }

    public void setTxn_dbdt(String txn_dbdt) {
        this.txn_dbdt = txn_dbdt;
    }

    public String getTxn_clbal() {
        return txn_clbal;
    }

    public void setTxn_clbal(String txn_clbal) {
        this.txn_clbal = txn_clbal;
    }

    public String getCus_name() {
        return cus_name;
    }

    public void setCus_name(String cus_name) {
        this.cus_name = cus_name;
    }

    public String getTxn_agentid() {
        return txn_agentid;
    }

    public void setTxn_agentid(String txn_agentid) {
        this.txn_agentid = txn_agentid;
    }

    public String getCus_type() {
        return cus_type;
    }

    public void setCus_type(String cus_type) {
        this.cus_type = cus_type;
    }

    public String getTxn_type() {
        return txn_type;
    }

    public void setTxn_type(String txn_type) {
        this.txn_type = txn_type;
    }

    public String getTxn_crdt() {
        return txn_crdt;
    }

    public void setTxn_crdt(String txn_crdt) {
        this.txn_crdt = txn_crdt;
    }

    public String getTxn_time() {
        return txn_time;
    }

    public void setTxn_time(String txn_time) {
        this.txn_time = txn_time;
    }

    public String getTxn_opbal() {
        return txn_opbal;
    }

    public void setTxn_opbal(String txn_opbal) {
        this.txn_opbal = txn_opbal;
    }

    public String getCus_mobile() {
        return cus_mobile;
    }

    public void setCus_mobile(String cus_mobile) {
        this.cus_mobile = cus_mobile;
    }

    /**
     * The label is the fixed text "ClassPojo", not the class name. String concatenation turns a
     * field that was never set into the word "null", so the output never throws for missing
     * values.
     */
    @Override
    public String toString() {
        return "ClassPojo [txn_id = " + txn_id + ", txn_dbdt = " + txn_dbdt + ", txn_clbal = " + txn_clbal + ", cus_name = " + cus_name + ", txn_agentid = " + txn_agentid + ", cus_type = " + cus_type + ", txn_type = " + txn_type + ", txn_crdt = " + txn_crdt + ", txn_time = " + txn_time + ", txn_opbal = " + txn_opbal + ", cus_mobile = " + cus_mobile + "]";
    }
}
