package com.quatavan.android.bean;

/**
 * The game's state, handed to the channel calls.
 */
public class QuataVanState {
}
