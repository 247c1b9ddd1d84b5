/*
 * Prints the activation status map after the ZOOKEEPER_DATA= prefix and closes the client. The
 * client is built from the connect string when exactly one argument is given, and the default
 * client is used otherwise. A failure exits with status 1.
 */
package com.ibm.zookeeper.client;

/**
 *  Prints the activation status map, optionally from the ensemble at the
 *  connect string provided.
 *
 */
public class GetActivationStatusMap {

	public static void main(String[] args) {
		try {
			String zookeeperConnectString = null;
			// With zero, two or more arguments, the default client is used.
			if(args.length == 1){
				zookeeperConnectString = args[0];
			}
			
			ZooKeeperClient zkc = null;
			if(zookeeperConnectString == null){
				zkc = new ZooKeeperClient();
			}else{
				zkc = new ZooKeeperClient(zookeeperConnectString);
			}
			String result = zkc.getActivationStatusMap();
			
			System.out.println("ZOOKEEPER_DATA=" + result);
			zkc.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error:  Failed to get activation status");
			System.exit(1);
		}
	}
}
