package com.minevo.wmpos.bean;

/**
 * A hand found in an image. The engine finds none (detectHands returns null), so it holds nothing.
 */
public class HandBox {
}
