/*
 * Stand-in for the platform's registry library (com.ibm.lotusLive.registry), which no package
 * registry serves: only the members that this project calls. It reads a plain XML registry at
 * /etc/ll/registry.xml; stubs/registry.xml shows its form.
 */
package com.ibm.lotusLive.registry.utils;

import com.ibm.lotusLive.registry.DecryptException;
import com.ibm.lotusLive.registry.RegistryParser;
import com.ibm.lotusLive.registry.SettingNotFoundException;

import org.w3c.dom.Element;

public class VIPRedirection {
	private Element element;

	public VIPRedirection(Element element) {
		this.element = element;
	}

	// Returns the registry setting that the redirection names
	public String getRedirectedIP(RegistryParser registryParser) throws SettingNotFoundException {
		try {
			return registryParser.getSetting(this.element.getAttribute("component"), this.element.getAttribute("param"));
		} catch (DecryptException e) {
			throw new SettingNotFoundException(e.getMessage());
		}
	}
}
