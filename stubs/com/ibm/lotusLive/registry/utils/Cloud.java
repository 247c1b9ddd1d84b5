/*
 * Stand-in for the platform's registry library (com.ibm.lotusLive.registry), which no package
 * registry serves: only the members that this project calls. It reads a plain XML registry at
 * /etc/ll/registry.xml; stubs/registry.xml shows its form.
 */
package com.ibm.lotusLive.registry.utils;

import java.util.List;

public class Cloud {
	private List<MetaComponent> metaComponents;

	public Cloud(List<MetaComponent> metaComponents) {
		this.metaComponents = metaComponents;
	}

	// Returns the meta component whose systems hold the given system name, or null
	public MetaComponent getMetaComponentBySystemName(String systemName) {
		for (MetaComponent metaComponent : this.metaComponents)
			if (metaComponent.hasSystem(systemName))
				return metaComponent;
		return null;
	}
}
