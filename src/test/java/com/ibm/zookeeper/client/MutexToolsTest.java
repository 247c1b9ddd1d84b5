/*
 * Checks the mutex and sequential-node tools while a NotifyClient process runs against the harness
 * server; it is started once for the class and destroyed after it. Mutex nodes hold the holder's
 * host name. Most tests run tools as child processes, but one drives ZooKeeperClient directly to
 * control its timing.
 */
package com.ibm.zookeeper.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.Inet4Address;
import java.net.NetworkInterface;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MutexToolsTest extends ToolHarness {
	private static Running notifyClient;

	@BeforeAll
	static void startNotifyClient() throws Exception {
		notifyClient = start(List.of(), "com.ibm.zookeeper.notify.NotifyClient", "127.0.0.1:2181");
	}

	@AfterAll
	static void stopNotifyClient() {
		notifyClient.process().destroy();
	}

	@Test
	void requestMutexWaitsUntilReleased() throws Exception {
		clear("/locks/m1");
		// The first request takes the free mutex at once and writes this host's name. A second
		// request from the same host still blocks until the mutex is released.
		assertEquals(0, run("RequestMutex", "/locks/m1").code());
		assertEquals(hostname, get("/locks/m1"));
		Running second = startTool("RequestMutex", "/locks/m1");
		Thread.sleep(4000);
		assertTrue(second.process().isAlive());
		assertEquals(0, run("ReleaseMutex", "/locks/m1").code());
		assertEquals(0, second.finish(30).code());
		// After release, the waiting process takes the mutex, so the node holds the host name
		// again. The second release deletes the node.
		assertEquals(hostname, get("/locks/m1"));
		run("ReleaseMutex", "/locks/m1");
		assertNull(zk.exists("/locks/m1", false));
	}

	@Test
	void ephemeralMutexComesAndGoes() throws Exception {
		assertEquals(0, run("RequestEphemeralMutex", "/locks/e1").code());
		// A non-zero ephemeral owner shows that the node is tied to a session rather than
		// persistent.
		assertTrue(zk.exists("/locks/e1", false).getEphemeralOwner() != 0);
		assertEquals(0, run("ReleaseEphemeralMutex", "/locks/e1").code());
		assertNull(zk.exists("/locks/e1", false));
	}

	@Test
	void sequentialStaticEphemeralNodesTakeTheNextFreeNumber() throws Exception {
		clear("/topology/seq");
		assertEquals("/topology/seq/1", run("CreateSequentialStaticEphemeralNodes", "/topology/seq").data());
		assertEquals(hostname, get("/topology/seq/1/hostname"));
		assertEquals(0, run("WaitForServerActivation", "/topology/seq/1", "30").code());
		// Needs an eth0 interface with an IPv4 address. Its first such address is what the tool is
		// expected to write.
		String eth0 = NetworkInterface.getByName("eth0").inetAddresses().filter(a -> a instanceof Inet4Address).findFirst().get().getHostAddress();
		assertEquals(eth0, get("/topology/seq/1/front_end"));
		assertEquals(eth0, get("/topology/seq/1/back_end"));
		assertEquals(eth0, get("/topology/seq/1/management"));
		// Number 1 is now taken, so the next call returns 2.
		assertEquals("/topology/seq/2", run("CreateSequentialStaticEphemeralNodes", "/topology/seq").data());
	}

	@Test
	void hostnameAfterForcedReleaseLeavesTheNextHoldersMutex() throws Exception {
		clear("/topology/late");
		clear("/data/mutex__topology_late");
		ZooKeeperClient client = new ZooKeeperClient("127.0.0.1:2181");
		// Nothing registers the hostname in debug mode, so the mutex is forced free after 10 seconds
		client.enableDebug();
		assertEquals("/topology/late/1", client.createSequentialStaticEphemeralNodes("/topology/late"));
		// Another host is made to hold the mutex for /topology/late while this client's hostname
		// step is pending. After close, that value must be untouched.
		put("/data/mutex__topology_late", "other.example");
		put("/topology/late/1/hostname", "late.example");
		Thread.sleep(3000);
		client.close();
		assertEquals("other.example", get("/data/mutex__topology_late"));
	}

	@Test
	void findEphemeralNodeFindsThisHost() throws Exception {
		clear("/ephemeral/find");
		put("/ephemeral/find/1/hostname", "other.example");
		// Node 2 has no hostname child and node 1 names another host, so node 3 is the match.
		put("/ephemeral/find/2", "null");
		put("/ephemeral/find/3/hostname", hostname);
		assertEquals("/ephemeral/find/3", run("FindEphemeralNode", "/ephemeral/find").data());
	}

	@Test
	void getEphemeralNodesListsOrdering() throws Exception {
		put("/ephemeral/list/ordering/node1", "x");
		// The tool lists the children of the given path's ordering node, printed in brackets.
		assertEquals("[node1]", run("GetEphemeralNodes", "/ephemeral/list").data());
	}
}
