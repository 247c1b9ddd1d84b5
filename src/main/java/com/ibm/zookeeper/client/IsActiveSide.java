package com.ibm.zookeeper.client;

/**
 *  Prints true if the current side is the active side, and false
 *  if it is not.
 *
 */
public class IsActiveSide {

	public static void main(String[] args) {	
		try{					
			ZooKeeperClient zkc = new ZooKeeperClient();
			// Prints the side check as true or false after the ZOOKEEPER_DATA= marker.
			System.out.println("ZOOKEEPER_DATA=" + zkc.isActiveSide());
			zkc.close();	
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Error:  Failed to determine side state");
			System.exit(1);
		}
		
	}
}
