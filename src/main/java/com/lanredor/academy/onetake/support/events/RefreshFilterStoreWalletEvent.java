/*
 * Carries one int wallet value, fixed at construction and read through getUserWallet.
 */
package com.lanredor.academy.onetake.support.events;

public class RefreshFilterStoreWalletEvent {
    public RefreshFilterStoreWalletEvent(int wallet) {
        this.mUserWallet = wallet;
    }

    private int mUserWallet;

    public int getUserWallet() {
        return mUserWallet;
    }
}
