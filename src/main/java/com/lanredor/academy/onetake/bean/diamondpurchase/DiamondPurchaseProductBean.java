/*
 * A plain holder filled field by field from the product list; goods_num and total_amount are
 * strings, so any arithmetic needs parsing first, and Gson also accepts JSON numbers into these
 * String fields.
 */
package com.lanredor.academy.onetake.bean.diamondpurchase;

/**
 * A diamond pack on sale: its id, and the number of diamonds and the price as text.
 */
public class DiamondPurchaseProductBean {

    private int id;
    private String goods_num;
    private String total_amount;

    public DiamondPurchaseProductBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}
