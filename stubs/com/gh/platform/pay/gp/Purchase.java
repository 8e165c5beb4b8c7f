package com.gh.platform.pay.gp;

/**
 * Stand-in for a Google Play purchase; tests build one and hand it to
 * {@link IabHelper#addOwnedPurchase(Purchase)}.
 */
public class Purchase {

    private final String orderId;
    private final String sku;
    private final int purchaseState;
    private final String originalJson;

    public Purchase(String orderId, String sku, int purchaseState, String originalJson) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseState = purchaseState;
        this.originalJson = originalJson;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
