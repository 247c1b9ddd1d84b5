package com.ibm.zookeeper.client;

/**
 *  Prints the WebSEAL failover key stored in the ensemble at the connect string provided.
 *
 */
public class GetLegacyWebSEALKey {

	public static void main(String[] args) {
				
		if(args.length < 1){
			System.out.println("Invalid number of arguments provided.  Usage: <connectString>");
			System.exit(1);
		}		
		
		String connectString = args[0];

		try{
						
			// Connects to the ensemble named on the command line, not the default one. The key
			// path below is fixed.
			ZooKeeperClient zkc = new ZooKeeperClient(connectString, "", "", false, false);
			System.out.println("ZOOKEEPER_DATA=" + zkc.getData("/data/tam/key_exports/failoverkey"));
			zkc.close();
		
		
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Error:  Failed to get webseal key");
			System.exit(1);
		}
		
	}
}
