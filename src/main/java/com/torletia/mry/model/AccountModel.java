/*
 * Holds a wallet record: its id, the owning user id and a raw amount. The amount is turned into a
 * display string with two decimal places the first time that string is asked for.
 */
package com.torletia.mry.model;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 我的钱包
 */
public class AccountModel {

    private double amount;

    private int id;

    private int usrId;

    private String sAmount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Divides amount by 100, rounds half up to two places, then converts through double. So 12345
     * gives "123.45", but 100 gives "1.0". The string is cached in sAmount, so a later setAmount
     * does not change it. A NaN or infinite amount makes BigDecimal throw, and "" is returned
     * without being cached.
     */
    public String getsAmount() {
        try {
            if (TextUtils.isEmpty(sAmount)) {
                sAmount = String.valueOf(new BigDecimal(amount)
                        .divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return sAmount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUsrId() {
        return usrId;
    }

    public void setUsrId(int usrId) {
        this.usrId = usrId;
    }
}
