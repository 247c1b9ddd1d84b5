package com.ibm.zookeeper.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.zookeeper.ZooKeeper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A second ZooKeeper server, a peer with a dynamic configuration, serves as zk1.cluster.test on
 * 127.0.0.2:2181. A hosts file points the names the tools look up at this machine and puts this
 * host in cluster.test.
 */
class EnsembleToolsTest extends ToolHarness {
	private static Path hosts;
	private static Running peer;
	private static ZooKeeper peerClient;

	@BeforeAll
	static void startPeer() throws Exception {
		Path dir = Files.createTempDirectory("peer");
		hosts = dir.resolve("hosts");
		Files.writeString(hosts, "127.0.0.1 zk1.cluster.example\n127.0.0.2 zk1.cluster.test\n127.0.0.3 "
				+ hostname.split("\\.")[0] + ".cluster.test " + hostname + "\n");
		Files.writeString(dir.resolve("myid"), "1");
		Files.writeString(dir.resolve("zoo.cfg"), "tickTime=2000\ninitLimit=10\nsyncLimit=5\ndataDir=" + dir
				+ "\nstandaloneEnabled=false\nreconfigEnabled=true\nadmin.enableServer=false\n"
				+ "server.1=zk1.cluster.test:2888:3888;127.0.0.2:2181\n");
		peer = start(List.of("-Djdk.net.hosts.file=" + hosts), "org.apache.zookeeper.server.quorum.QuorumPeerMain", dir.resolve("zoo.cfg").toString());
		peerClient = connect("127.0.0.2:2181");
	}

	@AfterAll
	static void stopPeer() throws Exception {
		peerClient.close();
		peer.process().destroy();
	}

	private static Result runWithHosts(String... args) throws Exception {
		// Tools here need the same hosts file, so they are started with it rather than through
		// run.
		return start(List.of("-Djdk.net.hosts.file=" + hosts), "com.ibm.zookeeper.client.Main", args).finish(60);
	}

	@Test
	void discoverConnectStringPrintsServersInThisDomain() throws Exception {
		assertEquals("zk1.cluster.test:2181", runWithHosts("DiscoverConnectString", "zk1.cluster.test:2181").data());
		// With no argument the tool fails with exit code 1.
		assertEquals(1, runWithHosts("DiscoverConnectString").code());
	}

	@Test
	void defaultConstructorDiscoversAndCachesEnsemble() throws Exception {
		useRegistry("<registry side=\"A\" baseTopologyName=\"MA1\" multiActive=\"false\" imageName=\"zk1\"><component name=\"MiddlewareZooKeeper\" build=\"zk-1\">"
				+ "<param id=\"discovery_hostname\" name=\"Discovery\" type=\"string\">zk1.cluster.test:2181</param></component></registry>");
		write("/etc/ll/cloud.xml", "<cloud name=\"c1\"/>");
		// The registry names side A and base topology MA1, so the discovered client works under
		// /MA1A on the peer, and the value is read back from there.
		assertEquals(0, runWithHosts("SetData", "/data/x", "discovered").code());
		assertEquals("discovered", new String(peerClient.getData("/MA1A/data/x", false, null)));
		String cloud = Files.readString(Path.of("/etc/ll/cloud.xml"));
		// Discovery writes the connect string into cloud.xml as a zookeeper element with a
		// millisecond timestamp.
		assertTrue(cloud.matches("(?s).*<cloud name=\"c1\">\\s*<zookeeper timestamp=\"\\d+\">zk1.cluster.test:2181</zookeeper>.*"), cloud);

		// A fresh cached connect string is used without asking again; a stale one is not
		put("/MA1A/data/x", "cached");
		write("/etc/ll/cloud.xml", "<cloud><zookeeper timestamp=\"" + System.currentTimeMillis() + "\">127.0.0.1:2181</zookeeper></cloud>");
		assertEquals("cached", runWithHosts("GetData", "/data/x").data());
		write("/etc/ll/cloud.xml", "<cloud><zookeeper timestamp=\"1\">127.0.0.1:2181</zookeeper></cloud>");
		// A timestamp of 1 counts as stale, so the tool discovers the peer again and reads the
		// peer's value.
		assertEquals("discovered", runWithHosts("GetData", "/data/x").data());
	}

	@Test
	void copyGKSettingsCopiesBothSides() throws Exception {
		clear("/gatekeeper");
		for (String side : new String[] {"A", "B"}) {
			clear("/side" + side);
			clear("/MA1" + side);
			put("/side" + side + "/gatekeeper", "gk" + side);
			put("/side" + side + "/gatekeeper/app/data/value", "data" + side);
			put("/side" + side + "/gatekeeper/app", "app" + side);
			put("/side" + side + "/gatekeeper/app/enums/value", "enums" + side);
			put("/side" + side + "/gatekeeper/applications", "apps" + side);
		}
		assertEquals(0, run("CopyGKSettingsToMultiActive", "127.0.0.1:2181", "MA1", "127.0.0.1:2181/sideA", "127.0.0.1:2181/sideB").code());
		for (String side : new String[] {"A", "B"}) {
			assertEquals("gk" + side, get("/MA1" + side + "/gatekeeper"));
			assertEquals("app" + side, get("/MA1" + side + "/gatekeeper/app"));
			assertEquals("data" + side, get("/MA1" + side + "/gatekeeper/app/data/value"));
			assertEquals("enums" + side, get("/MA1" + side + "/gatekeeper/app/enums/value"));
		}
		// The root /gatekeeper/applications is expected to hold side B's value.
		assertEquals("appsB", get("/gatekeeper/applications"));
	}

	@Test
	void copyLUKSKeysCopiesRootKeysOfBothSides() throws Exception {
		put("/luksA/LUKS_a", "keyA");
		put("/luksA/other", "x");
		put("/luksB/LUKS_b", "keyB");
		assertEquals(0, run("CopyLUKSKeysToMultiActive", "127.0.0.1:2181", "127.0.0.1:2181/luksA", "127.0.0.1:2181/luksB").code());
		assertEquals("keyA", get("/LUKS_a"));
		assertEquals("keyB", get("/LUKS_b"));
		// Only root children with the LUKS_ prefix are copied, so "other" stays behind.
		assertNull(get("/other"));
	}

	@Test
	void driverPrintsNextChange() throws Exception {
		put("/status/flip/node1.cluster.example/isQuiesced", "false");
		Running driver = start(List.of("-Djdk.net.hosts.file=" + hosts), "com.ibm.zookeeper.client.Main", "Driver");
		// The sleep lets Driver start watching before the flag changes. Driver must then print the
		// new data and exit within 30 seconds.
		Thread.sleep(4000);
		put("/status/flip/node1.cluster.example/isQuiesced", "true");
		assertTrue(driver.finish(30).out().contains("Data: true"));
	}
}
