/*
 * Runs the data tools through Main in a child JVM against the harness's ZooKeeper server, then
 * checks exit codes, printed ZOOKEEPER_DATA values and the nodes left behind. Most tests clear or
 * put their own nodes first, because the server and its tree persist across every test class in
 * the run.
 */
package com.ibm.zookeeper.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DataToolsTest extends ToolHarness {

	@Test
	void createNodeCreatesParentsThenSetsData() throws Exception {
		// Clearing first means the first CreateNode has to build the parents rather than find them
		// left from an earlier run. The second call shows that an existing node is overwritten,
		// not rejected.
		clear("/create");
		assertEquals(0, run("CreateNode", "/create/a/b", "first").code());
		assertEquals("first", get("/create/a/b"));
		assertEquals(0, run("CreateNode", "/create/a/b", "second").code());
		assertEquals("second", get("/create/a/b"));
	}

	@Test
	void setDataWritesThroughRegistryOrConnectString() throws Exception {
		clear("/set");
		assertEquals(0, run("SetData", "/set/a/b", "line1\nline2").code());
		// The newline in the argument is stored as a space, so "line1\nline2" reads back as "line1
		// line2".
		assertEquals("line1 line2", get("/set/a/b"));
		// In the four-argument form the connect string's /set chroot prefixes the path, so "/c"
		// lands at /set/c.
		assertEquals(0, run("SetData", "/c", "v", "none", "127.0.0.1:2181/set").code());
		assertEquals("v", get("/set/c"));
	}

	@Test
	void getDataPrintsValueOrNull() throws Exception {
		put("/get/a", "some data");
		assertEquals("some data", run("GetData", "/get/a").data());
		// A missing node prints the word null, and data() returns that text. A Java null would
		// instead mean there was no ZOOKEEPER_DATA line at all.
		assertEquals("null", run("GetData", "/get/missing").data());
		assertEquals("some data", run("GetData", "/a", "none", "127.0.0.1:2181/get").data());
	}

	@Test
	void deleteNodeRemovesNode() throws Exception {
		put("/delete/a", "x");
		assertEquals(0, run("DeleteNode", "/delete/a").code());
		assertNull(zk.exists("/delete/a", false));
	}

	@Test
	void pathExistsPrintsTrueOrFalse() throws Exception {
		put("/exists/a", "x");
		// The answer is capitalised as True or False, unlike the lowercase flags printed by other
		// tools.
		assertEquals("True", run("PathExists", "/exists/a").data());
		assertEquals("False", run("PathExists", "/exists/b").data());
	}

	@Test
	void getChildNodesPrintsCommaSeparatedChildren() throws Exception {
		put("/children/a", "x");
		put("/children/b/c", "x");
		String children = run("GetChildNodes", "/children").data();
		// Child order is not fixed, so either order passes.
		assertTrue(children.equals("a,b") || children.equals("b,a"), children);
		// A leaf prints an empty value rather than no value.
		assertEquals("", run("GetChildNodes", "/children/a").data());
		assertEquals("c", run("GetChildNodes", "/children/b", "none", "127.0.0.1:2181").data());
	}

	@Test
	void watchDataPrintsPresentDataOrWaitsForChange() throws Exception {
		put("/watch/a", "old");
		assertEquals("old", run("WatchData", "/watch/a", "10").data());
		// The extra arguments make the tool wait for a change. The four-second sleep gives it time
		// to connect and set its watch before the new value is put.
		Running watch = startTool("WatchData", "/watch/a", "30", "none", "true");
		Thread.sleep(4000);
		put("/watch/a", "new");
		Result result = watch.finish(30);
		assertEquals(0, result.code());
		assertEquals("new", result.data());
	}

	@Test
	void watchDataTimesOutOnMissingNode() throws Exception {
		assertEquals(1, run("WatchData", "/watch/missing", "2").code());
	}

	@Test
	void getLegacyWebSEALKeyReadsTheGivenEnsemble() throws Exception {
		put("/legacy/data/tam/key_exports/failoverkey", "key1");
		// The key is read under the chroot given, so here it comes from
		// /legacy/data/tam/key_exports/failoverkey.
		assertEquals("key1", run("GetLegacyWebSEALKey", "127.0.0.1:2181/legacy").data());
	}

	@Test
	void isMultiActivePrintsRegistryFlag() throws Exception {
		useMultiActiveRegistry();
		assertEquals("true", run("isMultiActive").data());
	}

	@Test
	void publishedSettingsAreReadBySide() throws Exception {
		clear("/registry");
		// Expected values come from stubs/registry.xml, which is laid before each test. Clearing
		// /registry first keeps an earlier publish from satisfying these checks.
		assertEquals(0, run("PublishRegistrySettings", "Web").code());
		assertEquals("web-7", get("/registry/by_component/Web/build"));
		assertEquals("10.0.0.2", get("/registry/by_host/" + hostname + "/Web/vip/values/B"));
		assertEquals("10.0.0.1", run("GetSettingByComponent", "Web", "vip").data());
		assertEquals("10.0.0.2", run("GetSettingByComponent", "Web", "vip", "B").data());
		assertEquals("8080", run("GetSettingByComponent", "Web", "port").data());
		assertEquals("secret", run("GetSettingByComponent", "Web", "admin_password").data());
	}

	@Test
	void unpublishedSettingFails() throws Exception {
		Result result = run("GetSettingByComponent", "Web", "never_published");
		assertEquals(1, result.code());
		// The message has two spaces after the colon, and the check matches them.
		assertTrue(result.out().contains("Error:  Failed to get setting"), result.out());
	}

	@Test
	void tooFewArgumentsPrintUsage() throws Exception {
		Result result = run("CreateNode", "/only/path");
		assertEquals(1, result.code());
		assertTrue(result.out().contains("Usage: <path> <data>"), result.out());
	}

	@Test
	void mainNamesUnknownTool() throws Exception {
		assertTrue(run("NoSuchTool").out().contains("Class NoSuchTool does not exist."));
	}
}
