/*
 * Stand-in for the platform's registry library (com.ibm.lotusLive.registry), which no package
 * registry serves: only the members that this project calls. It reads a plain XML registry at
 * /etc/ll/registry.xml; stubs/registry.xml shows its form.
 */
package com.ibm.lotusLive.registry;

public class DecryptException extends Exception {

	private static final long serialVersionUID = 1L;

	public DecryptException(String message, Throwable cause) {
		super(message, cause);
	}
}
