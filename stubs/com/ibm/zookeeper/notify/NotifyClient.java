/*
 * Stand-in for the platform's notify client, the separate program on each server that holds
 * ephemeral znodes for ZooKeeperClient in a session of its own. Written from ZooKeeperClient's
 * side of the exchange: it answers the request files in /etc/zookeeperc/mutex/ and creates the
 * NON_SEQUENTIAL ephemeral_znode elements of /etc/zookeeperc/configuration.xml.
 *
 * Usage: java -cp <jar and lib> com.ibm.zookeeper.notify.NotifyClient <connectString>
 */
package com.ibm.zookeeper.notify;

import static org.apache.zookeeper.ZooDefs.Ids.OPEN_ACL_UNSAFE;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.nio.channels.FileLock;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.KeeperException.NoNodeException;
import org.apache.zookeeper.KeeperException.NodeExistsException;
import org.apache.zookeeper.ZooKeeper;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NotifyClient {
	private static final String notifyClientConfigFile = "/etc/zookeeperc/configuration.xml";
	private static final String ephemeralMutexFolder = "/etc/zookeeperc/mutex/";
	private static final String ephemeralMutexLock = "/etc/zookeeperc/mutexLock";
	private ZooKeeper zclient;

	public NotifyClient(String connectString) throws Exception {
		this.zclient = new ZooKeeper(connectString, 10000, event -> {});
	}

	public static void main(String[] args) throws Exception {
		NotifyClient client = new NotifyClient(args[0]);
		new File(ephemeralMutexFolder).mkdirs();
		while (true) {
			try {
				client.answerMutexRequests();
				client.createEphemeralNodes();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Thread.sleep(1000);
		}
	}

	// Answers each pending request file with "success" once its change is made in ZooKeeper
	private void answerMutexRequests() throws Exception {
		try (RandomAccessFile file = new RandomAccessFile(ephemeralMutexLock, "rw"); FileLock lock = file.getChannel().lock()) {
			File[] requests = new File(ephemeralMutexFolder).listFiles();
			for (File request : requests == null ? new File[0] : requests) {
				String[] command = new String(Files.readAllBytes(request.toPath())).split(" ", 2);
				if (command.length < 2)
					continue;
				if (command[0].equals("requestEphemeralMutex")) {
					try {
						this.zclient.create(command[1], InetAddress.getLocalHost().getHostName().getBytes(), OPEN_ACL_UNSAFE, CreateMode.EPHEMERAL);
					} catch (NodeExistsException e) {
						// Another holder has the mutex: the request waits
						continue;
					}
				} else if (command[0].equals("releaseEphemeralMutex")) {
					try {
						this.zclient.delete(command[1], -1);
					} catch (NoNodeException e) {
						// Nothing left to release
					}
				} else
					continue;
				Files.write(request.toPath(), "success".getBytes());
			}
		}
	}

	private void createEphemeralNodes() throws Exception {
		NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(notifyClientConfigFile)).getElementsByTagName("ephemeral_znode");
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			String path = element.getAttribute("parent") + "/" + element.getAttribute("node");
			if ("NON_SEQUENTIAL".equals(element.getAttribute("mode")) && this.zclient.exists(path, false) == null)
				this.zclient.create(path, element.getTextContent().getBytes(), OPEN_ACL_UNSAFE, CreateMode.EPHEMERAL);
		}
	}
}
