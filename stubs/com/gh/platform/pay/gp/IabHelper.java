package com.gh.platform.pay.gp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Play billing helper: setup always succeeds and the user owns no
 * purchase unless a test adds one with addOwnedPurchase.
 */
public class IabHelper {

    private static final List<Purchase> owned = new ArrayList<>();

    public IabHelper(Context context) {
    }

    /**
     * For tests: a purchase that queryPurchases will list.
     */
    public static synchronized void addOwnedPurchase(Purchase purchase) {
        owned.add(purchase);
    }

    /**
     * For tests: no owned purchase again.
     */
    public static synchronized void reset() {
        owned.clear();
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0));
    }

    /**
     * The purchases the user owns. Blocking: call it off the main thread.
     */
    public List<Purchase> queryPurchases() {
        synchronized (IabHelper.class) {
            return new ArrayList<>(owned);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }
}
