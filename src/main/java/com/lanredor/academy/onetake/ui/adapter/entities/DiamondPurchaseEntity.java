/*
 * Describes one diamond purchase option at an adapter position: a price string, an off value, a
 * diamond count string and the product bean. Only the position is taken at construction, so the
 * other fields stay null or 0 until their setters run.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import com.lanredor.academy.onetake.bean.diamondpurchase.DiamondPurchaseProductBean;

public class DiamondPurchaseEntity extends BaseEntity{
    private String money;
    /**
     * A plain int with no range check; nothing in this class uses it to work out money or
     * diamondCount.
     */
    private int off;
    private String diamondCount;
    private DiamondPurchaseProductBean mProductBean;

    public DiamondPurchaseProductBean getProductBean() {
        return mProductBean;
    }

    public void setProductBean(DiamondPurchaseProductBean productBean) {
        mProductBean = productBean;
    }

    public DiamondPurchaseEntity(int adapterPosition) {
        super(adapterPosition);
    }

    public int getOff() {
        return off;
    }

    public void setOff(int off) {
        this.off = off;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDiamondCount() {
        return diamondCount;
    }

    public void setDiamondCount(String diamondCount) {
        this.diamondCount = diamondCount;
    }
}
