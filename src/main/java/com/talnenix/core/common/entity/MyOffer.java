package com.talnenix.core.common.entity;

/**
 * An offer of the app's own.
 */
public class MyOffer extends BaseOffer {
}
