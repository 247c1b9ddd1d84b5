/*
 * Command-line entry that builds a client from the first argument's connect string and passes the
 * side A and side B connect strings to copyLUKSKeysToMultiActive, then closes the client. Any
 * failure prints the stack trace and exits with status 1.
 */
package com.ibm.zookeeper.client;

public class CopyLUKSKeysToMultiActive {
	
	public static void main(String[] args){
		
		// Arguments after the third are ignored.
		if(args.length < 3){
			System.out.println("Invalid number of arguments provided.  Usage: <connectString> <Side A connectString> <Side BconnectString>");
			System.exit(1);
		}

		String connectString = args[0];
		String sideAConnectString = args[1];
		String sideBConnectString = args[2];

		try{
			
			
			ZooKeeperClient zkc = new ZooKeeperClient(connectString, "", "", false, false);
			
			
			zkc.copyLUKSKeysToMultiActive(sideAConnectString, sideBConnectString);
			
	
			zkc.close();
	
		
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Error:  Failed to get copy Gatekeeper Data.");
			System.exit(1);
		}
		
	}

}
