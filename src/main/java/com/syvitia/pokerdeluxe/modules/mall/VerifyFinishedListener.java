/*
 * Callback receiving a purchase together with an int code.
 */
package com.syvitia.pokerdeluxe.modules.mall;

public interface VerifyFinishedListener {
	void onVerifyFinished(Purchase purchase, int code);
}
