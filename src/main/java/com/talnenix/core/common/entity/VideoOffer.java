/*
 * A NormalOffer subtype for video offers that adds no members of its own.
 */
package com.talnenix.core.common.entity;

public class VideoOffer extends NormalOffer {
}
