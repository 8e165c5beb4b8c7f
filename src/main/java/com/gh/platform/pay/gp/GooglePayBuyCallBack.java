package com.gh.platform.pay.gp;

/**
 * Told when the user buys the item at a list position.
 */
public interface GooglePayBuyCallBack {

    void buy(int position);
}
