/*
 * Carries a single gaid string in a public field, with no behavior.
 */
package com.talnenix.basead.entity;

public class AdTrack {
    public String gaid;
}
