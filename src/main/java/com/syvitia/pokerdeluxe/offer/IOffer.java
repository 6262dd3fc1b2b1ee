/*
 * Declares the offer-type enum, whose only constant is TAYPOY.
 */
package com.syvitia.pokerdeluxe.offer;

public interface IOffer
{
    enum CurrentOffers
    {
        TAYPOY
    }
}
