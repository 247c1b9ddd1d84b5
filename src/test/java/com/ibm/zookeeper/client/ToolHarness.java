/*
 * Gives each test class one shared in-JVM ZooKeeper server, a direct client for setting up and
 * checking nodes, and a way to run tools as separate processes and collect their exit code and
 * output. The server, client and host names are static; the factory guard makes later @BeforeAll
 * calls return at once, so they are set up only once. The registry and configuration files are
 * rewritten from the stubs folder before each test. A test sets nodes with put, starts a tool with
 * run or startTool, then checks the Result's code, its data() value or the nodes the tool left.
 */
package com.ibm.zookeeper.client;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.Watcher.Event.KeeperState;
import org.apache.zookeeper.ZKUtil;
import org.apache.zookeeper.ZooDefs.Ids;
import org.apache.zookeeper.ZooKeeper;
import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts a ZooKeeper server on 127.0.0.1:2181 in this JVM, lays the registry and the notify
 * client's configuration in their fixed places, and runs tools as a user does, through Main in
 * a child JVM.
 */
abstract class ToolHarness {
	static final String REGISTRY_FILE = "/etc/ll/registry.xml";
	static final String CONFIGURATION_FILE = "/etc/zookeeperc/configuration.xml";
	/**
	 * Falls back to this JVM's own class path when the surefire property is unset.
	 */
	static final String CLASSPATH = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
	/**
	 * Set once in startServer. Flip paths use the canonical name, and activation paths use this
	 * plain one.
	 */
	static String hostname;
	static String canonicalHostname;
	static ZooKeeper zk;
	private static ServerCnxnFactory factory;

	record Result(int code, String out) {
		// The value of the last ZOOKEEPER_DATA= line, without END_DATA
		String data() {
			String data = null;
			for (String line : this.out.split("\n"))
				if (line.startsWith("ZOOKEEPER_DATA="))
					data = line.substring("ZOOKEEPER_DATA=".length()).replaceAll("END_DATA$", "");
			return data;
		}
	}

	@BeforeAll
	static void startServer() throws Exception {
		// JUnit runs this for each subclass, and the static factory keeps later classes from
		// binding port 2181 again.
		if (factory != null)
			return;
		File dataDir = Files.createTempDirectory("zookeeper").toFile();
		// Allows up to 100 client connections; the server below gets a 2000 ms tick time.
		factory = ServerCnxnFactory.createFactory(new InetSocketAddress("127.0.0.1", 2181), 100);
		factory.startup(new ZooKeeperServer(dataDir, dataDir, 2000));
		zk = connect("127.0.0.1:2181");
		hostname = InetAddress.getLocalHost().getHostName();
		canonicalHostname = InetAddress.getLocalHost().getCanonicalHostName();
	}

	@BeforeEach
	void layFiles() throws IOException {
		// Each test starts from the shipped registry and configuration, so edits made by an
		// earlier test never carry over.
		useRegistry(stubRegistry());
		write(CONFIGURATION_FILE, Files.readString(Path.of("stubs/configuration.xml")));
	}

	static ZooKeeper connect(String connectString) throws Exception {
		CountDownLatch connected = new CountDownLatch(1);
		// Uses a 10-second session timeout. The watcher releases the latch on the first
		// SyncConnected event.
		ZooKeeper client = new ZooKeeper(connectString, 10000, event -> {
			if (event.getState() == KeeperState.SyncConnected)
				connected.countDown();
		});
		// Fails the test if no connection comes within 30 seconds.
		if (!connected.await(30, TimeUnit.SECONDS))
			fail("No ZooKeeper server at " + connectString);
		return client;
	}

	static void write(String file, String text) throws IOException {
		Files.createDirectories(Path.of(file).getParent());
		Files.writeString(Path.of(file), text);
	}

	static void useRegistry(String xml) throws IOException {
		write(REGISTRY_FILE, xml);
	}

	// The registry that stubs/ ships for users to copy into place
	static String stubRegistry() throws IOException {
		return Files.readString(Path.of("stubs/registry.xml"));
	}

	static void useMultiActiveRegistry() throws IOException {
		useRegistry(stubRegistry().replace("multiActive=\"false\"", "multiActive=\"true\""));
	}

	// Sets the node's data, creating it and its parents
	static void put(String path, String data) throws Exception {
		String partial = "";
		// The path must start with a slash. For example, "/a/b" gives parts a and b, creating /a
		// and then /a/b with no data and skipping any that already exist.
		for (String part : path.substring(1).split("/")) {
			partial += "/" + part;
			try {
				zk.create(partial, null, Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
			} catch (KeeperException.NodeExistsException e) {}
		}
		// Version -1 sets the data whatever the node's current version.
		zk.setData(path, data.getBytes(), -1);
	}

	// The node's data, or null when the node is absent
	static String get(String path) throws Exception {
		try {
			return new String(zk.getData(path, false, null));
		} catch (KeeperException.NoNodeException e) {
			return null;
		}
	}

	static void clear(String path) throws Exception {
		// Checking first lets a test clear a path that may not exist.
		if (zk.exists(path, false) != null)
			ZKUtil.deleteRecursive(zk, path);
	}

	// A tool or program started in a child JVM, its output going to a file
	record Running(Process process, File out) {
		Result finish(long seconds) throws Exception {
			if (!this.process.waitFor(seconds, TimeUnit.SECONDS)) {
				// A hung process is killed before the failure, and its output so far goes into the
				// message.
				this.process.destroyForcibly();
				fail("Timed out; output: " + Files.readString(this.out.toPath()));
			}
			return new Result(this.process.exitValue(), Files.readString(this.out.toPath()));
		}
	}

	static Result run(String... args) throws Exception {
		// Waits at most 60 seconds for the tool to finish.
		return startTool(args).finish(60);
	}

	static Running startTool(String... args) throws IOException {
		return start(List.of(), "com.ibm.zookeeper.client.Main", args);
	}

	static Running start(List<String> jvmArgs, String mainClass, String... args) throws IOException {
		List<String> command = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", CLASSPATH));
		command.addAll(jvmArgs);
		command.add(mainClass);
		command.addAll(Arrays.asList(args));
		File out = File.createTempFile("tool", ".out");
		out.deleteOnExit();
		// Standard error is merged into the output file, so Result.out holds both streams.
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out);
		// The older ifconfig's stand-in goes first on PATH, as the README tells a user
		builder.environment().put("PATH", Path.of("stubs/bin").toAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
		return new Running(builder.start(), out);
	}
}
