package com.lanredor.academy.onetake.bean.audio;

/**
 * Reply to buying a track: 1 when bought, the wallet after it and the track's download url.
 */
public class AudioPurchaseBean {

    private int purchased;
    private int user_wallet;
    private String zip_url;

    public AudioPurchaseBean() {
    }

    public int getPurchased() {
        return purchased;
    }

    public void setPurchased(int purchased) {
        this.purchased = purchased;
    }

    public int getUser_wallet() {
        return user_wallet;
    }

    public void setUser_wallet(int user_wallet) {
        this.user_wallet = user_wallet;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }
}
