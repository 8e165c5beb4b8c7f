package com.gh.platform.dto;

/**
 * An item that can be bought, as the platform server lists it.
 */
public class GHGpPayItem {

    private String itemId;
    private String name;
    private String price;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
