/*
 * Checks the tools that keep a host's flip and activation state, both as ZooKeeper nodes and in
 * the configuration file laid before each test. Flip flags live under /status/flip keyed by the
 * canonical host name, and activation nodes live under /status/activation keyed by the plain host
 * name; the helpers flip and activation build those paths. configure rewrites the configuration
 * file so a test controls what a tool reads from it. Each tool runs in a child JVM, after which
 * the test reads back the nodes or the file.
 */
package com.ibm.zookeeper.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class FlipStateToolsTest extends ToolHarness {

	/**
	 * Returns the path of one of this host's flip flags, such as isActive or isQuiesced.
	 */
	private static String flip(String flag) {
		return "/status/flip/" + canonicalHostname + "/" + flag;
	}

	/**
	 * Returns the path of one of this host's activation nodes, such as state, status or log.
	 */
	private static String activation(String child) {
		return "/status/activation/" + hostname + "/" + child;
	}

	/**
	 * Replaces the whole file with a single configuration element carrying the three given
	 * attributes.
	 */
	private static void configure(String isActive, String isQuiesced, String lastState) throws Exception {
		write(CONFIGURATION_FILE, "<configuration isActive=\"" + isActive + "\" isQuiesced=\"" + isQuiesced + "\" lastState=\"" + lastState + "\"/>");
	}

	@Test
	void markMeToolsSetThisHostsFlags() throws Exception {
		put(flip("isActive"), "true");
		put(flip("isQuiesced"), "true");
		// The combined tool clears both flags in one run. Each single tool below then sets just
		// one flag.
		assertEquals(0, run("MarkMeInactiveAndNotQuiesced").code());
		assertEquals("false", get(flip("isActive")));
		assertEquals("false", get(flip("isQuiesced")));
		run("MarkMeActive");
		assertEquals("true", get(flip("isActive")));
		run("MarkMeQuiesced");
		assertEquals("true", get(flip("isQuiesced")));
		run("MarkMeInactive");
		assertEquals("false", get(flip("isActive")));
		run("MarkMeNotQuiesced");
		assertEquals("false", get(flip("isQuiesced")));
	}

	@Test
	void markServersAsSetsEachStateAndIgnoresUnknownOnes() throws Exception {
		String servers = "[\"s1.example\",\"s2.example\"]";
		run("MarkServersAs", "active", servers);
		// The optional connect string form is used once, to show that it writes the same place.
		run("MarkServersAs", "quiesced", servers, "127.0.0.1:2181");
		assertEquals("true", get("/status/flip/s2.example/isActive"));
		assertEquals("true", get("/status/flip/s2.example/isQuiesced"));
		run("MarkServersAs", "inactive", servers);
		run("MarkServersAs", "notquiesced", servers);
		assertEquals("false", get("/status/flip/s1.example/isActive"));
		assertEquals("false", get("/status/flip/s1.example/isQuiesced"));
		// An unknown state still exits 0 and writes no node for the listed server.
		assertEquals(0, run("MarkServersAs", "sideways", "[\"s3.example\"]").code());
		assertNull(zk.exists("/status/flip/s3.example", false));
	}

	@Test
	void isActiveSideReadsTopologyAndSetsActivationState() throws Exception {
		put("/topology/is_active", "true");
		clear("/status/activation/" + hostname);
		// With the activation nodes cleared, the tool records state started. The second half shows
		// that a stale state becomes ready when the configuration's lastState is active.
		assertEquals("true", run("IsActiveSide").data());
		assertEquals("started", get(activation("state")));

		put("/topology/is_active", "false");
		put(activation("state"), "stale");
		configure("false", "false", "active");
		assertEquals("false", run("IsActiveSide").data());
		assertEquals("ready", get(activation("state")));
	}

	@Test
	void isActiveSideOfMultiActiveTopologyReadsConfiguration() throws Exception {
		useMultiActiveRegistry();
		put("/topology/is_active", "false");
		configure("true", "false", "inactive");
		// In a multi-active topology, the configuration's isActive wins over /topology/is_active.
		assertEquals("true", run("IsActiveSide").data());
	}

	@Test
	void cacheFlipStateCopiesFlagsIntoConfiguration() throws Exception {
		put(flip("isActive"), "true");
		put(flip("isQuiesced"), "false");
		configure("false", "true", "inactive");
		assertEquals(0, run("CacheFlipState").code());
		String configuration = Files.readString(Path.of(CONFIGURATION_FILE));
		assertTrue(configuration.contains("isActive=\"true\"") && configuration.contains("isQuiesced=\"false\""), configuration);

		// A host without flip nodes yet is cached as inactive
		clear("/status/flip/" + canonicalHostname);
		configure("true", "true", "inactive");
		assertEquals(0, run("CacheFlipState").code());
		configuration = Files.readString(Path.of(CONFIGURATION_FILE));
		// With no flip nodes, both flags are written as false.
		assertTrue(configuration.contains("isActive=\"false\"") && configuration.contains("isQuiesced=\"false\""), configuration);
	}

	@Test
	void updateBootStatusFollowsConfigurationAndState() throws Exception {
		clear("/status/activation/" + hostname);
		configure("true", "false", "inactive");
		assertEquals(0, run("UpdateBootStatus").code());
		// isActive true with lastState inactive starts the flip, and the log records it. lastState
		// active gives ready instead.
		assertEquals("started", get(activation("state")));
		assertTrue(get(activation("log")).contains("Executing flip procedure"));

		put(activation("state"), "stale");
		configure("true", "false", "active");
		run("UpdateBootStatus");
		assertEquals("ready", get(activation("state")));
	}

	@Test
	void updateActivationStatusSetsStatusStateAndLog() throws Exception {
		clear("/status/activation/" + hostname);
		run("UpdateActivationStatus", "step one", "failed");
		assertEquals("step one", get(activation("status")));
		assertEquals("failed", get(activation("state")));
		run("UpdateActivationStatus", "step two", "tolerant");
		assertEquals("step two", get(activation("status")));
		// A tolerant update leaves a failed state as it is.
		assertEquals("failed", get(activation("state")));
		// Log entries are joined by a literal backslash and n, not a line break. The regex expects
		// "[...] step one\n[...] step two" with those two characters between the entries.
		assertTrue(get(activation("log")).matches("\\[.*\\] step one\\\\n\\[.*\\] step two"), get(activation("log")));

		put(activation("state"), "started");
		run("UpdateActivationStatus", "step three", "tolerant");
		// A tolerant update turns started into ready.
		assertEquals("ready", get(activation("state")));
	}

	@Test
	void updateCustomStateSetsSecurityNode() throws Exception {
		assertEquals(0, run("UpdateCustomState", "scan/result", "clean").code());
		assertEquals("clean", get("/status/security/" + canonicalHostname + "/scan/result"));
	}

	@Test
	void getActivationStatusMapPrintsEachHost() throws Exception {
		clear("/status/activation");
		put("/status/activation/h1.example/status", "booting");
		put("/status/activation/h1.example/state", "started");
		put("/status/activation/h2.example/status", "done");
		// A host with no state node is listed with an empty state. similar compares the objects
		// regardless of key order.
		JSONObject expected = new JSONObject("{\"h1.example\":{\"status\":\"booting\",\"state\":\"started\"},\"h2.example\":{\"status\":\"done\",\"state\":\"\"}}");
		assertTrue(expected.similar(new JSONObject(run("GetActivationStatusMap").data())));
		assertTrue(expected.similar(new JSONObject(run("GetActivationStatusMap", "127.0.0.1:2181").data())));
	}

	@Test
	void waitForMyActivationReturnsOnceNotQuiesced() throws Exception {
		put(flip("isQuiesced"), "true");
		Running wait = startTool("WaitForMyActivation");
		Thread.sleep(4000);
		// The tool must still be waiting while the flag is true.
		assertTrue(wait.process().isAlive());
		put(flip("isQuiesced"), "false");
		assertEquals(0, wait.finish(30).code());
	}
}
