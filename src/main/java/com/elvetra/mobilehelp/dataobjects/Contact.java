/*
 * A plain record of a contact: username, number and the time the contact was last called.
 */
package com.elvetra.mobilehelp.dataobjects;

import java.util.Date;

public class Contact {
	public String username;
	public String number;
	public Date lastCalled;
}
