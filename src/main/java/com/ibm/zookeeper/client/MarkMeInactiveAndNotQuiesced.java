/*
 * Marks this server inactive, then not quiesced, in that order. If the first call throws, the
 * second never runs, and the process exits with status 1.
 */
package com.ibm.zookeeper.client;

public class MarkMeInactiveAndNotQuiesced {
	
	public static void main(String[] args) {
	
		
		try{
			
			ZooKeeperClient zkc = new ZooKeeperClient();
			zkc.markMeInactive();
			zkc.markMeNotQuiesced();
			zkc.close();
		
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Error:  Failed to mark me inactive and not quiesced");
			System.exit(1);
		}
		
	}
}
