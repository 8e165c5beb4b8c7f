package com.gh.platform.pay.gp;

/**
 * Stand-in for a Google Play purchase; tests build one and hand it to
 * {@link IabHelper#addOwnedPurchase(Purchase)}.
 */
public class Purchase {

    private final String orderId;
    private final int purchaseState;
    private final String originalJson;

    public Purchase(String orderId, int purchaseState, String originalJson) {
        this.orderId = orderId;
        this.purchaseState = purchaseState;
        this.originalJson = originalJson;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
