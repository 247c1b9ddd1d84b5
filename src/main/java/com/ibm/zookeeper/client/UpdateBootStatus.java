package com.ibm.zookeeper.client;

/**
 * Updates this server's boot status 
 *
 */
public class UpdateBootStatus {
	
	/**
	 * Updates this server's boot status 
	 */
	public static void main(String[] args) {
		// Takes no arguments; any given are ignored. A failure exits with status 1.
		try {
			ZooKeeperClient zkc = new ZooKeeperClient();
			zkc.updateBootStatus();
			zkc.close();
		} 
		catch(Exception e) {
			e.printStackTrace();
			System.out.println("Error:  Failed to update boot state");
			System.exit(1);
		}		
	}
}
