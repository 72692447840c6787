package com.taltavik.riextensions;

/**
 * Interface to handle consent status
 */
interface ConsentCallback
{
	/**
	 * Gets called once the country code lookup is done
	 */
	void onConsentResolved();
}
