/*
 * Manual run that builds a client for a fixed connect string and topology name, then prints what
 * watchData returns for one server's isQuiesced node.
 */
package com.ibm.zookeeper.client;

public class Driver {

	public static void main(String[] args) {
		try{
			ZooKeeperClient zkc = new ZooKeeperClient("zk1.cluster.example:2181", "MA1", "A", true, true);
			
			
			String data = zkc.watchData("/status/flip/node1.cluster.example/isQuiesced", 0L, null, true);
			System.out.println("Data: " + data);
			

		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

}
