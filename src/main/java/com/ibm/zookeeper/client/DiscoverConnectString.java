package com.ibm.zookeeper.client;

/**
 *  Discovers a zookeeper ensemble from the provider URL and returns the connect string
 *  of that ensemble.
 *
 */
public class DiscoverConnectString {

	public static void main(String[] args) {
		
		try{
			// No argument count check here. Missing args[0] throws, is caught, and exits with
			// status 1 without an error line.
			String providerURL = args[0];
			
			String connectString = ZooKeeperClient.discoverConnectString(providerURL, null);
			System.out.println("ZOOKEEPER_DATA="+connectString);
			
			
		}catch(Exception e){
			e.printStackTrace();
			System.exit(1);
		}

	}

}
