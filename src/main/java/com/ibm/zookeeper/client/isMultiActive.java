package com.ibm.zookeeper.client;

/**
 * Gets whether this topology is multi-active from this ZooKeeper node data tree
 *
 */
public class isMultiActive {
	
	/**
	 * Gets whether this topology is multi-active from this ZooKeeper node data tree
	 */
	public static void main(String[] args) {
		// Takes no arguments. Prints the result after ZOOKEEPER_DATA= on success and exits with
		// status 1 on failure.
		try {
			ZooKeeperClient zkc = new ZooKeeperClient();
			System.out.println("ZOOKEEPER_DATA=" + zkc.isMultiActive());
			zkc.close();
		} 
		catch(Exception e) {
			e.printStackTrace();
			System.out.println("Error:  Failed to determine multi active state");
			System.exit(1);
		}		
	}
}
