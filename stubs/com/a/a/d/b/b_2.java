package com.a.a.d.b;

/**
 * Stand-in for an image loader's disk-cache strategy, under its obfuscated name. The image loader
 * stand-in keeps no disk cache, so the strategy has no effect.
 */
public enum b_2 {
    SOURCE
}
