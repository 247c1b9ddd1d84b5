/*
 * Calls markMeActive on a default client and closes it. A failure exits with status 1.
 */
package com.ibm.zookeeper.client;

public class MarkMeActive {
	
	public static void main(String[] args) {
		try{
			ZooKeeperClient zkc = new ZooKeeperClient();
			zkc.markMeActive();
			zkc.close();
		
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Error:  Failed to mark me active");
			System.exit(1);
		}
		
	}
}
