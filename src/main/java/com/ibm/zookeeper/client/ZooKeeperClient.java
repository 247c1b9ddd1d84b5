package com.ibm.zookeeper.client;

import static org.apache.zookeeper.ZooDefs.Ids.OPEN_ACL_UNSAFE;

import com.ibm.lotusLive.registry.DecryptException;
import com.ibm.lotusLive.registry.RegistryParser;
import com.ibm.lotusLive.registry.SettingNotFoundException;
import com.ibm.lotusLive.registry.utils.MetaComponent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.KeeperException.ConnectionLossException;
import org.apache.zookeeper.KeeperException.NoNodeException;
import org.apache.zookeeper.KeeperException.NodeExistsException;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.Watcher.Event.EventType;
import org.apache.zookeeper.ZooKeeper;
import org.apache.zookeeper.ZooKeeper.States;
import org.apache.zookeeper.data.Stat;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ZooKeeperClient implements Watcher {	
	private static final String registryComponent = "MiddlewareZooKeeper";
	private String registryZNodeByComponent = "/registry/by_component";
	private String registryZNodeByHost = "/registry/by_host";
	private static final String notifyClientConfigFile = "/etc/zookeeperc/configuration.xml";
	private static final String cloudFile = "/etc/ll/cloud.xml";
	private static final String ephemeralMutexFolder = "/etc/zookeeperc/mutex/";
	private static final String ephemeralMutexLock = "/etc/zookeeperc/mutexLock";
	private Document cloudDom = null;
	private String connectString = null;
	private RegistryParser registryParser = null;
	private ZooKeeper zclient;
	private String watchData = null;
	private String watchPath = null;
	private static final Logger logger = Logger.getLogger(ZooKeeperClient.class.getName());
	private static boolean retry = false;
	private static int retryDelay = 2 * 1000; // Retry delay in milliseconds
	private String dataCenterType = null;
	private boolean isMultiActive = false;
	private boolean isZKServerSide0 = false;
	private String baseTopologyName = null;
	private String side = null;
	private boolean debug = false;	
	private static Map<String, String> cache = new HashMap<String, String>();
	
	//------------------------- Required Methods and Classes -----------------------------
	
	public ZooKeeperClient() throws IOException, SettingNotFoundException {
		this.registryParser = new RegistryParser();
		
		this.zclient = new ZooKeeper(this.getConnectString(this.registryParser, this), 10000, this);
		logger.info("Established ZooKeeper connection in constructor ZooKeeperClient().  State: " + this.zclient.getState().toString());
		
		this.registryZNodeByHost = this.registryZNodeByHost.concat("/" + InetAddress.getLocalHost().getHostName());
		
		try {
			this.dataCenterType = this.registryParser.getSetting(registryComponent, "data_center_type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		this.isZKServerSide0 = this.isZKServerSide0();
		this.isMultiActive = this.isMultiActive();
		this.side = this.registryParser.getSide();
		this.baseTopologyName = this.registryParser.getBaseTopologyName();
	}
	
	public ZooKeeperClient(String connectString) throws IOException, SettingNotFoundException {
		this.connectString = connectString;
		this.zclient = new ZooKeeper(this.connectString, 10000, this);
		logger.info("Established ZooKeeper connection in constructor ZooKeeperClient(String connectString).  State: " + this.zclient.getState().toString());
		
		this.registryZNodeByHost = this.registryZNodeByHost.concat("/" + InetAddress.getLocalHost().getHostName());
		
		this.isZKServerSide0 = false;
		this.isMultiActive = false;
		this.side = null;
		this.baseTopologyName = null;
	}
	
	public ZooKeeperClient(String connectString, String baseTopologyName, String side, boolean isZKServerSide0, boolean isMultiActive) throws IOException, SettingNotFoundException {
		super();
		
		BasicConfigurator.configure();
		logger.setLevel(Level.INFO);
		Logger.getRootLogger().setLevel(Level.ERROR);
		
		this.connectString = connectString;
		this.zclient = new ZooKeeper(this.connectString, 10000, this);
		logger.info("Established ZooKeeper connection in constructor ZooKeeperClient(String connectString, String baseToppologyName, String side, boolean isZKServerSide0, boolean isMultiActive).  State: " + this.zclient.getState().toString());
		
		this.registryZNodeByHost = this.registryZNodeByHost.concat("/" + InetAddress.getLocalHost().getHostName());
		
		this.isZKServerSide0 = isZKServerSide0;
		this.isMultiActive = isMultiActive;
		this.side = side;
		this.baseTopologyName = baseTopologyName;
	}
	
	public ZooKeeper getConnection() {
		return this.zclient;
	}

	public void close() {
		try {
			this.zclient.close();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public void enableDebug() {
		this.debug = true;
	}
	
	public void disableDebug() {
		this.debug = false;
	}
	
	public void reconnect() {
		States state = this.zclient.getState();
		while (state.isAlive() && !state.isConnected()) {
			logger.info("ZooKeeper client is Alive. Waiting for it to reach a Connected state.");
			try {Thread.sleep(1 * 1000);} catch (InterruptedException e) {}
			state = this.zclient.getState();
		}
		if (!state.isAlive()) {
			logger.info("ZooKeeper client is Dead. Re-establishing with connect string: " + this.connectString);
			this.close();
			while (!state.isAlive())
				try {
					this.zclient = new ZooKeeper(this.connectString, 10000, this);
					state = this.zclient.getState();
				} catch (IOException e) {
					logger.warn("IOException while attempting to re-establish a living connection to ZooKeeper.  Retrying...", e);
					try {Thread.sleep(10 * 1000);} catch (InterruptedException x) {}
				}
			this.reconnect();
		}
	}
	
	//-------------------------------- Mutex Methods -------------------------------------
	
	/**
	 * Attempts to obtain an exclusive mutex at the given non-multi-up ZooKeeper path.
	 * WARNING:  This method will block indefinitely until the mutex is released.
	 * 
	 * @param relativePath The path at which to create the mutex
	 */
	public void requestSide0Mutex(String relativePath) {
		this.requestMutex(relativePath, this.baseTopologyName);
	}
	
	/**
	 * Attempts to obtain an exclusive mutex at the given ZooKeeper path.
	 * WARNING:  This method will block indefinitely until the mutex is released.
	 * 
	 * @param relativePath The path at which to create the mutex
	 */
	public void requestMutex(String relativePath) {
		this.requestMutex(relativePath, null);
	}
	
	/**
	 * Attempts to obtain an exclusive mutex at the given ZooKeeper path.
	 * WARNING:  This method will block indefinitely until the mutex is released.
	 * 
	 * @param relativePath The path at which to create the mutex
	 * @param cloudName The name of the multi-up cloud at which to create the mutex or null for non-multi-up paths
	 */
	public void requestMutex(String relativePath, String cloudName) {
		String path = this.getPath(relativePath, cloudName);
		this._updateActivationStatus("Requesting mutex at path " + path);
		this.createFullPath(path, 1);
		while (true) {
			try {
				logger.info("Requesting mutex at path: " + path);
				this.zclient.create(path, InetAddress.getLocalHost().getHostName().getBytes(), OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
				break;
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while attempting to request mutex.  Retrying...");
				this.reconnect();
			} catch (NodeExistsException e) {
				logger.warn("NodeExistsException while attempting to request mutex at path " + path + ".  Waiting for release...");
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while attempting to request mutex.  Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in requestMutex()");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
		}
		this._updateActivationStatus("Mutex received at path " + path);
	}
	
	/**
	 * Attempts to release the exclusive mutex previously obtained at a given path in a non-multi-up cloud
	 * 
	 * @param relativePath The path at which to release the mutex
	 */
	public void releaseSide0Mutex(String relativePath) {
		this.releaseMutex(relativePath, this.baseTopologyName);
	}
	
	/**
	 * Attempts to release the exclusive mutex previously obtained at a given path
	 * 
	 * @param relativePath The path at which to release the mutex
	 */
	public void releaseMutex(String relativePath) {
		this.releaseMutex(relativePath, null);
	}
	
	/**
	 * Attempts to release the exclusive mutex previously obtained at a given path
	 * 
	 * @param relativePath The path at which to release the mutex
	 * @param cloudName The name of the multi-up cloud or null for non-multi-up paths
	 */
	public void releaseMutex(String relativePath, String cloudName) {
		logger.debug("In releasing mutex at path: " + relativePath);
		String path = this.getPath(relativePath, cloudName);
		this._updateActivationStatus("Releasing mutex at path " + path);
		while (true) {
			try {
				logger.info("Releasing mutex at path: " + path);
				if (this.zclient.exists(path, false) != null) {
					String[] pathSplit = path.split("/");
					String parentPath = "";
					String child = pathSplit[pathSplit.length -1];
					for (int i = 0; i < pathSplit.length - 1; i++)
						if (!pathSplit[i].equals(""))
							parentPath = parentPath.concat("/" + pathSplit[i]);
					if (parentPath.equals(""))
						parentPath = "/";
					if (zclient.getChildren(parentPath, false).contains(child))
						this.zclient.delete(path, -1);
				}
				else
					logger.info("Path " + path + " does not exist");
				break;
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while attempting to release mutex.  Retrying...");
				this.reconnect();
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while attempting to release mutex.  Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in releaseMutex()");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
		}
		this._updateActivationStatus("Mutex released at path " + path);
	}
	
	private File writeEphemeralMutexFile(String contents) throws IOException {
		File ephemeralMutexFile = new File(ephemeralMutexFolder + UUID.randomUUID().toString());
		logger.info("Submitting ephemeral mutex change request to Notify client using communication file " + ephemeralMutexFile + " and contents " + contents);

		@SuppressWarnings("resource")
		RandomAccessFile file = new RandomAccessFile(ephemeralMutexLock, "rw");
		FileChannel channel = file.getChannel();
		try {
			FileLock lock = null;
			while (lock == null) {
				lock = channel.tryLock();
				if (lock != null) {
					FileOutputStream fos = new FileOutputStream(ephemeralMutexFile);
					try {
						fos.write(contents.getBytes());
						fos.flush();
						fos.close();
						ephemeralMutexFile.setReadable(true, false);
						ephemeralMutexFile.setWritable(true, false);
					} catch (IOException e) {
						try { fos.close(); } catch (IOException x) {}
						ephemeralMutexFile.delete();
						throw e;
					}
					finally
					{
						lock.release();
					}
				}
			}
		}
		finally
		{
			channel.close();
			file.close();
		}
		return ephemeralMutexFile;
	}
	
	private String getAndDestroyEphemeralMutexResult(File ephemeralMutexFile, String originalRequest) throws IOException {
		String content = null;
		logger.info("Watching ephemeral mutex request file for updates: " + ephemeralMutexFile);
		try {
			while (content == null) {
				@SuppressWarnings("resource")
				RandomAccessFile file = new RandomAccessFile(ephemeralMutexLock, "rw");
				FileChannel channel = file.getChannel();
				try {
					FileLock lock = null;
					while (lock == null) {
						lock = channel.tryLock();
						if (lock != null) {
							try {
								BufferedReader bfr = new BufferedReader(new FileReader(ephemeralMutexFile));
								StringBuffer contents = new StringBuffer();
								char[] buffer = new char[2048];
								int read;
								try {
									while ((read = bfr.read(buffer)) != -1)
										contents.append(buffer, 0, read);
								}
								finally {
									bfr.close();
								}

								String retrievedContent = contents.toString();
								if (!originalRequest.equals(retrievedContent))
									content = retrievedContent;
							}
							finally
							{
								lock.release();
							}
						}
					}
				}
				finally
				{
					channel.close();
					file.close();
				}

				if (content == null) {
					try {
						logger.info("No updated content. Sleeping for " + retryDelay + " in getAndDestroyEphemeralMutexResult(" + ephemeralMutexFile + ", " + originalRequest + ")");
						Thread.sleep(retryDelay);
					} catch (InterruptedException e) {}
				}
			}
		}
		finally {
			ephemeralMutexFile.delete();
		}
		return content;
	}
	
	/**
	 * Attempts to obtain an exclusive mutex at the given non-multi-up ZooKeeper path.
	 * 
	 * @param relativePath The path at which to create the mutex
	 * @throws IOException
	 */
	public void requestSide0EphemeralMutex(String relativePath) throws IOException {
		this.requestEphemeralMutex(relativePath, this.baseTopologyName);
	}
	
	/**
	 * Attempts to obtain an exclusive mutex at the given ZooKeeper path.
	 * 
	 * @param relativePath The path at which to create the mutex
	 * @throws IOException
	 */
	public void requestEphemeralMutex(String relativePath) throws IOException {
		this.requestEphemeralMutex(relativePath, null);
	}
	
	/**
	 * Attempts to obtain an exclusive mutex at the given ZooKeeper path.
	 * 
	 * @param relativePath The path at which to create the mutex
	 * @param cloudName The name of the multi-up cloud at which to create the mutex or null for non-multi-up paths
	 * @throws IOException
	 */
	public void requestEphemeralMutex(String relativePath, String cloudName) throws IOException {
		String path = this.getPath(relativePath, cloudName);
		this._updateActivationStatus("Requesting ephemeral mutex at path " + path);
		this.createFullPath(path, 1);
		String originalRequest = "requestEphemeralMutex " + path;
		File ephemeralMutexFile = this.writeEphemeralMutexFile(originalRequest);
		String result = this.getAndDestroyEphemeralMutexResult(ephemeralMutexFile, originalRequest);
		if (!"success".equals(result))
			throw new IOException("Ephemeral mutex request has failed.");
		this._updateActivationStatus("Ephemeral Mutex received at path " + path);
	}
	
	/**
	 * Attempts to release the exclusive mutex previously obtained at a given path in a non-multi-up cloud
	 * 
	 * @param relativePath The path at which to release the mutex
	 * @throws IOException
	 */
	public void releaseSide0EphemeralMutex(String relativePath) throws IOException {
		this.releaseEphemeralMutex(relativePath, this.baseTopologyName);
	}
	
	/**
	 * Attempts to release the exclusive mutex previously obtained at a given path
	 * 
	 * @param relativePath The path at which to release the mutex
	 * @throws IOException
	 */
	public void releaseEphemeralMutex(String relativePath) throws IOException {
		this.releaseEphemeralMutex(relativePath, null);
	}
	
	/**
	 * Attempts to release the exclusive mutex previously obtained at a given path
	 * 
	 * @param relativePath The path at which to release the mutex
	 * @param cloudName The name of the multi-up cloud or null for non-multi-up paths
	 * @throws IOException
	 */
	public void releaseEphemeralMutex(String relativePath, String cloudName) throws IOException {
		String path = this.getPath(relativePath, cloudName);
		this._updateActivationStatus("Releasing ephemeral mutex at path " + path);
		String originalRequest = "releaseEphemeralMutex " + path;
		File ephemeralMutexFile = this.writeEphemeralMutexFile(originalRequest);
		String result = this.getAndDestroyEphemeralMutexResult(ephemeralMutexFile, originalRequest);
		if (!"success".equals(result))
			throw new IOException("Ephemeral mutex release has failed.");
		this._updateActivationStatus("Ephemeral Mutex released at path " + path);
	}
	
	//---------------------------------------------------------------------------------
	
	
	// This method returns the zookeeper path to all registered components
	private String getRegistryZNodeByComponent() {
		return this.registryZNodeByComponent;
	}
	
	// This method returns the zookeeper path to the settings for a registered host
	private String getRegistryZNodeByHost() {
		return this.registryZNodeByHost;
	}

	//-------------------------------- Property Methods -------------------------------------
	
	/**
	 * Attempts to extract a list of ZooKeeper endpoints from the provided registry and
	 * returns is as a comma delimited string.
	 * 
	 * @param registryParser An instance of the RegistryParser utility class
	 * @param zkClient The client whose cached cloud document and connect string are used and updated, or null
	 * @return The connect string of the extracted endpoints or null if no hosts are defined
	 * @throws SettingNotFoundException
	 */
	public static String getConnectString(RegistryParser registryParser, ZooKeeperClient zkClient) throws SettingNotFoundException {
		String connectString = null;
		String discoveryHostname = null;
		try {
			discoveryHostname = registryParser.getSetting(registryComponent, "discovery_hostname");
		} catch (Exception e) {
			logger.warn("Discovery hostname not defined");
		}
		if (discoveryHostname != null) {
			Document dom = null;
			if (zkClient != null && zkClient.cloudDom != null)
				dom = zkClient.cloudDom;
			else {
				DocumentBuilder docBuilder;
				try {
					docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					try {
						dom = docBuilder.parse(new File(cloudFile));
						if (zkClient != null)
							zkClient.cloudDom = dom;
					} catch (IOException | SAXException e) {}
				} catch (ParserConfigurationException e) {}
			}
			logger.info("Retrieving ZooKeeper connect string from " + cloudFile + "...");
			if (dom != null) {
				NodeList elements = dom.getElementsByTagName("zookeeper");
				if (elements.getLength() > 0) {
					Node element = elements.item(0);
					Node timestamp = element.getAttributes().getNamedItem("timestamp");
					if (System.currentTimeMillis() - Long.parseLong(timestamp.getTextContent()) < (7 * 24 * 60 * 60 * 1000)) // 7 days in milliseconds
						connectString = element.getTextContent();
					else
						// Remove stale zookeeper element
						element.getParentNode().removeChild(element);
				}
			}
			
			if (connectString == null) {
				logger.info("Cloud file did not have a valid connect string. Retrieving ZooKeeper connect string from discovery hostname " + discoveryHostname + "...");
				connectString = discoverConnectString(discoveryHostname, dom);
			}
		}
		else {
			logger.info("Retrieving ZooKeeper connect string from " + notifyClientConfigFile + "...");
			try {
				connectString = registryParser.getSetting(registryComponent, "server1_hostname") + ":2181";
			} catch (Exception e) {
				logger.error("Failed to retrieve server1_hostname from MiddlwareZooKeeper registry");
				e.printStackTrace();
			}
			try {
				String temp = registryParser.getSetting(registryComponent, "server2_hostname");
				if (temp != null)
					connectString = connectString.concat("," + temp + ":2181");
				temp = registryParser.getSetting(registryComponent, "server3_hostname");
				if (temp != null)
					connectString = connectString.concat("," + temp + ":2181");
			} catch (Exception e) {}
		}
		if (zkClient != null)
			zkClient.connectString = connectString;
		
		logger.info("Connect string: " + connectString);
		return connectString;
	}
	
	public static String discoverConnectString(String discoveryHostname, Document doc) {
		String connectString = null;
		try {
			String localhost = InetAddress.getLocalHost().getCanonicalHostName();
			String localhostSplit[] = localhost.split("\\.", 2);
			
			if (localhostSplit.length == 2) {
				Pattern pattern = Pattern.compile("^server\\.\\d+=([\\w-]+)\\.([\\w-.]+):");
				EmptyWatcher watcher = new EmptyWatcher();
				try {
					StringBuilder sb = new StringBuilder();
					logger.info("Attempting discovery of ZooKeeper ensemble configuration data from: " + discoveryHostname);
					ZooKeeper client = new ZooKeeper(discoveryHostname, 10 * 1000, watcher);
					byte[] configBytes = null;
					String configString = null;
					int count = 0;
					while (configString == null && (retry || count < 3)) {
						try {
							configBytes = client.getConfig(watcher, null);
							configString = new String(configBytes);
							String[] configSplit = configString.split("\\s+");
							for (String configSpace : configSplit) {
								Matcher matcher = pattern.matcher(configSpace);
								if (matcher.find()) {
									String server = matcher.group(1);
									String domain = matcher.group(2);
									if (domain.endsWith(localhostSplit[1]))
										sb.append("," + server + "." + domain + ":2181");
								}
							}
						} catch (ConnectionLossException e) {
							logger.info("ConnectionLossException while attempting to get configuration data. Attempt counter: " + count + " . Permanent retry condition: " + retry);
						} catch (IllegalArgumentException e) {
							logger.info("IllegalArgumentException while attempting to get configuration data. Attempt counter: " + count + " . Permanent retry condition: " + retry);
						} catch (InterruptedException e) {
							logger.info("InterruptedException while attempting to get configuration data. Attempt counter: " + count + " . Permanent retry condition: " + retry);
						}
						try {Thread.sleep(retryDelay);} catch (InterruptedException e) {}
						count++;
					}
					try {client.close();} catch (InterruptedException e) {}
					
					if (sb.length() > 0) {
						sb.deleteCharAt(0);
						connectString = sb.toString();
						
						if (doc != null) {
							Element element = doc.createElement("zookeeper");
							element.setAttribute("timestamp", String.valueOf(System.currentTimeMillis()));
							element.setTextContent(connectString);
							NodeList cloudElements = doc.getElementsByTagName("cloud");
							if (cloudElements.getLength() > 0) {
								cloudElements.item(0).appendChild(element);
								doc.normalize();
								//write the content into the cloud.xml file
								TransformerFactory transfac = TransformerFactory.newInstance();
						    	transfac.setAttribute("indent-number", 2);
								try {
					    			Transformer trans = transfac.newTransformer();
					    			DOMSource source = new DOMSource(doc);
					    			trans.setOutputProperty(OutputKeys.INDENT, "yes");
		
					    			StreamResult result = new StreamResult(new File(cloudFile));
					    			trans.transform(source, result);
								} catch (TransformerConfigurationException e) {
									logger.error("TransformerConfigurationException while attempting to write ZooKeeper connection String to cloud.xml.", e);
								} catch (TransformerException e) {
									logger.error("TransformerException while attempting to write ZooKeeper connection String to cloud.xml.", e);
								}
							}
						}
					}
				} catch (IOException e) {
					logger.error("IOException while attempting to get configuration data.", e);
				} catch (KeeperException e) {
					logger.error("KeeperException while attempting to get configuration data.", e);
				}
			}
		} catch (UnknownHostException e) {
			logger.error("UnknownHostException while attempting to get configuration data.", e);
		}
		return connectString;
	}
	
	// Returns if this zookeeper instance is responsible for side 0 activities
	public boolean isZKServerSide0() throws SettingNotFoundException {
		String discoveryHostname = null;
		try {
			discoveryHostname = this.registryParser.getSetting(registryComponent, "discovery_hostname");
		} catch (Exception e) {}
		
		if (discoveryHostname != null)
			this.isZKServerSide0 = true;
		else
			this.isZKServerSide0 = false;
		
		logger.info("Is ZooKeeper server side 0: " + this.isZKServerSide0);
		return this.isZKServerSide0;
	}
	
	public boolean isMultiActive() throws SettingNotFoundException {
		try {
			boolean isMultiActive = registryParser.isMultiActive();
			logger.info("isMultiActive: " + isMultiActive);
			return isMultiActive;
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("Unable to determine multi-active status.  Setting to false");
			return false;
		}
	}
	
	//------------------------------- Generic Data Methods ----------------------------------
	
	/**
	 * This method assumes the input is the relative path for a non-multi-up topology
	 * and utilizes automatic newline replacement
	 * 
	 * @param relativeZNode The relative znode to be used for creation
	 * @param data The data to be assigned to the final znode in the path
	 * @throws InterruptedException
	 * @throws KeeperException
	 */
	public void setSide0Data(String relativeZNode, String data) throws KeeperException, InterruptedException {
		this.setData(relativeZNode, data, true, this.baseTopologyName, true);
	}
	
	/**
	 * This method assumes the input is the relative path for a non-multi-up topology
	 * 
	 * @param relativeZNode The relative znode to be used for creation
	 * @param data The data to be assigned to the final znode in the path
	 * @param replaceNewlines true to replace newlines with spaces, false otherwise
	 * @throws InterruptedException
	 * @throws KeeperException
	 */
	public void setSide0Data(String relativeZNode, String data, boolean replaceNewlines) throws KeeperException, InterruptedException {
		this.setData(relativeZNode, data, replaceNewlines, this.baseTopologyName, true);
	}
	
	/**
	 * This method assumes automatic newline replacement
	 * 
	 * @param zNode The full path to be created
	 * @param data The data to be assigned to the final znode in the path
	 * @throws InterruptedException
	 * @throws KeeperException
	 */
	public void setData(String zNode, String data) throws KeeperException, InterruptedException {
		this.setData(zNode, data, true, null, true);
	}
	
	/**
	 * This method assumes automatic newline replacement
	 * 
	 * @param relativeZNode The relative znode to be used for creation
	 * @param data The data to be assigned to the final znode in the path
	 * @param cloudName The multi-up cloud name or null if referring to a non-multi-up site
	 * @throws InterruptedException 
	 * @throws KeeperException 
	 */
	public void setData(String relativeZNode, String data, String cloudName) throws KeeperException, InterruptedException {
		this.setData(relativeZNode, data, true, cloudName, true);
	}
	
	/**
	 * @param zNode The full path to be created
	 * @param data The data to be assigned to the final znode in the path
	 * @param replaceNewlines true to replace newlines with spaces, false otherwise
	 * @throws InterruptedException
	 * @throws KeeperException
	 */
	public void setData(String zNode, String data, boolean replaceNewlines) throws KeeperException, InterruptedException {
		this.setData(zNode, data, replaceNewlines, null, true);
	}
	
	/**
	 * Creates a ZooKeeper path starting from the root znode and using the relative path
	 * provided.  This method automatically sets up the necessary parent nodes for
	 * the given path.
	 * 
	 * @param relativeZNode The relative znode to be used for creation
	 * @param data The data to be assigned to the final znode in the path
	 * @param replaceNewlines true to replace newlines with spaces, false otherwise
	 * @param cloudName The multi-up cloud name or null if referring to a non-multi-up site
	 * @param log true to log and update the activation status, false otherwise
	 * @throws InterruptedException
	 * @throws KeeperException
	 */
	public void setData(String relativeZNode, String data, boolean replaceNewlines, String cloudName, boolean log) throws KeeperException, InterruptedException {
		String zNode = this.getPath(relativeZNode, cloudName);
		this.createFullPath(zNode, 1);
		if (log)
			this._updateActivationStatus("Setting ZooKeeper data at path " + zNode);
		while (true) {
			try {
				if (replaceNewlines)
					data = data.replace("\n", " ");
				if (log)
					logger.info("Setting data: " + data + " at path: " + zNode);
				if (this.zclient.exists(zNode, false) == null)
					this.zclient.create(zNode, data.getBytes(), OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
				else {
					if (log)
						logger.info("Path: " + zNode + " already exists.  Using existing znode...");
					this.zclient.setData(zNode, data.getBytes(), -1);
				}
				if (log)
					this._updateActivationStatus("ZooKeeper data set at path " + zNode);
				break;
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while attempting to set data.  Retrying...");
				this.reconnect();
			} catch (NoNodeException e) {
				logger.error(e.getClass().getName() + " exception while attempting to set data to path " + zNode + ".  Aborting...");
				throw new NoNodeException();
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while attempting to set data.  Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in setData()");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
		}
	}
	
	/**
	 * Retrieves the text contents from the last znode in the given ZooKeeper path.
	 * This method assumes the input is the relative path for a non-multi-up topology.
	 * 
	 * @param zNode The path to be queried (i.e. /data)
	 * @return The text contents of the last znode in the given path or null if the the path did not exist
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public String getSide0Data(String zNode) throws KeeperException, InterruptedException, SettingNotFoundException {
		return this.getData(zNode, this.baseTopologyName);
	}
	
	/**
	 * Retrieves the text contents from the last znode in the given ZooKeeper path.
	 * This method assumes the input is the relative path for a non-multi-up topology.
	 * 
	 * @param zNode The path to be queried (i.e. /data)
	 * @return The text contents of the last znode in the given path or null if the the path did not exist
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public String getData(String zNode) throws KeeperException, InterruptedException {
		return this.getData(zNode, null);
	}
	
	/**
	 * Retrieves the text contents from the last znode in the given ZooKeeper path.
	 * 
	 * @param relativeZNode The relative path to be queried (i.e. /data)
	 * @return The text contents of the last znode in the given path or null if the the path did not exist
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public String getData(String relativeZNode, String cloudName) throws KeeperException, InterruptedException {
		return this.getData(relativeZNode, cloudName, true);
	}
	
	/**
	 * Retrieves the text contents from the last znode in the given ZooKeeper path.
	 * 
	 * @param relativeZNode The relative path to be queried (i.e. /data)
	 * @param updateMessage true to update the activation status, false otherwise
	 * @return The text contents of the last znode in the given path or null if the the path did not exist
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public String getData(String relativeZNode, String cloudName, boolean updateMessage) throws KeeperException, InterruptedException {
		String data = null;
		String zNode = this.getPath(relativeZNode, cloudName);
		if (updateMessage)
			this._updateActivationStatus("Getting ZooKeeper data from path " + zNode);
		while (true) {
			try {
				logger.info("Getting data at path: " + zNode);
				if (this.zclient.exists(zNode, false) == null) {
					logger.info("Path " + zNode + " does not yet exist.  Returning null...");
					break;
				}
				data = new String(this.zclient.getData(zNode, false, null));
				logger.info("Found data " + data + " at path: " + zNode);
				if (updateMessage)
					this._updateActivationStatus("ZooKeeper data retrieved from path " + zNode);
				break;
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while attempting to get data.  Retrying...");
				this.reconnect();
			} catch (NullPointerException e) {
				logger.info("NullPointerException while attempting to get data.  Returning null");
				break;
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while attempting to get data.  Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in getData()");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
		}
		return data;
	}

	//------------------------------- Node Methods -----------------------------------------
	
	/**
	 * Creates a ZooKeeper node with the relative path provided.  This method assumes that
	 * the input represents a non-multi-up zookeeper cluster.  This method also 
	 * automatically sets up the necessary parent nodes for the given path.
	 * 
	 * @param data The new node's data
	 * @throws InterruptedException
	 * @throws ConnectionLossException
	 */
	public void createSide0Node(String relativeZNode, String data) throws ConnectionLossException, InterruptedException, SettingNotFoundException {
		this.createNode(relativeZNode, data, this.baseTopologyName, true);
	}
	
	/**
	 * Creates a ZooKeeper node with the relative path provided.  This method assumes that
	 * the input represents a non-multi-up zookeeper cluster.  This method also 
	 * automatically sets up the necessary parent nodes for the given path.
	 * 
	 * @param data The new node's data
	 * @throws InterruptedException
	 * @throws ConnectionLossException
	 */
	public void createNode(String path, String data) throws ConnectionLossException, InterruptedException {
		createNode(path, data, null, true);
	}

	/**
	 * Creates a ZooKeeper node with the relative path provided.  This method assumes that
	 * the input represents a non-multi-up zookeeper cluster.  This method also 
	 * automatically sets up the necessary parent nodes for the given path.
	 * 
	 * @param data The new node's data
	 * @throws InterruptedException
	 * @throws ConnectionLossException
	 */
	public void createNode(String path, String data, boolean verbose) throws ConnectionLossException, InterruptedException {
		createNode(path, data, null, verbose);
	}
	
	/**
	 * Creates a ZooKeeper node with the relative path provided.  This method also 
	 * automatically sets up the necessary parent nodes for the given path.
	 * 
	 * @param relativeZNode The relative path of the node
	 * @param data The new node's data
	 * @param cloudName The multi-up cloud name or null if referring to a non-multi-up site
	 * @throws ConnectionLossException
	 * @throws InterruptedException
	 */
	public void createNode(String relativeZNode, String data, String cloudName) throws ConnectionLossException, InterruptedException {
		this.createNode(relativeZNode, data, cloudName, true);
	}
	
	/**
	 * Creates a ZooKeeper node with the relative path provided.  This method also 
	 * automatically sets up the necessary parent nodes for the given path.
	 * 
	 * @param relativeZNode The relative path of the node
	 * @param data The new node's data
	 * @param cloudName The multi-up cloud name or null if referring to a non-multi-up site
	 * @param verbose true to log the creation, false otherwise
	 * @throws ConnectionLossException
	 * @throws InterruptedException
	 */
	public void createNode(String relativeZNode, String data, String cloudName, boolean verbose) throws ConnectionLossException, InterruptedException {
		String path = this.getPath(relativeZNode, cloudName);
		this.createFullPath(path, 1);
		int retries = 1;
		if (data == null)
			data = "";
		while (true) {
			try {
				if (verbose)
					logger.info("Creating node at path: " + path + " with data: " + data);
				if (this.zclient.exists(path, false) == null)
					this.zclient.create(path, data.getBytes(), OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
				else {
					if (verbose)
						logger.info("Path: " + path + " already exists.  Using existing znode...");
					this.zclient.setData(path, data.getBytes(), -1);
				}
				break;
			} catch (ConnectionLossException e) {
				if (retry || retries < 3) {
					logger.info("ConnectionLossException while attempting to create node at path" + path + ".  Retrying...");
					this.reconnect();
				}
				else {
					logger.warn("ConnectionLossException while attempting to create node at path" + path + ".  Aborting...");
					throw new ConnectionLossException();
				}
			} catch (IllegalArgumentException e) {
				if (retry || retries < 3) {
					logger.info("IllegalArgumentException exception while attempting to create node at path" + path + ".  Retrying...");
				}
				else {
					logger.info("IllegalArgumentException exception while attempting to create node at path" + path + ".  Aborting...");
					throw e;
				}
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while attempting to create node at path" + path + ".  Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in createNode()");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
			retries++;
		}
	}
	
	/**
	 * Deletes a ZooKeeper node with the relative path provided.  This method assumes that
	 * the input represents a non-multi-up zookeeper cluster
	 * 
	 * @param relativeZNode The relative path to be deleted (i.e. /test/deleteMe)
	 * @throws InterruptedException
	 * @throws KeeperException
	 */
	public void deleteSide0Node(String relativeZNode) throws KeeperException, InterruptedException, SettingNotFoundException {
		this.deleteNode(relativeZNode, this.baseTopologyName);
	}
	
	/**
	 * Deletes a ZooKeeper node with the relative path provided.
	 * 
	 * @param relativeZNode The path to be deleted (i.e. /test/deleteMe)
	 * @throws InterruptedException
	 * @throws KeeperException
	 */
	public void deleteNode(String relativeZNode) throws KeeperException, InterruptedException {
		this.deleteNode(relativeZNode, null);
	}
	
	/**
	 * Deletes a ZooKeeper node with the relative path provided and a given cloud name.
	 * 
	 * @param relativeZNode The path to be deleted (i.e. /test/deleteMe)
	 * @throws InterruptedException
	 * @throws KeeperException
	 */
	public void deleteNode(String relativeZNode, String cloudName) throws KeeperException, InterruptedException {
		String zNode = this.getPath(relativeZNode, cloudName);
		this._updateActivationStatus("Deleting ZooKeeper node at path " + zNode);
		while (true) {
			try {
				logger.info("Deleting node at path: " + zNode);
				if (this.zclient.exists(zNode, false) != null)
					this.zclient.delete(zNode, -1);
				else
					logger.info("Path: " + zNode + " does not exist.  Skipping deletion of znode...");
				this._updateActivationStatus("ZooKeeper node deleted from path " + zNode);
				break;
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while attempting to delete node.  Retrying...");
				this.reconnect();
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while attempting to delete node.  Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in deleteNode()");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
		}
	}
	
	//------------------------------------- Watch Methods ------------------------------------

	
	/**
	 * Sets a watch on a non-multi-up ZooKeeper node and returns its data.
	 * 
	 * @param relativeZNode The relative path to be watched
	 * @return The text contents of the watched znode
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public String watchSide0Data(String relativeZNode) throws KeeperException, InterruptedException, SettingNotFoundException {
		return this.watchData(relativeZNode, 0, this.baseTopologyName, false);
	}
	
	/**
	 * Sets a watch on a non-multi-up ZooKeeper node and returns its data.
	 * 
	 * @param relativeZNode The relative path to be watched
	 * @param timeout millisecond timeout for operation (or 0 for no timeout)
	 * @return The text contents of the watched znode
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public String watchSide0Data(String relativeZNode, long timeout) throws KeeperException, InterruptedException, SettingNotFoundException {
		return this.watchData(relativeZNode, timeout, this.baseTopologyName, false);
	}
	
	/**
	 * Sets a watch on a ZooKeeper node with the relative path provided.  This
	 * method assumes the input represents a non-multiup zookeeper cluster.
	 * 
	 * @param relativeZNode The relative path to be watched
	 * @return The text contents of the watched znode
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public String watchData(String relativeZNode) throws KeeperException, InterruptedException {
		return this.watchData(relativeZNode, 0, null, false);
	}
		
	/**
	 * Sets a watch on a ZooKeeper node with the relative path provided.  This
	 * method assumes the input represents a non-multiup zookeeper cluster.
	 * 
	 * @param relativeZNode The relative path to be watched
	 * @param timeout The number of milliseconds to wait (or 0 for no timeout).  
	 * @return The text contents of the watched znode
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public String watchData(String relativeZNode, long timeout) throws KeeperException, InterruptedException {
		return this.watchData(relativeZNode, timeout, null, false);
	}
	
	/**
	 * Sets a watch on a Zookeeper path and returns its data once available.
	 * 
	 * @param relativeZNode The relative path to be watched
	 * @param timeout The number of milliseconds to wait (or 0 for no timeout).  
	 * @param cloudName The multi-up cloud name or null if referring to a non-multi-up site
	 * @param current true to ignore existing data and wait for a change, false to return existing data
	 * @return The text contents of the watched znode
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public String watchData(String relativeZNode, long timeout, String cloudName, boolean current) throws KeeperException, InterruptedException {
		String zNode = this.getPath(relativeZNode, cloudName);
		this.watchData = null;
		this.watchPath = zNode;
		long thresh = 0;
		if (timeout > 0)
			thresh = new Date().getTime() + timeout;
		synchronized (this) {
			while (this.watchData == null) {
				try {
					logger.info("Watching data at path: " + zNode);
					if (this.zclient.exists(zNode, this) != null) {
						logger.info("Found existing node at: " + zNode + ".  Getting data...");
						try {
							String data = new String(this.zclient.getData(zNode, this, null));
							if (!data.equals("''") && !data.equals("\"\"") && !data.equals("null")) {
								if (!current) {
									logger.info("Found data " + data + " at path: " + zNode + ".  Returning value...");
									return data;
								} else logger.info("Found existing data " + data + " at path: " + zNode + ".  Waiting for change...");
							}
							// Ignore null data in the case of create
						} catch (Exception e) {
							logger.info(e.getClass().getName() + " exception while attempting to get data.  Resetting watch...");
							this.zclient.exists(zNode, this);
						}
					}
				} catch (ConnectionLossException e) {
					logger.info("ConnectionLossException while attempting to watch data.  Retrying...");
					this.reconnect();
				} catch (Exception e) {
					logger.info(e.getClass().getName() + " exception while attempting to watch data.  Retrying...");
				}
				if (thresh > 0) {
					timeout = thresh - new Date().getTime();
					if (timeout <= 0)
						throw new InterruptedException();
				}
				try {
					Thread.sleep(retryDelay);
				} catch (InterruptedException e) {}
				logger.info("watchData thread waiting for notification....");
				if (thresh > 0 && timeout < (60 * 1000))
					this.wait(timeout);
				else
					this.wait(60 * 1000);
				logger.info("watchData thread woken.  Current watchData value: " + this.watchData);
			}
		}
		logger.info("watchData returning: " + this.watchData);
		return this.watchData;
	}
	
	//------------------------------------- Registry Population Methods ------------------------------------
	
	// This method generates and publishes a registry setting to ZooKeeper
	public void publishRegistrySetting(String component, String paramId) throws SettingNotFoundException, KeeperException, InterruptedException, DecryptException {
		Node paramNode = null;
		String paramName = null;
		String paramType = null;
		String publish = null;
		
		logger.info("Publishing registry setting: " + paramId + " for component: " + component);
		
		paramNode = this.registryParser.getParamElement(component, paramId);
		paramName = paramNode.getAttributes().getNamedItem("name").getTextContent();
		paramType = paramNode.getAttributes().getNamedItem("type").getTextContent();
		try {
			publish = paramNode.getAttributes().getNamedItem("publish").getTextContent();
		} catch (Exception e) {}
		
		if (publish != null && publish.equals("true")) {
			// Create component znodes
			this.createNode(this.getRegistryZNodeByComponent() + "/" + component, "null");
			
			// Create setting znodes
			this.createNode(this.getRegistryZNodeByComponent() + "/" + component + "/" + paramId, "null");
			this.createNode(this.getRegistryZNodeByComponent() + "/" + component + "/" + paramId + "/type", paramType);
			this.createNode(this.getRegistryZNodeByComponent() + "/" + component + "/" + paramId + "/values", "null");
			this.createNode(this.getRegistryZNodeByComponent() + "/" + component + "/" + paramId + "/name", paramName);

			// Create host znodes
			this.createNode(this.getRegistryZNodeByHost(), "null");
			this.createNode(this.getRegistryZNodeByHost() + "/" + component, "null");
			this.createNode(this.getRegistryZNodeByHost() + "/" + component + "/" + paramId, "null");
			this.createNode(this.getRegistryZNodeByHost() + "/" + component + "/" + paramId + "/type", paramType);
			this.createNode(this.getRegistryZNodeByHost() + "/" + component + "/" + paramId + "/values", "null");
			this.createNode(this.getRegistryZNodeByHost() + "/" + component + "/" + paramId + "/name", paramName);
			
			NodeList values = ((Element)paramNode).getElementsByTagName("value");
			
			if (values.getLength() == 0) {
				// Use legacy publishing method to support backward compatability
				logger.info("Retrieving legacy parameter value...");
				String paramValue = paramNode.getTextContent();
				logger.info("Param value: " + paramValue);
				try {
					this.createNode(this.getRegistryZNodeByComponent() + "/" + component + "/" + paramId + "/values/*", paramValue);
					this.createNode(this.getRegistryZNodeByHost() + "/" + component + "/" + paramId + "/values/*", paramValue);
				} catch (Exception e) {
					this.createNode(this.getRegistryZNodeByComponent() + "/" + component + "/" + paramId + "/values/*", "null");
					this.createNode(this.getRegistryZNodeByHost() + "/" + component + "/" + paramId + "/values/*", "null");
					logger.info(e.getClass().getName() + " exception while attempting to create parameter value");
				}
			}
			else {
				// Store each parameter value under its side
				logger.info("Retrieving values element...");
				for (int i = 0; i < values.getLength(); i++) {
					Node currentNode = values.item(i);
					String side = currentNode.getAttributes().getNamedItem("side").getTextContent();
					String paramValue = currentNode.getTextContent();
					logger.info("Param value for side " + side + ": " + paramValue);
					try {
						this.createNode(this.getRegistryZNodeByComponent() + "/" + component + "/" + paramId + "/values/" + side, paramValue);
						this.createNode(this.getRegistryZNodeByHost() + "/" + component + "/" + paramId + "/values/" + side, paramValue);
					} catch (Exception e) {
						this.createNode(this.getRegistryZNodeByComponent() + "/" + component + "/" + paramId + "/values/" + side, "null");
						this.createNode(this.getRegistryZNodeByHost() + "/" + component + "/" + paramId + "/values/" + side, "null");
						logger.info(e.getClass().getName() + " exception while attempting to create parameter value");
					}
				}
			}
		}
		else
			logger.info("Parameter " + paramId + " within component " + component + " is not configured for global ZooKeeper scope.  Skipping publish");
	}
	
	// This method generates and publishes registry settings to ZooKeeper
	public void publishRegistrySttings(String component) throws SettingNotFoundException, DOMException, KeeperException, InterruptedException, DecryptException {
		String build = null;
		String paramId = null;
		
		logger.info("Publishing registry settings for component: " + component);
		this._updateActivationStatus("Publishing registry settings with global scope to ZooKeeper");
		build = this.registryParser.getBuild(component);
		
		Node setting = this.registryParser.getComponentElement(component);
		NodeList params = setting.getChildNodes();
		for (int i = 0, len = params.getLength(); i < len; i++) {
			Node param = params.item(i);
			if ("param".equals(param.getNodeName())) {
				paramId = param.getAttributes().getNamedItem("id").getTextContent();
				this.publishRegistrySetting(component, paramId);
			}
		}
		
		// Publish the build name
		this.createNode(this.getRegistryZNodeByComponent() + "/" + component, "null");
		this.createNode(this.getRegistryZNodeByComponent() + "/" + component + "/build", build);
		
		this._updateActivationStatus("Registry settings with global scope published to ZooKeeper");
	}
	
	// This method reads and returns a setting for a given component.
	public String getSettingByComponent(String component, String paramId) throws KeeperException, InterruptedException, DecryptException, SettingNotFoundException {
		return this.getSettingByComponent(component, paramId, null);
	}
	
	// This method reads and returns a setting for a given component.
	public String getSettingByComponent(String component, String paramId, String overrideSide) throws KeeperException, InterruptedException, DecryptException, SettingNotFoundException {
		String value = null;
		String valueType = null;
		
		logger.info("Getting setting: " + paramId + " for component: " + component);
		
		valueType = this.getData(this.getRegistryZNodeByComponent() + "/" + component + "/" + paramId + "/type");
		
		List<String> names = null;
		if (zclient.getChildren(this.getRegistryZNodeByComponent() + "/" + component + "/" + paramId, false).contains("values")) {
			logger.info("Found values child at " + this.getRegistryZNodeByComponent() + "/" + component + "/" + paramId + ".  Retrieving children...");
			names = zclient.getChildren(this.getRegistryZNodeByComponent() + "/" + component + "/" + paramId + "/values", false);
			String side = overrideSide;
			if (side == null)
				side = this.registryParser.getSide();
			if (names.contains(side)) {
				logger.info("Using side " + side + " value at " + this.getRegistryZNodeByComponent() + "/" + component + "/" + paramId + "...");
				value = this.getData(this.getRegistryZNodeByComponent() + "/" + component + "/" + paramId + "/values/" + side);
			}
			else if (names.contains("*")) {
				logger.info("Using default value at " + this.getRegistryZNodeByComponent() + "/" + component + "/" + paramId + "...");
				value = this.getData(this.getRegistryZNodeByComponent() + "/" + component + "/" + paramId + "/values/*");
			}
			else
				throw new SettingNotFoundException("Failed to find side specific or default value for paramter " + paramId + " within component " + component);
		}
		else {
			logger.warn("Using old value znode for paramter " + paramId + " within component " + component);
			value = this.getData(this.getRegistryZNodeByComponent() + "/" + component + "/" + paramId + "/value");
		}
		
		// Decrypt value if it's a password
		if (valueType.equals("password"))
			value = this.registryParser.decrypt(value);

		return value;
	}
	
	//------------------------------------- Server Activation Methods ------------------------------------
	
	public String getActivationStatusMap() {
		JSONObject finalMap = new JSONObject();
		Map<String, Map<String, String>> hostSettings = new HashMap<String, Map<String, String>>();
		String currentPath = "/status/activation";
		while (true) {
			try {
				// Retrieve active nodes
				logger.info("Getting child nodes at path: " + currentPath);
				List<String> children = this.zclient.getChildren(currentPath, false);
				logger.info("Found status nodes " + children + " at path: " + currentPath);
				for (String child : children) {
					// Retrieve status and state for each child node
					logger.info("Getting status for node at path: " + currentPath + "/" + child);
					Map<String, String> currentChildMap = new HashMap<String, String>();
					try {currentChildMap.put("status", new String(this.zclient.getData(currentPath + "/" + child + "/status", false, null)));} catch (Exception e) {logger.warn(e.getClass().getName() + " exception while attempting to retrieve status for node at path: " + currentPath + "/" + child); currentChildMap.put("status", "");}
					try {currentChildMap.put("state", new String(this.zclient.getData(currentPath + "/" + child + "/state", false, null)));} catch (Exception e) {logger.warn(e.getClass().getName() + " exception while attempting to retrieve state for node at path: " + currentPath + "/" + child); currentChildMap.put("state", "");}
					hostSettings.put(child, currentChildMap);
				}
				break;
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while attempting to get activation status nodes.  Retrying...");
				this.reconnect();
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while attempting to get activation status nodes.  Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in getActivationStatusMap()");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
		}
		finalMap.putAll(hostSettings);
		return finalMap.toString();
	}
	
	public String getActivationState() throws UnknownHostException {
		String currentPath = "/status/activation";
		String current_host = InetAddress.getLocalHost().getHostName();
		String state = null;
		while (true) {
			try {
				logger.info("Getting state at path: " + currentPath + "/" + current_host + "/state");
				Stat stat = this.zclient.exists("/status/activation/" + current_host + "/state", false);
				if (stat != null)
					state = this.getData(currentPath + "/" + current_host + "/state");
				else
					state = null;
				break;
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while attempting to get activation state.  Retrying...");
				this.reconnect();
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while attempting to get activation state.  Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in getActivationState()");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
		}
		return state;
	}
	
	/**
	 * Returns true or false based on the current flip state for this system.
	 * 
	 * @return true if this system is active, false otherwise
	 * @throws UnknownHostException 
	 */
	private boolean amIActive() throws UnknownHostException, KeeperException, InterruptedException {
		String localhost = InetAddress.getLocalHost().getCanonicalHostName();
		String flipLocation = "/status/flip/" + localhost + "/isActive";
		logger.info("Getting " + localhost + "'s flip state from path " + flipLocation + "...");
		String state = this.getData(flipLocation);
		if (state != null && state.toLowerCase().equals("true"))
			return true;
		return false;
	}
	
	/**
	 * Returns true or false based on the current flip state for this system.
	 * 
	 * @return true if this system is active, false otherwise
	 * @throws UnknownHostException 
	 */
	private boolean amIInactive() throws UnknownHostException, KeeperException, InterruptedException {
		String localhost = InetAddress.getLocalHost().getCanonicalHostName();
		String flipLocation = "/status/flip/" + localhost + "/isActive";
		logger.info("Getting " + localhost + "'s flip state from path " + flipLocation + "...");
		String state = this.getData(flipLocation);
		if (state != null && state.toLowerCase().equals("true"))
			return true;
		return false;
	}
	
	/**
	 * Returns true if the system is quiesced. False otherwise.
	 * 
	 * @return true if the system is quiesced, false otherwise
	 * @throws KeeperException 
	 * @throws InterruptedException 
	 * @throws UnknownHostException 
	 */
	private boolean amIQuiesced() throws UnknownHostException, KeeperException, InterruptedException {
		String localhost = InetAddress.getLocalHost().getCanonicalHostName();
		String flipLocation = "/status/flip/" + localhost + "/isQuiesced";
		logger.info("Getting " + localhost + "'s flip state from path " + flipLocation + "...");
		if (this.pathExists(flipLocation).toLowerCase().equals("true")) {
			String state = this.getData(flipLocation);
			if (state.toLowerCase().equals("true"))
				return true;
		}
		return false;
	}
	
	/**
	 * Return if/when the system is not quiesced.
	 * 
	 * @throws UnknownHostException
	 * @throws InvalidTopologyException 
	 * @throws KeeperException 
	 */
	public void waitForMyActivation() throws KeeperException, InvalidTopologyException, UnknownHostException {
		String localhost = InetAddress.getLocalHost().getCanonicalHostName();
		String flipLocation = "/status/flip/" + localhost + "/isQuiesced";
		logger.info("Waiting for " + localhost + "'s flip state update using path " + flipLocation + "...");
		while (true) {
			String result = null;
			try {
				result = this.watchData(flipLocation, 0, null, true);
				logger.info("Watcher returned for " + localhost + " at path " + flipLocation + ".  Value: " + result);
			} catch (Exception e) {}
			if (result != null && result.toLowerCase().equals("false")) {
				logger.info("Found isQuesced set to false at path " + flipLocation + ".  Returning...");
				break;
			}
			try {
				Thread.sleep(30 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns this system's flip state.
	 * 
	 * @return The state, or null if it could not be retrieved
	 * @throws UnknownHostException 
	 */
	private String getMyState() throws UnknownHostException {
		String state = null;
		String localhost = InetAddress.getLocalHost().getCanonicalHostName();
		String flipLocation = "/status/flip/" + localhost + "/state";
		logger.info("Getting " + localhost + "'s state from path " + flipLocation + "...");
		try {
			state = this.getData(flipLocation);
		} catch (KeeperException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return state;
	}
	
	public void cacheFlipState() throws KeeperException, InterruptedException, InvalidTopologyException, ParserConfigurationException, SAXException, IOException, TransformerException {
		this._updateActivationStatus("Retrieving flip state...");
		boolean isActive = this.amIActive();
		boolean isQuiesced = this.amIQuiesced();
		
		this._updateActivationStatus("Caching flip state...");
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		Document dom = docBuilder.parse(new File(notifyClientConfigFile));
		Element configuration = (Element) dom.getElementsByTagName("configuration").item(0);
		if (isActive)
			configuration.setAttribute("isActive", "true");
		else
			configuration.setAttribute("isActive", "false");
		
		if (isQuiesced)
			configuration.setAttribute("isQuiesced", "true");
		else
			configuration.setAttribute("isQuiesced", "false");
			
		// Write the content into the notifyClientConfigFile file
		TransformerFactory transfac = TransformerFactory.newInstance();
    	transfac.setAttribute("indent-number", 2);
    	
    	Transformer trans = transfac.newTransformer();
		DOMSource source = new DOMSource(dom);
		trans.setOutputProperty(OutputKeys.INDENT, "yes");
		StreamResult result = new StreamResult(new File(notifyClientConfigFile));
		trans.transform(source, result);
	}
	
	public void updateBootStatus() throws KeeperException, InterruptedException, InvalidTopologyException, ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		Document dom = docBuilder.parse(new File(notifyClientConfigFile));
		
		// Determine cached state
		String active = dom.getElementsByTagName("configuration").item(0).getAttributes().getNamedItem("isActive").getTextContent();
		boolean isActive;
		if (active.equals("true"))
			isActive = true;
		else
			isActive = false;
		
		String quiesced = dom.getElementsByTagName("configuration").item(0).getAttributes().getNamedItem("isQuiesced").getTextContent();
		boolean isQuiesced;
		if (quiesced.equals("true"))
			isQuiesced = true;
		else
			isQuiesced = false;
		
		// Determine last recorded state
		String currentState = dom.getElementsByTagName("configuration").item(0).getAttributes().getNamedItem("lastState").getTextContent();
		
		String currentHostState = this.getActivationState();
		if ((isActive || isQuiesced) && currentState.toLowerCase().equals("inactive")) {
			this._updateActivationStatus("Executing flip procedure", "started");
		} else if (isActive && currentHostState != null && currentHostState.toLowerCase().equals("stale")) {
			this._updateActivationStatus("Updated boot status.  Remained active and marked as ready", "ready");
		} else if (isQuiesced && currentHostState != null && currentHostState.toLowerCase().equals("stale")) {
			this._updateActivationStatus("Updated boot status.  State is quiesced and marked as started", "started");
		} else if (!(isActive || isQuiesced) && currentHostState != null && currentHostState.toLowerCase().equals("stale")) {
			this._updateActivationStatus("Updated boot status.  State is inactive and marked as started", "started");
		} else if (isQuiesced && isActive) {
			this._updateActivationStatus("Boot state is active but quiesced");
		} else if (isQuiesced) {
			this._updateActivationStatus("Boot state is quiesced");
		} else if (isActive) {
			this._updateActivationStatus("Boot state is active");
		}
	}
	
	/**
	 * Returns true or false depending on whether flip procedures have taken place for this side.
	 * 
	 * @return true if this system is active, false otherwise
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 * @throws IOException 
	 */
	public boolean isActiveSide() throws KeeperException, InterruptedException, InvalidTopologyException, ParserConfigurationException, SAXException, IOException {
		if (this.isMultiActive) {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document dom = docBuilder.parse(new File(notifyClientConfigFile));
			String active = dom.getElementsByTagName("configuration").item(0).getAttributes().getNamedItem("isActive").getTextContent();
			if (active.equals("true"))
				return true;
			else
				return false;
		}
		this._updateActivationStatus("Determining whether side is active");
		String activeSideLocation = "/topology/is_active";
		while (true) {
			try {
				logger.info("Getting active side state from path: " + activeSideLocation);
				if (this.zclient.exists(activeSideLocation, false) == null)
					throw new InvalidTopologyException("Error:  Invalid path specified (" + activeSideLocation + ") in isActiveSide().  The ZooKeeper server must be pre-populated with the server topology before method execution");
				else
					break;
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while attempting to determine side state.  Retrying...");
				this.reconnect();
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while attempting to determine side state.  Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in isActiveSide()");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
		}
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		Document dom = docBuilder.parse(new File(notifyClientConfigFile));
		String currentState = dom.getElementsByTagName("configuration").item(0).getAttributes().getNamedItem("lastState").getTextContent();
		String data = this.getData(activeSideLocation);
		String currentHostState = this.getActivationState();
		if (data.toLowerCase().equals("true") && currentState.toLowerCase().equals("inactive")) {
			this._updateActivationStatus("Side is active and a flip is in progress", "started");
			logger.info("Found side state true at path: " + activeSideLocation);
			return true;
		} else if (data.toLowerCase().equals("true") && currentHostState != null && currentHostState.toLowerCase().equals("stale")) {
			this._updateActivationStatus("Side is active", "ready");
			logger.info("Found side state true at path: " + activeSideLocation);
			return true;
		} else if (data.toLowerCase().equals("false") && currentHostState != null && currentHostState.toLowerCase().equals("stale")) {
			this._updateActivationStatus("Side is inactive", "ready");
			logger.info("Found side state false at path: " + activeSideLocation);
			return false;
		} else if (data.toLowerCase().equals("true")) {
			this._updateActivationStatus("Side is active");
			logger.info("Found side state true at path: " + activeSideLocation);
			return true;
		} else {
			this._updateActivationStatus("Side is inactive");
			logger.info("Found side state false in else at path: " + activeSideLocation);
			return false;
		}
	}
	
	/**
	 * Marks this system as inactive.
	 * 
	 * @throws UnknownHostException 
	 * @throws InterruptedException 
	 * @throws KeeperException 
	 */
	public void markMeInactive() throws UnknownHostException, KeeperException, InterruptedException {
		String localhost = InetAddress.getLocalHost().getCanonicalHostName();
		String flipLocation = "/status/flip/" + localhost + "/isActive";
		this.createFullPath(flipLocation, 1);
		logger.info("Marking " + localhost + " as inactive at path " + flipLocation + "...");
		this.setData(flipLocation, "false", false);
	}
	
	public void markMeActive() throws UnknownHostException, KeeperException, InterruptedException {
		String localhost = InetAddress.getLocalHost().getCanonicalHostName();
		String flipLocation = "/status/flip/" + localhost + "/isActive";
		this.createFullPath(flipLocation, 1);
		logger.info("Marking " + localhost + " as active at path " + flipLocation + "...");
		this.setData(flipLocation, "true", false);
	}
	
	public void markMeQuiesced() throws UnknownHostException, KeeperException, InterruptedException {
		String localhost = InetAddress.getLocalHost().getCanonicalHostName();
		String flipLocation = "/status/flip/" + localhost + "/isQuiesced";
		this.createFullPath(flipLocation, 1);
		logger.info("Marking " + localhost + " as quiesced at path " + flipLocation + "...");
		this.setData(flipLocation, "true", false);
	}
	
	public void markMeNotQuiesced() throws UnknownHostException, KeeperException, InterruptedException {
		String localhost = InetAddress.getLocalHost().getCanonicalHostName();
		String flipLocation = "/status/flip/" + localhost + "/isQuiesced";
		this.createFullPath(flipLocation, 1);
		logger.info("Marking " + localhost + " as not quiesced at path " + flipLocation + "...");
		this.setData(flipLocation, "false", false);
	}
	
	/**
	 * Marks this system in the supplied state.
	 * 
	 * @throws UnknownHostException 
	 */
	private void markMeToState(String state) throws UnknownHostException {
		String localhost = InetAddress.getLocalHost().getCanonicalHostName();
		String flipLocation = "/status/active/" + localhost + "/state";
		this.createFullPath(flipLocation, 1);
		logger.info("Marking " + localhost + " as " + state + " at path " + flipLocation + "...");
		try {
			this.setData(flipLocation, state, false);
		} catch (KeeperException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Waits for server activation at the given non-multi-up ZooKeeper path.
	 * 
	 * @param relativePath The path at which to wait
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public void waitForSide0ServerActivation(String relativePath) throws KeeperException, InterruptedException, SettingNotFoundException, InvalidTopologyException {
		this.waitForServerActivation(relativePath, 0, this.baseTopologyName);
	}
	
	/**
	 * Waits for server activation at the given non-multi-up ZooKeeper path.
	 * 
	 * @param relativePath The path at which to wait
	 * @param timeout The time (in ms) to wait for an event.
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public void waitForSide0ServerActivation(String relativePath, long timeout) throws KeeperException, InterruptedException, SettingNotFoundException, InvalidTopologyException {
		this.waitForServerActivation(relativePath, timeout, this.baseTopologyName);
	}
	
	/**
	 * Waits for server activation at the given ZooKeeper non-multi-up path.
	 * 
	 * @param relativePath The path at which to wait
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public void waitForServerActivation(String relativePath) throws KeeperException, InterruptedException, InvalidTopologyException {
		this.waitForServerActivation(relativePath, 0, null);
	}
	
	/**
	 * Waits for server activation at the given ZooKeeper non-multi-up path.
	 * 
	 * @param relativePath The path at which to wait
	 * @param timeout The time (in ms) to wait for an event.
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public void waitForServerActivation(String relativePath, long timeout) throws KeeperException, InterruptedException, InvalidTopologyException {
		this.waitForServerActivation(relativePath, timeout, null);
	}
	
	/**
	 * Waits for server activation at the given ZooKeeper path.
	 * 
	 * @param relativePath The path at which to wait
	 * @param timeout The time (in ms) to wait for an event.
	 * @param cloudName The name of the multi-up cloud or null for non-multi-up paths
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public void waitForServerActivation(String relativePath, long timeout, String cloudName) throws KeeperException, InterruptedException, InvalidTopologyException {
		logger.debug("Called waitForServerActivation at path " + relativePath);
		String zNode = this.getPath(relativePath, cloudName);
		String vipID = extractVIPIDFromPath(zNode);
		if (checkForVIPRedirection(vipID)) {
			this._updateActivationStatus("Wait called on system in remote service pillar with redirection enabled. Assuming active.");
			return;
		}
		
		this._updateActivationStatus("Waiting for server activation at path " + zNode);
		this.waitForPathCreation(zNode);
		long thresh = 0;
		if (timeout > 0)
			thresh = new Date().getTime() + timeout;
		while (true) {
			try {
				logger.info("Wating for server activation at path: " + zNode);
				if (this.zclient.exists(zNode, false) == null)
					throw new InvalidTopologyException("Error:  Invalid path specified (" + zNode + ") in waitForServerActivation().  The ZooKeeper server must be pre-populated with the server topology before method execution");
				else
					break;
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while attempting to wait for server activation.  Retrying...");
				this.reconnect();
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while attempting to wait for server activation.  Retrying...");
			}
			if (thresh > 0) {
				timeout = thresh - new Date().getTime();
				if (timeout <= 0)
					throw new InterruptedException();
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in waitForServerActivation()");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
			synchronized (this) {
				if (thresh > 0 && timeout < (60 * 1000))
					this.wait(timeout);
				else
					this.wait(60 * 1000);
			}
		}
		String hostname = this.watchData(zNode + "/hostname", timeout);
		logger.info("Found: " + zNode + "/hostname activated.  Value: " + hostname);
		if (thresh > 0) {
			timeout = thresh - new Date().getTime();
			if (timeout <= 0)
				throw new InterruptedException();
		}
		String managementInterface = this.watchData(zNode + "/management", timeout);
		logger.info("Found: " + zNode + "/management activated.  Value: " + managementInterface);
		if (thresh > 0) {
			timeout = thresh - new Date().getTime();
			if (timeout <= 0)
				throw new InterruptedException();
		}
		String frontEndInterface = this.watchData(zNode + "/front_end", timeout);
		logger.info("Found: " + zNode + "/front_end activated.  Value: " + frontEndInterface);
		if (thresh > 0) {
			timeout = thresh - new Date().getTime();
			if (timeout <= 0)
				throw new InterruptedException();
		}
		String backEndIP = this.watchData(zNode + "/back_end", timeout);
		logger.info("Found: " + zNode + "/back_end activated.  Value: " + backEndIP);
		
		logger.info("Server fully activated at path: " + zNode);
		this._updateActivationStatus("Server activated at path " + zNode);
	}
	
	//------------------------------- Server Information Methods -------------------------
	
	/**
	 * Returns the name of the non-multi-up system at the given path.
	 * 
	 * @param relativePath The path to be queried (i.e. /primary)
	 * @return The name of the server at the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException if an invalid path is specified
	 */
	public String getSide0Hostname(String relativePath) throws KeeperException, InterruptedException, InvalidTopologyException {
		return this.getHostname(relativePath, this.baseTopologyName);
	}
	
	/**
	 * Returns the name of the system at the given path.
	 * 
	 * @param relativePath The relative path to be queried (i.e. /primary)
	 * @return The name of the server at the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException
	 */
	public String getHostname(String relativePath) throws KeeperException, InterruptedException, InvalidTopologyException {
		return this.getHostname(relativePath, null);
	}
	
		
	/**
	 * Returns the name of the system at the given path.
	 * 
	 * @param relativePath The relative path to be queried (i.e. /primary)
	 * @param cloudName The name of the multi-up cloud or null for non-multi-up paths
	 * @return The name of the server at the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException
	 */
	public String getHostname(String relativePath, String cloudName) throws KeeperException, InterruptedException, InvalidTopologyException {
		String zNode = this.getPath(relativePath, cloudName);
		this._updateActivationStatus("Getting hostname for server at path " + zNode);
		this.waitForPathCreation(zNode);
		while (true) {
			try {
				logger.info("Getting hostname for path: " + zNode);
				if (this.zclient.exists(zNode, false) == null)
					throw new InvalidTopologyException("Error:  Invalid path specified (" + zNode + ") in getHostname().  The ZooKeeper server must be pre-populated with the server topology before method execution");
				else
					break;
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while attempting to wait for server activation.  Retrying...");
				this.reconnect();
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while attempting to wait for server activation.  Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in getHostname()");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
		}
		String hostname = this.watchData(zNode + "/hostname");
		logger.info("Found hostname: " + hostname + " at path: " + zNode);
		this._updateActivationStatus("Hostname for server retrieved from path " + zNode);
		return hostname;
	}
	
	/**
	 * Returns the management interface of the non-multi-up system at the given path.
	 * 
	 * @param relativePath The path to be queried (i.e. /primary)
	 * @return The management interface for the server at the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException if an invalid path is specified
	 */
	public String getSide0ManagementInterface(String relativePath) throws KeeperException, InterruptedException, InvalidTopologyException, SettingNotFoundException {
		return this.getManagementInterface(relativePath, this.baseTopologyName);
	}
	
	/**
	 * Returns the management interface for the system at the given path.
	 * 
	 * @param relativePath The relative path to be queried (i.e. /primary)
	 * @return The management interface for the server at the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException
	 */
	public String getManagementInterface(String relativePath) throws KeeperException, InterruptedException, InvalidTopologyException {
		return this.getManagementInterface(relativePath, null);
	}
	
	
	/**
	 * Returns the management interface for the system at the given path.
	 * 
	 * @param relativePath The relative path to be queried (i.e. /primary)
	 * @param cloudName The name of the multi-up cloud or null for non-multi-up paths
	 * @return The management interface for the server at the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException
	 */
	public String getManagementInterface(String relativePath, String cloudName) throws KeeperException, InterruptedException, InvalidTopologyException {
		String zNode = this.getPath(relativePath, cloudName);
		this._updateActivationStatus("Getting management interface for server at path " + zNode);
		this.waitForPathCreation(zNode);
		while (true) {
			try {
				logger.info("Getting management interface for path: " + zNode);
				if (this.zclient.exists(zNode, false) == null)
					throw new InvalidTopologyException("Error:  Invalid path specified (" + zNode + ") in getManagementInterface().  The ZooKeeper server must be pre-populated with the server topology before method execution");
				else
					break;
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while attempting to get management interface.  Retrying...");
				this.reconnect();
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while attempting to get management interface.  Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in getManagementInterface()");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
		}
		String managementInterface = this.watchData(zNode + "/management");
		logger.info("Found management interface: " + managementInterface + " at path: " + zNode);
		this._updateActivationStatus("Management interface for server retrieved from path " + zNode);
		return managementInterface;
	}
	
	
	/**
	 * Returns the front-end interface of the non-multi-up system at the given path.
	 * 
	 * @param relativePath The path to be queried (i.e. /primary)
	 * @return The front-end interface for the server at the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException if an invalid path is specified
	 */
	public String getSide0FrontEndInterface(String relativePath) throws KeeperException, InterruptedException, InvalidTopologyException, SettingNotFoundException {
		return this.getFrontEndInterface(relativePath, this.baseTopologyName);
	}
	
	/**
	 * Returns the front-end interface for the system at the given path.
	 * 
	 * @param relativePath The relative path to be queried (i.e. /primary)
	 * @return The front-end interface for the server at the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException
	 */
	public String getFrontEndInterface(String relativePath) throws KeeperException, InterruptedException, InvalidTopologyException {
		return this.getFrontEndInterface(relativePath, null);
	}
	
	/**
	 * Returns the front-end interface for the system at the given path.
	 * 
	 * @param relativePath The relative path to be queried (i.e. /primary)
	 * @param cloudName The name of the multi-up cloud or null for non-multi-up paths
	 * @return The front-end interface for the server at the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException
	 */
	public String getFrontEndInterface(String relativePath, String cloudName) throws KeeperException, InterruptedException, InvalidTopologyException {
		String redirectedVIP = null;
		String zNode = this.getPath(relativePath, cloudName);
		String vipID = extractVIPIDFromPath(zNode);
		if (checkForVIPRedirection(vipID)) {
			this._updateActivationStatus("Getting redirected VIP for server with path ID " + vipID);
			redirectedVIP = getRedirectedVIP(vipID);
		}
		if (redirectedVIP == null) {
			this._updateActivationStatus("Getting front-end interface for server at path " + zNode);
			this.waitForPathCreation(zNode);
			while (true) {
				try {
					logger.info("Getting front-end interface for path: " + zNode);
					if (this.zclient.exists(zNode, false) == null)
						throw new InvalidTopologyException("Error:  Invalid path specified (" + zNode + ") in getFrontEndInterface().  The ZooKeeper server must be pre-populated with the server topology before method execution");
					else
						break;
				} catch (ConnectionLossException e) {
					logger.info("ConnectionLossException while attempting to get front-end interface.  Retrying...");
					this.reconnect();
				} catch (Exception e) {
					logger.info(e.getClass().getName() + " exception while attempting to get front-end interface.  Retrying...");
				}
				try {
					logger.debug("Sleeping for " + retryDelay + " in getFrontEndInterface()");
					Thread.sleep(retryDelay);
				} catch (InterruptedException e) {}
			}
			String frontEndInterface = this.watchData(zNode + "/front_end");
			logger.info("Found front-end interface: " + frontEndInterface + " at path: " + zNode);
			this._updateActivationStatus("Front-end interface for server retrieved from path " + zNode);
			return frontEndInterface;
		}
		return redirectedVIP;
	}
	
	/**
	 * Returns the back-end interface of the non-multi-up system at the given path.
	 * 
	 * @param relativePath The path to be queried (i.e. /primary)
	 * @return The back-end interface for the server at the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException if an invalid path is specified
	 */
	public String getSide0BackEndInterface(String relativePath) throws KeeperException, InterruptedException, InvalidTopologyException, SettingNotFoundException {
		return this.getBackEndInterface(relativePath, this.baseTopologyName);
	}
	
	/**
	 * Returns the back-end interface for the system at the given path.
	 * 
	 * @param relativePath The relative path to be queried (i.e. /primary)
	 * @return The back-end interface for the server at the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException
	 */
	public String getBackEndInterface(String relativePath) throws KeeperException, InterruptedException, InvalidTopologyException {
		return this.getBackEndInterface(relativePath, null);
	}
	
	
	/**
	 * Returns the back-end interface for the system at the given path.
	 * 
	 * @param relativePath The relative path to be queried (i.e. /primary)
	 * @param cloudName The name of the multi-up cloud or null for non-multi-up paths
	 * @return The back-end interface for the server at the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException
	 */
	public String getBackEndInterface(String relativePath, String cloudName) throws KeeperException, InterruptedException, InvalidTopologyException {
		String redirectedVIP = null;
		String zNode = this.getPath(relativePath, cloudName);
		String vipID = extractVIPIDFromPath(zNode);
		if (checkForVIPRedirection(vipID)) {
			this._updateActivationStatus("Getting redirected VIP for server with path ID " + vipID);
			redirectedVIP = getRedirectedVIP(vipID);
		}
		if (redirectedVIP == null) {
			this._updateActivationStatus("Getting back-end interface for server at path " + zNode);
			this.waitForPathCreation(zNode);
			while (true) {
				try {
					logger.info("Getting back-end interface for path: " + zNode);
					if (this.zclient.exists(zNode, false) == null)
						throw new InvalidTopologyException("Error:  Invalid path specified (" + zNode + ") in getBackEndInterface().  The ZooKeeper server must be pre-populated with the server topology before method execution");
					else
						break;
				} catch (ConnectionLossException e) {
					logger.info("ConnectionLossException while attempting to get back-end interface.  Retrying...");
					this.reconnect();
				} catch (Exception e) {
					logger.info(e.getClass().getName() + " exception while attempting to get back-end interface.  Retrying...");
				}
				try {
					logger.debug("Sleeping for " + retryDelay + " in getBackEndInterface()");
					Thread.sleep(retryDelay);
				} catch (InterruptedException e) {}
			}
			String backEndInterface = this.watchData(zNode + "/back_end");
			logger.info("Found back-end interface: " + backEndInterface + " at path: " + zNode);
			this._updateActivationStatus("Back-end interface for server retrieved from path " + zNode);
			return backEndInterface;
		}
		return redirectedVIP;
	}
	
	/**
	 * Sets the front-end VIP for the system at the given path.
	 * 
	 * @param relativePath The path for which to set the front-end VIP (i.e. /primary)
	 * @param vip The new front-end VIP value
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException if an invalid path is specified
	 */
	public void setSide0FrontEndVIP(String relativePath, String vip) throws KeeperException, InterruptedException, InvalidTopologyException, SettingNotFoundException {
		this.setFrontEndVIP(relativePath, vip, this.baseTopologyName);
	}
	
	/**
	 * Sets the front-end VIP for the system at the given path.
	 * 
	 * @param relativePath The relative path for which to set the VIP (i.e. /primary)
	 * @param vip The new front-end VIP value
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException
	 */
	public void setFrontEndVIP(String relativePath, String vip) throws KeeperException, InterruptedException, InvalidTopologyException {
		this.setFrontEndVIP(relativePath, vip, null);
	}
	
	/**
	 * Sets the front-end VIP for the system at the given path.
	 * 
	 * @param relativePath The relative path for which to set the VIP (i.e. /primary)
	 * @param vip The new front-end VIP value
	 * @param cloudName The name of the multi-up cloud or null for non-multi-up paths
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException
	 */
	public void setFrontEndVIP(String relativePath, String vip, String cloudName) throws KeeperException, InterruptedException, InvalidTopologyException {
		logger.debug("Called setting front-end VIP " + vip + " at path " + relativePath);
		String zNode = this.getPath(relativePath, cloudName);
		this.createFullPath(zNode);
		logger.info("Setting front-end VIP " + vip + " at path " + zNode);
		while (true) {
			try {
				if (this.zclient.exists(zNode, false) == null)
					throw new InvalidTopologyException("Error:  Invalid path specified (" + zNode + ") in setFrontEndVIP().  The ZooKeeper server must be pre-populated with the server topology before method execution");
				else
					break;
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while attempting to set front-end VIP.  Retrying...");
				this.reconnect();
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while attempting to set front-end VIP.  Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in setFrontEndVIP()");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
		}
		this.setData(zNode + "/front_end", vip, cloudName);
	}
	
	/**
	 * Sets the back-end VIP for the system at the given path.
	 * 
	 * @param relativePath The path for which to set the back-end VIP (i.e. /primary)
	 * @param vip The new back-end VIP value
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException if an invalid path is specified
	 */
	public void setSide0BackEndVIP(String relativePath, String vip) throws KeeperException, InterruptedException, InvalidTopologyException, SettingNotFoundException {
		this.setBackEndVIP(relativePath, vip, this.baseTopologyName);
	}
	
	/**
	 * Sets the back-end VIP for the system at the given path.
	 * 
	 * @param relativePath The relative path for which to set the VIP (i.e. /primary)
	 * @param vip The new back-end VIP value
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException
	 */
	public void setBackEndVIP(String relativePath, String vip) throws KeeperException, InterruptedException, InvalidTopologyException, SettingNotFoundException {
		this.setBackEndVIP(relativePath, vip, null);
	}
	
	/**
	 * Sets the back-end VIP for the system at the given path.
	 * 
	 * @param relativePath The path for which to set the back-end VIP (i.e. /primary)
	 * @param vip The new back-end VIP value
	 * @param cloudName The name of the multi-up cloud or null for non-multi-up paths
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException if an invalid path is specified
	 */
	public void setBackEndVIP(String relativePath, String vip, String cloudName) throws KeeperException, InterruptedException, InvalidTopologyException {
		logger.debug("Called setting back-end VIP " + vip + " at path " + relativePath);
		String zNode = this.getPath(relativePath, cloudName);
		this.createFullPath(zNode);
		logger.info("Setting back-end VIP " + vip + " at path " + zNode);
		while (true) {
			try {
				if (this.zclient.exists(zNode, false) == null)
					throw new InvalidTopologyException("Error:  Invalid path specified (" + zNode + ") in setBackEndVIP().  The ZooKeeper server must be pre-populated with the server topology before method execution");
				else
					break;
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while attempting to set back-end VIP.  Retrying...");
				this.reconnect();
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while attempting to set back-end VIP.  Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in setBackEndVIP()");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
		}
		this.setData(zNode + "/back_end", vip, cloudName);
	}
	
	/**
	 * Returns the front-end VIP for the system at the given path.
	 * 
	 * @param relativePath The path to be queried (i.e. /primary)
	 * @return The front-end VIP for the system at the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException if an invalid path is specified
	 */
	public String getSide0FrontEndVIP(String relativePath) throws KeeperException, InterruptedException, InvalidTopologyException, SettingNotFoundException {
		return this.getFrontEndVIP(relativePath, this.baseTopologyName);
	}
	
	/**
	 * Returns the front-end VIP for the system at the given path.
	 * 
	 * @param relativePath The path to be queried (i.e. /primary)
	 * @return The front-end VIP for the system at the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException if an invalid path is specified
	 */
	public String getFrontEndVIP(String relativePath) throws KeeperException, InterruptedException, InvalidTopologyException {
		return this.getFrontEndVIP(relativePath, null);
	}
	
	
	/**
	 * Returns the front-end VIP for the system at the given path.
	 * 
	 * @param relativePath The path to be queried (i.e. /primary)
	 * @param cloudName The name of the multi-up cloud or null for non-multi-up paths
	 * @return The front-end VIP for the system at the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException if an invalid path is specified
	 */
	public String getFrontEndVIP(String relativePath, String cloudName) throws KeeperException, InterruptedException, InvalidTopologyException {
		String redirectedVIP = null;
		String zNode = this.getPath(relativePath, cloudName);
		String vipID = extractVIPIDFromPath(zNode);
		if (checkForVIPRedirection(vipID)) {
			this._updateActivationStatus("Getting redirected VIP for VIP ID " + vipID);
			redirectedVIP = getRedirectedVIP(vipID);
		}
		if (redirectedVIP == null) {
			this._updateActivationStatus("Getting front-end VIP at path " + zNode);
			this.waitForPathCreation(zNode);
			while (true) {
				try {
					if (this.zclient.exists(zNode, false) == null)
						throw new InvalidTopologyException("Error:  Invalid path specified (" + zNode + ") in getFrontEndVIP().  The ZooKeeper server must be pre-populated with the server topology before method execution");
					else
						break;
				} catch (ConnectionLossException e) {
					logger.info("ConnectionLossException while attempting to get front-end VIP.  Retrying...");
					this.reconnect();
				} catch (Exception e) {
					logger.info(e.getClass().getName() + " exception while attempting to get front-end VIP.  Retrying...");
				}
				try {
					logger.debug("Sleeping for " + retryDelay + " in getFrontEndVIP()");
					Thread.sleep(retryDelay);
				} catch (InterruptedException e) {}
			}
			String frontEndVIP = this.watchData(zNode + "/front_end");
			this._updateActivationStatus("Front-end VIP retrieved from path " + zNode);
			return frontEndVIP;
		}
		return redirectedVIP;
	}
	
	/**
	 * Returns the back-end VIP for the system at the given path.
	 * 
	 * @param relativePath The path to be queried (i.e. /primary)
	 * @return The back-end VIP for the system at the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException if an invalid path is specified
	 */
	public String getSide0BackEndVIP(String relativePath) throws KeeperException, InterruptedException, InvalidTopologyException, SettingNotFoundException {
		return this.getBackEndVIP(relativePath, this.baseTopologyName);
	}
	
	/**
	 * Returns the back-end VIP for the system at the given path.
	 * 
	 * @param relativePath The path to be queried (i.e. /primary)
	 * @return The back-end VIP for the system at the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException
	 */
	public String getBackEndVIP(String relativePath) throws KeeperException, InterruptedException, InvalidTopologyException {
		return this.getBackEndVIP(relativePath, null);
	}
	
	
	/**
	 * Returns the back-end VIP for the system at the given path.
	 * 
	 * @param relativePath The path to be queried (i.e. /primary)
	 * @param cloudName The name of the multi-up cloud or null for non-multi-up paths
	 * @return The back-end VIP for the system at the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws InvalidTopologyException if an invalid path is specified
	 */
	public String getBackEndVIP(String relativePath, String cloudName) throws KeeperException, InterruptedException, InvalidTopologyException {
		String redirectedVIP = null;
		String zNode = this.getPath(relativePath, cloudName);
		String vipID = extractVIPIDFromPath(zNode);
		if (checkForVIPRedirection(vipID)) {
			this._updateActivationStatus("Getting redirected VIP for VIP ID " + vipID);
			redirectedVIP = getRedirectedVIP(vipID);
		}
		if (redirectedVIP == null) {
			this._updateActivationStatus("Getting back-end VIP at path " + zNode);
			this.waitForPathCreation(zNode);
			while (true) {
				try {
					if (this.zclient.exists(zNode, false) == null)
						throw new InvalidTopologyException("Error:  Invalid path specified (" + zNode + ") in getBackEndVIP().  The ZooKeeper server must be pre-populated with the server topology before method execution");
					else
						break;
				} catch (ConnectionLossException e) {
					logger.info("ConnectionLossException while attempting to get back-end VIP.  Retrying...");
					this.reconnect();
				} catch (Exception e) {
					logger.info(e.getClass().getName() + " exception while attempting to get back-end VIP.  Retrying...");
				}
				try {
					logger.debug("Sleeping for " + retryDelay + " in getBackEndVIP()");
					Thread.sleep(retryDelay);
				} catch (InterruptedException e) {}
			}
			String backEndVIP = this.watchData(zNode + "/back_end");
			this._updateActivationStatus("Back-end VIP retrieved from path " + zNode);
			return backEndVIP;
		}
		return redirectedVIP;
	}
	
	public void updateActivationStatus(String status, String state) throws UnknownHostException {
		int STATUS_MAX_LOG_LENGTH = 40000;
		
		if (this.debug)
			return;
		
		String current_host = InetAddress.getLocalHost().getHostName();
		logger.info("Updating activation status for host " + current_host + " to state \"" + state + "\" with status \"" + status + "\"");
		
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	    Date date = new Date();
		String timestamp = "[" + formatter.format(date) + "]";
		
		try {
			this.createNode("/status/activation/" + current_host, "null");
			this.createNode("/status/activation/" + current_host + "/status", status);
			logger.info("STATE EXPRESSION EVALUATION: " + state.equals("unchanged"));
			if (state.equals("tolerant")) {
				// Allow "ready" updates without overriding an existing "failed" state
				Stat stat = this.zclient.exists("/status/activation/" + current_host + "/state", false);
				if (stat != null) {
					if (!this.getData("/status/activation/" + current_host + "/state", null, false).equals("failed"))
						this.setData("/status/activation/" + current_host + "/state", "ready", true, null, false);
				}
				else
					this.createNode("/status/activation/" + current_host + "/state", "ready");
			} else if (!state.equals("unchanged"))
				this.createNode("/status/activation/" + current_host + "/state", state);
			String existingStatus = null;
			try {
				existingStatus = new String(this.zclient.getData("/status/activation/" + current_host + "/log", false, null));
			} catch (Exception e) {}
			if (existingStatus != null && !existingStatus.equals("''") && !existingStatus.equals("\"\"") && !existingStatus.equals("null")) {
				if (existingStatus.length() > STATUS_MAX_LOG_LENGTH) {
					logger.info("Existing status length (" + existingStatus.length() + ") greather than " + STATUS_MAX_LOG_LENGTH + ".  Trimming...");
					existingStatus = existingStatus.substring(existingStatus.length() - STATUS_MAX_LOG_LENGTH);
				}
				this.createNode("/status/activation/" + current_host + "/log", existingStatus + "\\n" + timestamp + " " + status, false);
			} else
				this.createNode("/status/activation/" + current_host + "/log", timestamp + " " + status, false);
		} catch (KeeperException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public void updateActivationStatus(String status) throws UnknownHostException {
		this.updateActivationStatus(status, "unchanged");
	}
	
	private void _updateActivationStatus(String status) {
		try {
			this.updateActivationStatus(status);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
	
	private void _updateActivationStatus(String status, String state) {
		try {
			this.updateActivationStatus(status, state);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
	
	public void updateCustomState(String stateType, String state) throws UnknownHostException {
		String localhost = InetAddress.getLocalHost().getCanonicalHostName();
		logger.info("Updating state type " + stateType + " for host " + localhost + " with state " + state);
		try {
			Stat stat = this.zclient.exists("/status/security", null);
			if (stat == null)
				this.createNode("/status/security", "null");
			String stateLocation = "/status/security/" + localhost;
			this.createNode(stateLocation, "null");
			for (String parentNode : stateType.split("/"))
				if (!"".equals(parentNode)) {
					stateLocation = stateLocation + "/" + parentNode;
					this.createNode(stateLocation, "null");
				}
			this.setData(stateLocation, state, false);
		} catch (KeeperException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	//------------------------------------ Ephemeral Node Methods ------------------------------------
	
	/**
	 * Returns a list of ephemeral nodes contained in the givein ZooKeeper path.  This
	 * method assumes that the input path represents a non-multi-up zookeeper cluster
	 * 
	 * @param relativeZNode The relative path for which ephemeral nodes are to be listed (i.e. /ephemeral)
	 * @return A list of ephemeral nodes contained in the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public List<String> getSide0EphemeralNodes(String relativeZNode) throws KeeperException, InterruptedException {
		return this.getEphemeralNodes(relativeZNode, this.baseTopologyName);
	}
	
	/**
	 * Returns a list of ephemeral nodes contained in the givein ZooKeeper path
	 * 
	 * @param relativeZNode The relative path for which ephemeral nodes are to be listed (i.e. /ephemeral)
	 * @return A list of ephemeral nodes contained in the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public List<String> getEphemeralNodes(String relativeZNode) throws KeeperException, InterruptedException {
		return this.getEphemeralNodes(relativeZNode, null);
	}
	
	/**
	 * Returns a list of ephemeral nodes contained in the givein ZooKeeper path
	 * 
	 * @param relativeZNode The relative path for which ephemeral nodes are to be listed (i.e. /ephemeral)
	 * @param cloudName The multi-up cloud name or null if referring to a non-multi-up site
	 * @return A list of ephemeral nodes contained in the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public List<String> getEphemeralNodes(String relativeZNode, String cloudName) throws KeeperException, InterruptedException {
		String zNode = this.getPath(relativeZNode, cloudName);
		this._updateActivationStatus("Getting ZooKeeper ephemeral nodes at path " + zNode);
		this.waitForPathCreation(zNode);
		while (true) {
			try {
				logger.info("Getting ephemeral nodes at path: " + zNode);
				List<String> nodes = this.zclient.getChildren(zNode + "/ordering", false);
				logger.info("Found nodes " + nodes + " at path: " + zNode);
				this._updateActivationStatus("ZooKeeper ephemeral nodes retrieved from path " + zNode);
				return nodes;
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while attempting to get ephemeral nodes.  Retrying...");
				this.reconnect();
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while attempting to get ephemeral nodes.  Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in getEphemeralNodes()");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
		}
	}
	
	/**
	 * Returns a list of sequential ephemeral nodes contained in the givein ZooKeeper path.  This
	 * method assumes that the input path represents a non-multi-up zookeeper cluster
	 * 
	 * @param relativeZNode The relative path for which ephemeral nodes are to be listed (i.e. /ephemeral)
	 * @return A list of static sequential ephemeral nodes contained in the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public List<String> getSide0SequentialEphemeralNodes(String relativeZNode) throws KeeperException, InterruptedException {
		return this.getSequentialEphemeralNodes(relativeZNode, this.baseTopologyName);
	}
	
	/**
	 * Returns a list of sequential ephemeral nodes contained in the givein ZooKeeper path.
	 * 
	 * @param relativeZNode The relative path for which ephemeral nodes are to be listed (i.e. /ephemeral)
	 * @return A list of static sequential ephemeral nodes contained in the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public List<String> getSequentialEphemeralNodes(String relativeZNode) throws KeeperException, InterruptedException {
		return this.getSequentialEphemeralNodes(relativeZNode, null);
	}
	
	/**
	 * Returns a list of sequential ephemeral nodes contained in the givein ZooKeeper path.
	 * 
	 * @param relativeZNode The relative path for which ephemeral nodes are to be listed (i.e. /ephemeral)
	 * @return A list of static sequential ephemeral nodes contained in the given path
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public List<String> getSequentialEphemeralNodes(String relativeZNode, String cloudName) throws KeeperException, InterruptedException {
		String zNode = this.getPath(relativeZNode, cloudName);
		this.waitForPathCreation(zNode);
		while (true) {
			try {
				logger.info("Getting sequential ephemeral nodes at path: " + zNode);
				List<String> nodes = this.zclient.getChildren(zNode + "/ordering", false);
				logger.info("Found nodes " + nodes + " at path: " + zNode);
				return nodes;
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while attempting to get sequential ephemeral nodes.  Retrying...");
				this.reconnect();
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while attempting to get sequential ephemeral nodes.  Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in getSequentialEphemeralNodes()");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
		}
	}
	
	/**
	 * Creates an ephemeral node of the requested type (NON_SEQUENTIAL, SEQUENTIAL, or SEQUENTIAL_STATIC)
	 * 
	 * @param relativeZNode The relative path to be created (i.e. /ephemeral)
	 * @param mode The ephemeral node creation mode (NON_SEQUENTIAL, SEQUENTIAL, or SEQUENTIAL_STATIC)
	 * @return A path location denoting the final ZooKeeper node path in the given tree relative to the root
	 * @throws InterruptedException
	 * @throws KeeperException
	 * @throws SettingNotFoundException 
	 */
	public String createSide0EphemeralNodes(String relativeZNode, String mode) throws InterruptedException, KeeperException, SettingNotFoundException {
		return this.createEphemeralNodes(relativeZNode, mode, this.baseTopologyName);
	}
	
	/**
	 * Creates an ephemeral node of the requested type (NON_SEQUENTIAL, SEQUENTIAL, or SEQUENTIAL_STATIC)
	 * 
	 * @param relativeZNode The relative path to be created (i.e. /ephemeral)
	 * @param mode The ephemeral node creation mode (NON_SEQUENTIAL, SEQUENTIAL, or SEQUENTIAL_STATIC)
	 * @return A path location denoting the final ZooKeeper node path in the given tree relative to the root
	 * @throws InterruptedException
	 * @throws KeeperException
	 */
	public String createEphemeralNodes(String relativeZNode, String mode) throws InterruptedException, KeeperException {
		return this.createEphemeralNodes(relativeZNode, mode, null);
	}
	
	/**
	 * Creates an ephemeral node of the requested type (NON_SEQUENTIAL, SEQUENTIAL, or SEQUENTIAL_STATIC)
	 * 
	 * @param relativeZNode The relative path to be created (i.e. /ephemeral)
	 * @param mode The ephemeral node creation mode (NON_SEQUENTIAL, SEQUENTIAL, SEQUENTIAL_STATIC)
	 * @param cloudName The multi-up cloud name or null if referring to a non-multi-up site
	 * @return A path location denoting the final ZooKeeper node path in the given tree relative to the root
	 * @throws InterruptedException
	 * @throws KeeperException
	 */
	public String createEphemeralNodes(String relativeZNode, String mode, String cloudName) throws InterruptedException, KeeperException {
		String finalPath = null;
		if (mode.equals("SEQUENTIAL_STATIC"))
			finalPath = this.createSequentialStaticEphemeralNodes(relativeZNode, cloudName);
		else {
			String zNode = this.getPath(relativeZNode, cloudName);
			this.createFullPath(zNode);
			this._updateActivationStatus("Creating ephemeral nodes at path " + zNode);
			try {
				logger.info("Creating ephemeral nodes at path: " + zNode + " with mode: " + mode);
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
				Document dom = docBuilder.parse(new File(notifyClientConfigFile));
				Node parent = dom.getElementsByTagName("configuration").item(0);
				try {
					// Inject hostname into ZooKeeper for unique node identification
					parent.appendChild(this.generateEphemeralElement(dom, zNode, "hostname", mode, InetAddress.getLocalHost().getHostName(), "true"));
				} catch (Exception e) {}
						
				// Inject front end and back end IPs into ZooKeeper
				if (this.dataCenterType != null && !this.dataCenterType.equals("vmare")) {
					// Use the IP address of the first ethN or bondN interface found for all nodes
					String interfaceIP = null;
					for (int i = 0; i < 10 && interfaceIP == null; i++) {
						try {
							interfaceIP = this.getInterfaceIP("eth" + i);
						} catch (InterfaceNotFoundException e) {}
					}
					for (int i = 0; i < 10 && interfaceIP == null; i++) {
						try {
							interfaceIP = this.getInterfaceIP("bond" + i);
						} catch (InterfaceNotFoundException e) {}
					}
					if (interfaceIP != null) {
						parent.appendChild(this.generateEphemeralElement(dom, zNode, "front_end", mode, interfaceIP, "true"));
						parent.appendChild(this.generateEphemeralElement(dom, zNode, "back_end", mode, interfaceIP, "true"));
						parent.appendChild(this.generateEphemeralElement(dom, zNode, "management", mode, interfaceIP, "false"));
					}
				} else {
					// management uses eth0, front end uses eth1 and back end uses eth2,
					// falling back to lower numbered interfaces when missing
					
					try {
						parent.appendChild(this.generateEphemeralElement(dom, zNode, "management", mode, this.getInterfaceIP("eth0"), "false"));
					} catch (Exception e) {}
					try {
						parent.appendChild(this.generateEphemeralElement(dom, zNode, "front_end", mode, this.getInterfaceIP("eth1"), "true"));
					} catch (Exception e) {
						try {
							parent.appendChild(this.generateEphemeralElement(dom, zNode, "front_end", mode, this.getInterfaceIP("eth0"), "true"));
						} catch (Exception c) {}
					}
					try {
						parent.appendChild(this.generateEphemeralElement(dom, zNode, "back_end", mode, this.getInterfaceIP("eth2"), "true"));
					} catch (Exception e) {
						try {
							parent.appendChild(this.generateEphemeralElement(dom, zNode, "back_end", mode, this.getInterfaceIP("eth1"), "true"));
						} catch (Exception c) {
							try {
								parent.appendChild(this.generateEphemeralElement(dom, zNode, "back_end", mode, this.getInterfaceIP("eth0"), "true"));
							} catch (Exception d) {}
						}
					}
				}
		
				// Write the content into the notifyClientConfigFile file
				TransformerFactory transfac = TransformerFactory.newInstance();
		    	transfac.setAttribute("indent-number", 2);
				try {
		    			Transformer trans = transfac.newTransformer();
		    			DOMSource source = new DOMSource(dom);
		    			trans.setOutputProperty(OutputKeys.INDENT, "yes");
	
		    			StreamResult result = new StreamResult(new File(notifyClientConfigFile));
		    			trans.transform(source, result);
				} catch (TransformerConfigurationException e) {
		    			e.printStackTrace();
				} catch (TransformerException e) {
		    			e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
			this._updateActivationStatus("Ephemeral nodes created at path " + zNode);
		}
		return finalPath;
	}
	
	private Node generateEphemeralElement(Document dom, String parentNode, String nodeName, String mode, String data, String match) {
		if (!"SEQUENTIAL".equals(mode))
			mode = "NON_SEQUENTIAL";

		logger.info("Generating ephemeral element at path " + parentNode + " with mode " + mode);
		Element element = dom.createElement("ephemeral_znode");
		element.setAttribute("active", match);
		element.setAttribute("parent", parentNode);
		element.setAttribute("node", nodeName);
		element.setAttribute("mode", mode);
		element.appendChild(dom.createTextNode(data));
		return element;
	}
	
	public String getInterfaceIP(String networkInterface) throws InterfaceNotFoundException {
		String addr = null;
		logger.info("Determining IP address of interface: " + networkInterface);
		Pattern addrPattern = Pattern.compile("inet addr:(.*?) ");
		try {
			String[] cmd = {"ifconfig", networkInterface};
			Process proc = Runtime.getRuntime().exec(cmd);
			proc.waitFor();
			String line = null;
			BufferedReader b = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			while ((line = b.readLine()) != null) {
				Matcher addrMatcher = addrPattern.matcher(line);
				if (addrMatcher.find()) {
					addr = addrMatcher.group(1);
					break;
				}
			}
			b.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (addr == null)
			throw new InterfaceNotFoundException("Interface " + networkInterface + " not found");
		else
			logger.info("Found IP address for interface " + networkInterface + ": " + addr);
		return addr;
	}
	
	/**
	 * Creates an static sequential ephemeral node at the existing ZooKeeper path
	 * You can ensure a more even distribution of ephemerals by adding a suffix to
	 * the relative path parameter.  For example, you may push half of the frontends
	 * toward a 'frontend/low' node and half toward a 'frontend/high' node.
	 * 
	 * @param relativeZNode The relative path to be created (i.e. /ephemeral)
	 * @return A path location denoting the final ZooKeeper node path in the given tree relative to the root
	 * @throws InterruptedException
	 * @throws KeeperException
	 * @throws SettingNotFoundException 
	 */
	public String createSide0SequentialStaticEphemeralNodes(String relativeZNode) throws KeeperException, InterruptedException, SettingNotFoundException {
		return this.createSequentialStaticEphemeralNodes(relativeZNode, this.baseTopologyName);
	}
	
	/**
	 * Creates an static sequential ephemeral node at the existing ZooKeeper path
	 * You can ensure a more even distribution of ephemerals by adding a suffix to
	 * the relative path parameter.  For example, you may push half of the frontends
	 * toward a 'frontend/low' node and half toward a 'frontend/high' node.
	 * 
	 * @param relativeZNode The relative path to be created (i.e. /ephemeral)
	 * @return A path location denoting the final ZooKeeper node path in the given tree relative to the root
	 * @throws InterruptedException
	 * @throws KeeperException
	 */
	public String createSequentialStaticEphemeralNodes(String relativeZNode) throws KeeperException, InterruptedException {
		return this.createSequentialStaticEphemeralNodes(relativeZNode, null);
	}
	
	/**
	 * Creates an static sequential ephemeral node at the existing ZooKeeper path
	 * You can ensure a more even distribution of ephemerals by adding a suffix to
	 * the relative path parameter.  For example, you may push half of the frontends
	 * toward a 'frontend/low' node and half toward a 'frontend/high' node.
	 * 
	 * @param relativeZNode The relative path to be created (i.e. /ephemeral)
	 * @param cloudName The multi-up cloud name or null if referring to a non-multi-up site
	 * @return A path location denoting the final ZooKeeper node path in the given tree relative to the root
	 * @throws InterruptedException
	 * @throws KeeperException
	 */
	public String createSequentialStaticEphemeralNodes(String relativeZNode, String cloudName) throws KeeperException, InterruptedException {
		String root = relativeZNode;
		final String zNode = this.getPath(relativeZNode, cloudName);
		this.createFullPath(zNode);
		final String mutexPath = "/data/mutex_" + zNode.replace("/", "_");
		final String mutexCloud = cloudName;
		
		String finalPath = "";
		String resultPath = "";
		boolean mutexRequested = false;
		
		this._updateActivationStatus("Creating sequential static ephemeral nodes at path " + zNode);
		this.requestMutex(mutexPath, cloudName);
		while (true) {
			SignalingWatcher mutexWatcher = new SignalingWatcher()
			{
				public void process(WatchedEvent event)
	    			{
					logger.info("Processing watch event for path " + event.getPath());
					synchronized (this)
					{
						// A mutex already force released may be held by another host by now
						if (!this.signaled())
							releaseMutex(mutexPath, mutexCloud);
						logger.info("Finished processing watch event for path " + event.getPath());
						logger.info("Notifying all listeners for path " + event.getPath() + "...");
						this.notifyAll();
						this.signal();
					}
	    			}
			};
			
			try {
				// Search zNode for an existing entry point for ephemeral nodes
				logger.info("Finding free node at path: " + zNode);
				boolean foundFree = false;
				int freeNumber = 0;
				// Place an arbitrary limit on the number of static ephemeral node clusters that can be created
				int nodeLimit = 20;
				for (int i = 1; i <= nodeLimit; i++) {
					String testPath = zNode + "/" + i;
					logger.info("Searching for free node at path: " + testPath);
					Stat stat = this.zclient.exists(testPath, null);
					if (stat == null) {
						// If it doesn't exist, then create 
						logger.info("Found free node at path: " + testPath + ". Creating NON_SEQUENTIAL ephemeral nodes...");
						this.createNode(testPath, "null");
					}
					List<String> children = this.zclient.getChildren(testPath, null);
					if (children.isEmpty()) {
						// Watch the hostname node so the mutex is released once it appears
						this.zclient.exists(testPath + "/hostname", mutexWatcher);
						foundFree = true;
						freeNumber = i;
						finalPath = testPath;
						resultPath = root + "/" + freeNumber;
						break;
					}
				}
				if (foundFree) {
					mutexRequested = true;
					logger.info("Parent exists without children at path: " + finalPath + ". Creating NON_SEQUENTIAL ephemeral nodes...");
					if (!this.debug)
						this.createEphemeralNodes(finalPath, "NON_SEQUENTIAL", cloudName);
					try {
						synchronized (mutexWatcher) {
							logger.info("Waiting for mutex release at path " + mutexPath + " to process...");
							mutexWatcher.wait(10 * 1000);
							logger.info("Mutex released at path " + mutexPath);
							if (!mutexWatcher.signaled()) {
								logger.info("Forcing mutex release at path " + mutexPath);
								mutexWatcher.signal();
								this.releaseMutex(mutexPath, cloudName);
							}
						}
					} catch (Exception e) {
						logger.info(e.getClass().getName() + " exception while attempting to wait for mutex release.");
					}
				}
				logger.info("Created SEQUENTIAL_STATIC ephemeral nodes at: " + finalPath);
				break;
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while attempting to find free node.  Retrying...");
				this.reconnect();
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while attempting to find free node.  Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in createSequentialStaticEphemeralNode()");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
		}
		if (!mutexRequested)
			this.releaseMutex(mutexPath, cloudName);
		
		this._updateActivationStatus("Sequential static ephemeral nodes created at " + finalPath + " (" + resultPath + ")");
		return resultPath;
	}
	
	/**
	 * Retrieves a list of ephemeral nodes for the given ZooKeeper path
	 * and returns the one that matches the local machine's hostname.  Note
	 * that this method will return a path location denoting the final
	 * ZooKeeper node path in the given tree relative to the root.
	 * 
	 * @param relativeZNode The relative path for which ephemeral nodes are to be searched (i.e. /ephemeral)
	 * @return A path denoting the previously created ephemeral node matching the local machine's hostname
	 * @throws KeeperException
	 * @throws InterruptedException
	 * @throws SettingNotFoundException 
	 */
	public String findSide0EphemeralNode(String relativeZNode) throws UnknownHostException, KeeperException, InterruptedException, SettingNotFoundException {
		return this.findEphemeralNode(relativeZNode, this.baseTopologyName);
	}
	
	
	/**
	 * Retrieves a list of ephemeral nodes for the given ZooKeeper path
	 * and returns the one that matches the local machine's hostname.
	 * Note that this method will return a path location denoting the final
	 * ZooKeeper node path in the given tree relative to the root.
	 * 
	 * @param relativeZNode The relative path for which ephemeral nodes are to be searched (i.e. /ephemeral)
	 * @return A path denoting the previously created ephemeral node matching the local machine's hostname
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public String findEphemeralNode(String relativeZNode) throws UnknownHostException, KeeperException, InterruptedException {
		return this.findEphemeralNode(relativeZNode, null);
	}
	
	/**
	 * Retrieves a list of ephemeral nodes for the given ZooKeeper path
	 * and returns the one that matches the local machine's hostname.  Note
	 * that this method will return a path location denoting the final
	 * ZooKeeper node path in the given tree relative to the root.
	 * 
	 * @param relativeZNode The relative path for which ephemeral nodes are to be searched (i.e. /ephemeral)
	 * @param cloudName The multi-up cloud name or null if referring to a non-multi-up site
	 * @return A path denoting the previously created ephemeral node matching the local machine's hostname
	 * @throws KeeperException
	 * @throws InterruptedException
	 */
	public String findEphemeralNode(String relativeZNode, String cloudName) throws UnknownHostException, KeeperException, InterruptedException {
		String root = relativeZNode;
		String zNode = this.getPath(relativeZNode, cloudName);
		this._updateActivationStatus("Finding ephemeral node at path " + zNode);
		this.waitForPathCreation(zNode);
		String finalPath = null;
		int attempts = 1;
		String localhost = InetAddress.getLocalHost().getHostName();
		logger.info("Finding ephemeral node for host " + localhost);
		while (true) {
			try {
				List<String> candidates = this.zclient.getChildren(zNode, false);
				logger.info("Found nodes " + candidates + " at path " + zNode);
				Iterator<String> iter = candidates.iterator();
				while (iter.hasNext()) {
					String candidate = iter.next();
					List<String> children = this.zclient.getChildren(zNode + "/" + candidate, false);
					if (children.contains("hostname")) {
						logger.info("Searching node " + zNode + "/" + candidate + " for " + localhost);
						if (this.getData(zNode + "/" + candidate + "/hostname").equals(localhost)) {
							finalPath = root + "/" + candidate;
							if (cloudName == null)
								logger.info("Found ephemeral node for host " + localhost + " at " + finalPath);
							else
								logger.info("Found ephemeral node for host " + localhost + " at " + finalPath + " (" + zNode + "/" + candidate + ")");
							break;
						}
					}
					else
						logger.info("Node " + zNode + "/" + candidate + " does not contain a hostname child.  Skipping...");
				}
				if (finalPath == null) {
					logger.error("Failed to find ephemeral host at path " + zNode);
					throw new NoNodeException();
				}
				this._updateActivationStatus("Ephemeral node found at path " + zNode);
				return finalPath;
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while attempting to find ephemeral node.  Retrying...");
				this.reconnect();
			} catch (NoNodeException e) {
				logger.info("NoNodeException for attempt " + attempts + " to find ephemeral node at path " + zNode);
				if (attempts++ < 3) {
					Thread.sleep(20 * 1000);
				}
				else {
					throw new NoNodeException(e.getMessage());
				}
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while attempting to find ephemeral node.  Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in findEphemeralNode()");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
		}
	}
	
	//---------------------------------- Generic Watch Methods -----------------------
	
	public void process(WatchedEvent event) {
		 byte[] data;
		 String value;
		 
		 logger.info("Processing watched event: " + event + " at path: " + event.getPath() + ", type: " + event.getType() + ", and state: " + event.getState());
		 
		 if (event.getType().equals(EventType.NodeDataChanged) || event.getType().equals(EventType.NodeCreated)) {
			 logger.info("Received event type: " + event.getType() + " at path: " + event.getPath() + " with state: " + event.getState());
			 if (!this.watchPath.equals(event.getPath())) {
				 logger.warn("Watch event does not match intended path.  Skipping...");
				 return;
			 }
			 while (true) {
				 try {
					 data = this.zclient.getData(event.getPath(), true, null);
					 break;
				 } catch (ConnectionLossException e) {
					logger.info("ConnectionLossException while attempting to process watch event.  Retrying...");
					this.reconnect();
				 } catch (Exception e) {
					logger.info(e.getClass().getName() + " exception while attempting to process watch event.  Retrying...");
					e.printStackTrace();
				 }
				 try {
					logger.debug("Sleeping for " + retryDelay + " in process()");
					Thread.sleep(retryDelay);
				 } catch (InterruptedException e) {}
			 }
			 value = new String(data);
			 if (!value.equals("''") && !value.equals("\"\"") && !value.equals("null")) {
				 logger.info("Setting watchData to: " + value);
				 this.watchData = value;
				 synchronized (this) {
					 this.notifyAll();
				 }
			 }
		 }
		 else {
			 logger.warn("Received event type: " + event.getType() + " at path: " + event.getPath() + " with state: " + event.getState());
			 
			 if (Event.KeeperState.Disconnected.compareTo(event.getState()) == 0) {
				 logger.warn("Received disconnected event.  Waiting for client reconnect...");
			 }
			 else if (Event.KeeperState.Expired.compareTo(event.getState()) == 0) {
				 logger.error("Received expired event.  Attempting a reconnect...");
				 this.reconnect();
				 synchronized (this) {
					 logger.info("Notifying all listeners...");
					 this.notifyAll();
				 }
			 }
		}
	}
	
	//--------------------------- Utility Methods and Classes -----------------------------------
	
	public String side0PathExists(String relativeZNode) throws SettingNotFoundException {
		return this.pathExists(relativeZNode, this.baseTopologyName);
	}
	
	/**
	 * Utility method to check if ZooKeeper path exists
	 * 
	 * @param relativeZNode path to check for existence
	 * @return "True" if path exists, "False" otherwise
	 */
	public String pathExists(String relativeZNode) {
		return this.pathExists(relativeZNode, null);
	}
	
	/**
	 * Utility method to check if ZooKeeper path exists
	 * 
	 * @param relativeZNode path to check for existence
	 * @return "True" if path exists, "False" otherwise
	 */
	public String pathExists(String relativeZNode, String cloudName) {
		String zNode = this.getPath(relativeZNode, cloudName);
		while (true) {
			try {
				Stat stat = this.zclient.exists(zNode, false);
				if (stat == null)
					return "False";
				else
					return "True";
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while checking path existence. Retrying...");
				this.reconnect();
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while checking path existence. Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in pathExists(path)");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
		}
	}
	
	private void waitForPathCreation(String path) {
		if (cache.containsKey(path))
			return;
		
		logger.info("Waiting for path creation at " + path);
		while (true) {
			try {
				if (this.zclient.exists(path, false) == null)
					logger.info("Path " + path + " does not yet exist.  Retrying...");
				else {
					logger.info("Found path " + path);
					break;
				}
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while checking path existence. Retrying...");
				this.reconnect();
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while checking path existence. Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in waitForPathCreation(path)");
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {}
		}
	}
	
	/**
	 * Method to iterate over the given path and create all necessary znodes.
	 * 
	 * @param path The full znode path to be created
	 */
	public void createFullPath(String path) {
		this.createFullPath(path, 0);
	}
	
	
	/**
	 * Method to iterate over the given path and create all necessary parent znodes.
	 * 
	 * @param path The full znode path to be verified
	 * @param skip The number of entries to skip from the end of the path
	 */
	public void createFullPath(String path, int skip) {
		
		if (cache.containsKey(path))
			return;
		
		String actualPath;
		
		logger.info("Verifing full znode  path at: " + path);
		// Verify the given path doesn't already exist
		while (true) {
			try {
				if (this.zclient.exists(path, false) != null) {
					logger.info("Full znode path " + path + " already exists.  Skipping creation...");
					cache.put(path, path);
					return;
				}
				else
					break;
			} catch (Exception e) {
				logger.warn(e.getClass().getName() + " exception while attempting determine if path " + path + " exists.  Retrying...");
				try {Thread.sleep(5 * 1000);} catch (InterruptedException x) {}
			}
		}
		
		String[] pathSplit = path.split("/");
		actualPath = "";
		// Create each parent znode in turn
		for (int i = 0; i < pathSplit.length - skip; i++) {
			if (!pathSplit[i].equals("")) {
				actualPath = actualPath.concat("/" + pathSplit[i]);
				// Don't attempt to create any previously cached nodes
				if (!cache.containsKey(actualPath)) {
					logger.debug("Creating parent znode at path: " + actualPath);
					int attempts = 1;
					boolean finished = false;
					// Retry loop
					while (!finished) {
						try {
							if (this.zclient.exists(actualPath, false) != null) {
								logger.info("Znode " + actualPath + " already exists");
							}
							else {
								this.zclient.create(actualPath, "null".getBytes(), OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
								logger.debug("Znode " + actualPath + " created successfully");
							}
							finished = true;
						} catch (NodeExistsException e) {
							logger.info("Warning:  Znode " + actualPath + " already exists");
							finished = true;
						} catch (ConnectionLossException e) {
							logger.info("Warning:  ConnectionLoss exception while attempting to create node: "
									+ actualPath + ".  This is usally an indication that the servers do not have a "
									+ "quorum.  Please ensure a majority of participants are operational");
							// Abort if the retry flag is disabled and 3 attempts have failed
							if (!retry && attempts >= 3) {
								logger.warn("ConnectionLossException while attempting to create node.  Aborting...");
								e.printStackTrace();
								System.exit(1);
							}
							else {
								// Slight wait before retrying
								try {Thread.sleep(5 * 1000 /* 5 seconds in ms*/);} catch (InterruptedException x) {}
							}
							attempts++;
						} catch (KeeperException e) {
							logger.info("Error:  KeeperException while attempting to create znode " + actualPath);
							e.printStackTrace();
							System.exit(1);
						} catch (InterruptedException e) {
							logger.info("Error:  InterruptedException while attempting to create znode " + actualPath);
							e.printStackTrace();
							System.exit(1);
						}
					}
					cache.put(actualPath, actualPath);
					logger.debug("Parent znode at path " + actualPath + " created");
				}
			}
		}
		cache.put(path, path);
		logger.info("Parent znodes at path " + path + " verified");
	}
	
	private String getPath(String relativeZNode, String cloudName) {
		String zNode = null;
		logger.debug("Getting path for input " + relativeZNode + " and cloud name " + cloudName + "...");
		if (this.isZKServerSide0 && (relativeZNode.startsWith("/status") || relativeZNode.startsWith("/builds")
				|| relativeZNode.startsWith("/gatekeeper") || relativeZNode.startsWith("/registry")))
		     zNode = relativeZNode;
		else if (cloudName == null && this.isZKServerSide0 && !relativeZNode.startsWith("/" + this.baseTopologyName))
			zNode = "/" + this.baseTopologyName + this.side + relativeZNode;
		else if (cloudName != null && this.isZKServerSide0 && !relativeZNode.startsWith("/" + cloudName) && !relativeZNode.startsWith("/" + this.baseTopologyName))
			zNode = "/" + cloudName + relativeZNode;
		else
			zNode = relativeZNode;
		logger.debug("Returning path " + zNode);
		return zNode;
	}
	
	/**
	 * Utiliy class to enhance the standard notion of Watcher and push
	 * notifications to any locks that might be listening on the corresponding
	 * lock.
	 *
	 */
	public abstract class SignalingWatcher implements Watcher
	{
		private boolean signaled = false;
		
		public void signal()
		{
			this.signaled = true;
		}
		
		public boolean signaled()
		{
			return this.signaled;
		}
	}
	
	//--------------------------------------- Multi-Active Setup Methods ----------------------------------
	
	public void setupF5VIPs(String config) throws SettingNotFoundException, KeeperException, InterruptedException, InvalidTopologyException {
		logger.info("Setting up F5 VIPs...");
		JSONArray vipArray;
		JSONObject vipObject;
		String name;
		String method;
		String location;
		String value;
		JSONArray sides;
		String side;
		try {
			vipArray = new JSONArray(config);
			for (int i = 0; i < vipArray.length(); i++) {
				vipObject = new JSONObject(vipArray.get(i));
				name = (String) vipObject.get("name");
				method = (String) vipObject.get("method");
				location = (String) vipObject.get("location");
				value = (String) vipObject.get("value");
				if (value == null)
					value = "null";
				sides = (JSONArray) vipObject.get("sides");
				
				if (this.isMultiActive) {
					for (int x = 0; x < sides.length(); x++) {
						side = (String) sides.get(x);
						if (side.equals("0"))
							side = "";
						logger.info("Calling method " + method + " for " + name + " VIP with location " + location + ", value " + value + ", and side " + side);
						if (method.equals("setFrontEndVIP"))
							this.setFrontEndVIP(location, value, this.baseTopologyName + side);
						else if (method.equals("setBackEndVIP"))
							this.setBackEndVIP(location, value, this.baseTopologyName + side);
						else if (method.equals("createNode"))
							this.createNode(location, value, this.baseTopologyName + side);
					}
				} else {
					if (!this.isMultiActive && this.side.equals(this.side)) {
						logger.info("Calling method " + method + " for " + name + " with location " + location + " and value " + value);
						if (method.equals("setFrontEndVIP"))
							this.setFrontEndVIP(location, value);
						else if (method.equals("setBackEndVIP"))
							this.setBackEndVIP(location, value);
						else if (method.equals("createNode"))
							this.createNode(location, value);
					}
				}
				if (this.debug)
					Thread.sleep(10 * 1000);
			}
		} catch (JSONException e) {
			throw new InvalidTopologyException(e);
		}
	}
	
	public void copyGKSettingsToMultiActive(String primaryConnectString, String secondaryConnectString, String settingsChildNode) {
		String gkPath = "/gatekeeper";
		logger.info("Arguments: " + primaryConnectString + ":" + secondaryConnectString + ":" + settingsChildNode);
		String[] settingsSubNodesToCopy = new String[] {"data", "enums","data/value", "enums/value"};
		String zNonMultiActive = "";
		String connectString;
		
		for ( String side : new String[] {"A", "B"}) {
			logger.info("Copying Gatekeeper Settings for side " + side);
			try {
				connectString = "";
				if ( side == "A" )
					connectString = primaryConnectString;
				else
					connectString = secondaryConnectString;
				ZooKeeperClient zTemp = new ZooKeeperClient(connectString,  zNonMultiActive , "", false,  false);
				try {
				    String gkParentNodeData = zTemp.getData(gkPath,null,false);
				    
				    if ( gkParentNodeData == null )
					gkParentNodeData = "";
				    this.setData("/" + this.baseTopologyName + side + gkPath, gkParentNodeData, false, null, false);
				    
				    //Copy over root-level children's data and settings sub-nodes
				    for ( String rootLevelChild : zTemp.zclient.getChildren(gkPath, false) ) {
					String childPath = gkPath + "/" + rootLevelChild;
					String destNodePath = "/" + this.baseTopologyName + side + childPath;
					if (rootLevelChild.equals("applications")) {
					    //special case
					    logger.info("Copying "+childPath+" to "+childPath+" for side "+side);
					    String gkNodeData = zTemp.getData(childPath,null,false);
					    this.setData(childPath, gkNodeData,false,null,false);
					} else {
					    logger.info("Copying "+childPath+" to "+destNodePath+" for side "+side);
					    String gkNodeData = zTemp.getData(childPath,null,false);
					    if ( gkNodeData == null )
						gkNodeData = "";
					    this.setData(destNodePath, gkNodeData, false, null, false);
					    if ( settingsChildNode == null || settingsChildNode.equals(rootLevelChild) ) {
						for ( String settingsSubNode : settingsSubNodesToCopy ) {
						    logger.info("Copying "+childPath+"/"+settingsSubNode+" to "+destNodePath+"/"+settingsSubNode+" for side "+side);
						    String gkSettingsSubNodeData = zTemp.getData(childPath+"/"+settingsSubNode,null,false);
						    if ( gkSettingsSubNodeData == null )
							gkSettingsSubNodeData = "";
						    this.setData(destNodePath+"/"+settingsSubNode, gkSettingsSubNodeData, false, null, false);
						}
					    }
					}
				    }
				}catch (KeeperException e1) {
				    e1.printStackTrace();
				} catch (InterruptedException e1) {
				    e1.printStackTrace();
				}
				finally {
				    zTemp.close();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SettingNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void copyLUKSKeysToMultiActive(String primaryConnectString, String secondaryConnectString) {
		String zNonMultiActive = "";
		String connectString;
		
		for ( String side : new String[] {"A", "B"}) {
			connectString = "";
			if ( side == "A" )
				connectString = primaryConnectString;
			else
				connectString = secondaryConnectString;
			
			try {
				ZooKeeperClient zTemp = new ZooKeeperClient(connectString,  zNonMultiActive , "", false,  false);
				try {
				    for ( String child : zTemp.zclient.getChildren("/",false) ) {
					if ( child.startsWith("LUKS") ) {
					    String child_content = zTemp.getData("/"+child,null,false);
					    setData("/"+child,child_content,false,null,false);
					}
				    }
				}catch (KeeperException e1) {
				    e1.printStackTrace();
				} catch (InterruptedException e1) {
				    e1.printStackTrace();
				}
				finally {
				    zTemp.close();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SettingNotFoundException e) {
				e.printStackTrace();
			}
		}
				
	}
	
	private static class EmptyWatcher implements Watcher
	{
		public void process(WatchedEvent event) {}
	}
	
	/**
	 * Returns a list of child nodes for the givein ZooKeeper path
	 * 
	 * @param zNode The relative path to be queried
	 * @param cloudName The multi-up cloud name or null if referring to a non-multi-up site
	 * @return The child nodes, or null if the path does not exist or could not be read
	 */
	public List<String> getChildNodes(String zNode, String cloudName) {
		zNode = this.getPath(zNode, cloudName);
		int attempts = 0;
		List<String> nodes = null;
		boolean completed = false;
		
		this._updateActivationStatus("Finding child nodes at path " + zNode);
		while (attempts < 3 && !completed) {
			try {
				nodes = null;
				if (this.zclient.exists(zNode, false) != null) {
					nodes = this.zclient.getChildren(zNode, false);
					this._updateActivationStatus("Child nodes found at path " + zNode);
					completed = true;
				}
				else {
					nodes = null;
				}
			} catch (ConnectionLossException e) {
				logger.info("ConnectionLossException while attempting to find child nodes.  Retrying...");
			} catch (Exception e) {
				logger.info(e.getClass().getName() + " exception while attempting to find child nodes.  Retrying...");
			}
			try {
				logger.debug("Sleeping for " + retryDelay + " in getChildNodes");
				Thread.sleep(retryDelay);
				attempts++;
			} catch (InterruptedException e) {}
		}
		return nodes;
	}
	
	private String extractVIPIDFromPath(String zNode) {
		return zNode.split("topology/", 2)[1].split("/", 2)[0];
	}
	
	private boolean checkForVIPRedirection(String vipID) throws InvalidTopologyException {
		boolean crossComponentDependency = false;
		try {
			if (this.registryParser.isMultiActive()) {
				MetaComponent originalMetaComponent;
				originalMetaComponent = this.registryParser.getCloud().getMetaComponentBySystemName(this.registryParser.getImageName());
				if (originalMetaComponent != null) {
					MetaComponent vipMetaComponent = this.getVIPMetacomponent(vipID);
					if (vipMetaComponent != null && !originalMetaComponent.getName().equals(vipMetaComponent.getName())) {
						String redirectMetaComponent = "crosscomponent_redirection_" + vipMetaComponent.getName().toLowerCase();
						if ("true".equals(this.registryParser.getSetting(registryComponent, "crosscomponent_redirection")) || (this.registryParser.isSettingValid(registryComponent, redirectMetaComponent) && "true".equals(this.registryParser.getSetting(registryComponent, redirectMetaComponent))))
							crossComponentDependency = true;
					}
				}
			}
		} catch (JSONException e) {
			throw new InvalidTopologyException(e);
		} catch (SettingNotFoundException e) {
			throw new InvalidTopologyException(e);
		} catch (DecryptException e) {
		}
		
		return crossComponentDependency;
	}
	
	private MetaComponent getVIPMetacomponent(String vipID) throws JSONException {
		MetaComponent vipMetaComponent = null;
		List<MetaComponent> metaComponents = this.registryParser.getAllMetaComponents();
		for (MetaComponent metaComponent : metaComponents) {
			if (metaComponent.getVIPRedirection(vipID) != null) {
				vipMetaComponent = metaComponent;
				break;
			}
		}
		return vipMetaComponent;
	}
	
	private String getRedirectedVIP(String vipID) throws InvalidTopologyException {
		String redirectedVIP = null;
		try {
			MetaComponent vipMetaComponent = getVIPMetacomponent(vipID);
			redirectedVIP = vipMetaComponent.getVIPRedirection(vipID).getRedirectedIP(this.registryParser);
		} catch (JSONException e) {
			throw new InvalidTopologyException(e);
		} catch (SettingNotFoundException e) {
			throw new InvalidTopologyException(e);
		}
		
		return redirectedVIP;
	}
}
