/*
 * Stand-in for the platform's registry library (com.ibm.lotusLive.registry), which no package
 * registry serves: only the members that this project calls. It reads a plain XML registry at
 * /etc/ll/registry.xml; stubs/registry.xml shows its form.
 */
package com.ibm.lotusLive.registry.utils;

import java.util.Arrays;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MetaComponent {
	private Element element;

	public MetaComponent(Element element) {
		this.element = element;
	}

	public String getName() {
		return this.element.getAttribute("name");
	}

	boolean hasSystem(String systemName) {
		return Arrays.asList(this.element.getAttribute("systems").trim().split("\\s+")).contains(systemName);
	}

	// Returns this meta component's VIP redirection with the given id, or null
	public VIPRedirection getVIPRedirection(String vipID) {
		NodeList redirections = this.element.getElementsByTagName("vipRedirection");
		for (int i = 0; i < redirections.getLength(); i++)
			if (vipID.equals(((Element) redirections.item(i)).getAttribute("id")))
				return new VIPRedirection((Element) redirections.item(i));
		return null;
	}
}
