package com.Rennovan.touch.controlcenter;

/**
 * Held by MainActivity, which calls nothing on it.
 */
public class nativeset {
}
