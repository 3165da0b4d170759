/*
 * Marker interface with no methods, handed to IExHandler.handleOfferClick as its listener.
 */
package com.talnenix.core.common.listener;

public interface OfferClickListener {
}
