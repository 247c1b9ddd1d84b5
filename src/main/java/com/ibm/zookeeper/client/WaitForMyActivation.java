package com.ibm.zookeeper.client;

/**
 * Wait for this server to be activated
 *
 */
public class WaitForMyActivation {
	
	/**
	 * Waits for this server to be activated
	 */
	public static void main(String[] args) {
		// Takes no arguments. Any failure, close included, prints the trace and exits with status
		// 1.
		try {
			ZooKeeperClient zkc = new ZooKeeperClient();
			zkc.waitForMyActivation();
			zkc.close();
		} 
		catch(Exception e) {
			e.printStackTrace();
			System.out.println("Error:  Failed to wait for my activation ");
			System.exit(1);
		}		
	}
}
