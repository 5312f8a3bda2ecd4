/*
 * Carries the values of a filter purchase reply: the filter id, the wallet value, a purchased
 * value held as an int, a download URL, a failure reason and a nested error code. Each is reached
 * only through a plain getter and setter, and nothing validates or derives a value, so unset
 * fields stay at 0 or null.
 */
package com.lanredor.academy.onetake.bean.store;

public class BuyFilterBean {

    private Error error;
    private int filters_id;
    private int user_wallet;
    private int purchased;
    private String zip_url;
    private String fail_reason;

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public int getUser_wallet() {
        return user_wallet;
    }

    public void setUser_wallet(int user_wallet) {
        this.user_wallet = user_wallet;
    }

    public int getFilters_id() {
        return filters_id;
    }

    public void setFilters_id(int filters_id) {
        this.filters_id = filters_id;
    }

    public int getPurchased() {
        return purchased;
    }

    public void setPurchased(int purchased) {
        this.purchased = purchased;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }

    public String getFail_reason() {
        return fail_reason;
    }

    public void setFail_reason(String fail_reason) {
        this.fail_reason = fail_reason;
    }

    /**
     * Static nested, so it can be created without an enclosing BuyFilterBean; error stays null
     * until setError runs.
     */
    public static class Error {

        private int error_code;

        public int getError_code() {
            return error_code;
        }

        public void setError_code(int error_code) {
            this.error_code = error_code;
        }
    }
}
