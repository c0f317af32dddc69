package com.torletia.mry.model;

/**
 * One entry of the account flow (bill); amounts in cents, an even type is income.
 */
public class FLowModel {
    /**
     * These fields have no setters, so only reflection-based parsing fills them. A renamed field
     * no longer matches its key.
     */
    private String title;
    private long flowTime;
    private long balance;
    private long amount;
    private int type;

    public String getTitle() {
        return title;
    }

    public long getFlowTime() {
        return flowTime;
    }

    public long getBalance() {
        return balance;
    }

    public long getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }
}
