/*
 * Prints what getEphemeralNodes returns for the path, after the ZOOKEEPER_DATA= prefix, using the
 * default client. A failure exits with status 1.
 */
package com.ibm.zookeeper.client;

/**
 *  Gets all ephemeral zNodes at the path directory.
 *
 */
public class GetEphemeralNodes {
	
	public static void main(String[] args){
		
		// Exactly one argument is required. Any extra argument is rejected here rather than
		// ignored.
		if(args.length != 1){
			System.out.println("Invalid number of arguments provided.  Usage: <path>");
			System.exit(1);
		}
		
		String path = args[0];
		
		try{
			
			ZooKeeperClient zkc = new ZooKeeperClient();			
			System.out.println("ZOOKEEPER_DATA=" + zkc.getEphemeralNodes(path));						
			zkc.close();
		
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Error:  Failed to get data at path " + path);
			System.exit(1);
		}
		
	}

}
