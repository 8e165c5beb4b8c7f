package com.bumptech.glide.f.a;

/**
 * Stand-in for the image loader's animation of a shown image; the stand-in animates nothing.
 */
public interface c<R> {
}
