/*
 * Immutable holder for two logo sizes in design units: the main logo's width and height, and the
 * find-account logo's pair, all set once and read through getters.
 */
package com.gamehexagon.base;

/**
 * Logo sizes, in design units, that the game's com.gamehexagon.res.Default gives.
 */
public class ResConfig {

    private final int width;
    private final int height;
    private final int findAccountWidth;
    private final int findAccountHeight;

    /**
     * Arguments are main width, main height, then the find-account width and height; swapping them
     * still compiles.
     */
    public ResConfig(int width, int height, int findAccountWidth, int findAccountHeight) {
        this.width = width;
        this.height = height;
        this.findAccountWidth = findAccountWidth;
        this.findAccountHeight = findAccountHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFindAccountWidth() {
        return findAccountWidth;
    }

    public int getFindAccountHeight() {
        return findAccountHeight;
    }
}
