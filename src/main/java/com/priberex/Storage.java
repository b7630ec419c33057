package com.priberex;

import java.util.ArrayList;

/**
 * A storage class for all of my global variables
 */
public class Storage {
    /**
     * Starts null.
     */
    String censor;
    /**
     * Starts empty rather than null, so callers can add directly.
     */
    ArrayList<String> censors = new ArrayList<String>();

    Storage() {}
}
