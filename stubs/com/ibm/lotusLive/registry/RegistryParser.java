/*
 * Stand-in for the platform's registry library (com.ibm.lotusLive.registry), which no package
 * registry serves: only the members that this project calls. It reads a plain XML registry at
 * /etc/ll/registry.xml; stubs/registry.xml shows its form.
 */
package com.ibm.lotusLive.registry;

import com.ibm.lotusLive.registry.utils.Cloud;
import com.ibm.lotusLive.registry.utils.MetaComponent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RegistryParser {
	private static final String registryFile = "/etc/ll/registry.xml";
	private Element registry;

	public RegistryParser() throws IOException {
		try {
			this.registry = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(registryFile)).getDocumentElement();
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException("Unreadable registry " + registryFile, e);
		}
	}

	public Element getComponentElement(String component) throws SettingNotFoundException {
		NodeList components = this.registry.getElementsByTagName("component");
		for (int i = 0; i < components.getLength(); i++)
			if (component.equals(((Element) components.item(i)).getAttribute("name")))
				return (Element) components.item(i);
		throw new SettingNotFoundException("Component " + component + " not found in " + registryFile);
	}

	public Element getParamElement(String component, String paramId) throws SettingNotFoundException {
		NodeList params = this.getComponentElement(component).getElementsByTagName("param");
		for (int i = 0; i < params.getLength(); i++)
			if (paramId.equals(((Element) params.item(i)).getAttribute("id")))
				return (Element) params.item(i);
		throw new SettingNotFoundException("Parameter " + paramId + " not found in component " + component);
	}

	/**
	 * Returns the param's value for this side (its value child for this side, else its text),
	 * decrypted when the param is a password.
	 */
	public String getSetting(String component, String paramId) throws SettingNotFoundException, DecryptException {
		Element param = this.getParamElement(component, paramId);
		String value = param.getTextContent();
		NodeList values = param.getElementsByTagName("value");
		for (int i = 0; i < values.getLength(); i++)
			if (this.getSide().equals(((Element) values.item(i)).getAttribute("side")))
				value = values.item(i).getTextContent();
		if ("password".equals(param.getAttribute("type")))
			value = this.decrypt(value);
		return value;
	}

	public boolean isSettingValid(String component, String paramId) {
		try {
			this.getParamElement(component, paramId);
			return true;
		} catch (SettingNotFoundException e) {
			return false;
		}
	}

	public String getBuild(String component) throws SettingNotFoundException {
		return this.getComponentElement(component).getAttribute("build");
	}

	public String getSide() {
		return this.registry.getAttribute("side");
	}

	public String getBaseTopologyName() {
		return this.registry.getAttribute("baseTopologyName");
	}

	public boolean isMultiActive() {
		return Boolean.parseBoolean(this.registry.getAttribute("multiActive"));
	}

	public String getImageName() {
		return this.registry.getAttribute("imageName");
	}

	public Cloud getCloud() {
		return new Cloud(this.getAllMetaComponents());
	}

	public List<MetaComponent> getAllMetaComponents() {
		List<MetaComponent> metaComponents = new ArrayList<MetaComponent>();
		NodeList elements = this.registry.getElementsByTagName("metaComponent");
		for (int i = 0; i < elements.getLength(); i++)
			metaComponents.add(new MetaComponent((Element) elements.item(i)));
		return metaComponents;
	}

	/**
	 * The platform's password cipher can't be had here: passwords are Base64 text.
	 */
	public String decrypt(String value) throws DecryptException {
		try {
			return new String(Base64.getDecoder().decode(value.trim()));
		} catch (IllegalArgumentException e) {
			throw new DecryptException("Value is not encrypted text", e);
		}
	}
}
