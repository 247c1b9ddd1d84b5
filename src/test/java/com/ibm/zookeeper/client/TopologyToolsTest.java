/*
 * Checks the tools that set and read a server's topology nodes (VIPs, interfaces and host name),
 * wait for those nodes, and store multi-active platform data. Each tool runs through Main in a
 * child JVM against the harness server. One test rewrites the registry to turn on multi-active
 * redirection.
 */
package com.ibm.zookeeper.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class TopologyToolsTest extends ToolHarness {

	@Test
	void vipsSetAreReadBack() throws Exception {
		clear("/topology/vips");
		assertEquals(0, run("SetFrontEndVIP", "/topology/vips", "10.1.0.1").code());
		assertEquals(0, run("SetBackEndVIP", "/topology/vips", "10.2.0.1").code());
		assertEquals("10.1.0.1", run("GetFrontEndVIP", "/topology/vips").data());
		assertEquals("10.2.0.1", run("GetBackEndVIP", "/topology/vips").data());
		// The interface getters read back the same values that the VIP setters stored.
		assertEquals("10.1.0.1", run("GetFrontEndInterface", "/topology/vips").data());
		assertEquals("10.2.0.1", run("GetBackEndInterface", "/topology/vips").data());
	}

	@Test
	void hostnameAndManagementInterfaceAreRead() throws Exception {
		put("/topology/names/hostname", "web1.example");
		put("/topology/names/management", "10.3.0.1");
		assertEquals("web1.example", run("GetHostname", "/topology/names").data());
		assertEquals("10.3.0.1", run("GetManagementInterface", "/topology/names").data());
	}

	@Test
	void waitForServerActivationReturnsOnceAllAreSet() throws Exception {
		for (String child : new String[] {"hostname", "management", "front_end", "back_end"})
			put("/topology/ready/" + child, "value");
		// All four children (hostname, management, front_end and back_end) are present, so the
		// wait exits 0 within its ten-second limit.
		assertEquals(0, run("WaitForServerActivation", "/topology/ready", "10").code());
	}

	@Test
	void waitForServerActivationTimesOut() throws Exception {
		for (String child : new String[] {"hostname", "management", "front_end"})
			put("/topology/notready/" + child, "value");
		// back_end is missing, so once the three-second limit passes the tool exits 1.
		assertEquals(1, run("WaitForServerActivation", "/topology/notready", "3").code());
	}

	@Test
	void setupF5VIPsCallsEachMethod() throws Exception {
		clear("/topology/f5");
		// Each entry names a tool method, a path and a value. The sides lists differ, "0" versus
		// "A","B", yet all three entries are expected to be applied.
		String vips = "[{\"name\":\"web\",\"method\":\"setFrontEndVIP\",\"location\":\"/topology/f5\",\"value\":\"10.4.0.1\",\"sides\":[\"0\"]},"
				+ "{\"name\":\"web\",\"method\":\"setBackEndVIP\",\"location\":\"/topology/f5\",\"value\":\"10.4.0.2\",\"sides\":[\"0\"]},"
				+ "{\"name\":\"web\",\"method\":\"createNode\",\"location\":\"/topology/f5/extra\",\"value\":\"x\",\"sides\":[\"A\",\"B\"]}]";
		assertEquals(0, run("SetupF5VIPs", vips).code());
		assertEquals("10.4.0.1", get("/topology/f5/front_end"));
		assertEquals("10.4.0.2", get("/topology/f5/back_end"));
		assertEquals("x", get("/topology/f5/extra"));
	}

	@Test
	void setMultiActiveCloudPlatformDataStoresKeyAndServers() throws Exception {
		clear("/MA1B");
		String servers = "[{\"hostname\":\"h1\",\"management\":\"m1\",\"front_end\":\"f1\",\"back_end\":\"b1\"},"
				+ "{\"hostname\":\"h2\",\"management\":\"m2\",\"front_end\":\"f2\",\"back_end\":\"b2\"}]";
		assertEquals(0, run("SetMultiActiveCloudPlatformData", "127.0.0.1:2181", "MA1B", "key1", servers).code());
		// The key goes under data/tam/key_exports/failoverkey beneath the given root.
		assertEquals("key1", get("/MA1B/data/tam/key_exports/failoverkey"));
		// Servers are numbered from 1 in array order, with each field stored as a child node.
		assertEquals("h1", get("/MA1B/data/tmp/bsscore/servers/1/hostname"));
		assertEquals("m2", get("/MA1B/data/tmp/bsscore/servers/2/management"));
		assertEquals("f2", get("/MA1B/data/tmp/bsscore/servers/2/front_end"));
		assertEquals("b2", get("/MA1B/data/tmp/bsscore/servers/2/back_end"));

		clear("/MA1B");
		// A key of "none" writes no failover key but still stores the servers.
		assertEquals(0, run("SetMultiActiveCloudPlatformData", "127.0.0.1:2181", "MA1B", "none", servers).code());
		assertNull(get("/MA1B/data/tam/key_exports/failoverkey"));
		assertEquals("h1", get("/MA1B/data/tmp/bsscore/servers/1/hostname"));

		// Server data that is not JSON makes the tool exit 1.
		assertEquals(1, run("SetMultiActiveCloudPlatformData", "127.0.0.1:2181", "MA1B", "none", "not json").code());
	}

	@Test
	void vipOfAnotherMetaComponentIsRedirected() throws Exception {
		// The registry becomes multi-active with image mail1 and gains redirection params. It also
		// gets a Mail meta component whose systems list mail1 and whose vipRedirection id is mail.
		useRegistry(stubRegistry()
				.replace("multiActive=\"false\" imageName=\"zk1\"", "multiActive=\"true\" imageName=\"mail1\"")
				.replace("</component>", "<param id=\"crosscomponent_redirection\" name=\"r\" type=\"string\">true</param>"
						+ "<param id=\"web_redirect_ip\" name=\"w\" type=\"string\">10.9.0.1</param></component>")
				.replace("</registry>", "<metaComponent name=\"Mail\" systems=\"mail1\"><vipRedirection id=\"mail\" component=\"x\" param=\"y\"/></metaComponent></registry>"));
		// For /topology/web, both VIPs come back as the web_redirect_ip value. The wait succeeds
		// even though no nodes were put there.
		assertEquals("10.9.0.1", run("GetFrontEndVIP", "/topology/web").data());
		assertEquals("10.9.0.1", run("GetBackEndVIP", "/topology/web").data());
		assertEquals(0, run("WaitForServerActivation", "/topology/web", "3").code());

		put("/topology/mail/front_end", "10.8.0.1");
		// The path named by the vipRedirection id is read from its node as usual.
		assertEquals("10.8.0.1", run("GetFrontEndVIP", "/topology/mail").data());
	}

	@Test
	void vipPathWithoutTopologyFails() throws Exception {
		// A path outside /topology makes the tool fail with exit code 1.
		assertEquals(1, run("GetFrontEndVIP", "/servers/web").code());
	}
}
