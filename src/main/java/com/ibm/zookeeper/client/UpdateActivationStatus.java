package com.ibm.zookeeper.client;

/**
 * Updates this server's activation status to the given activation state
 *
 */
public class UpdateActivationStatus {
	
	/**
	 * Updates this server's activation status to the given activation state
	 * @param args
	 * 			args[0]:  activation status
	 * 			args[1]: 	activation state
	 */
	public static void main(String[] args) {
		// Status and state are both required; any other argument count exits with status 1 before
		// connecting.
		if(args.length!=2){
			System.out.println("Invalid number of arguments provided.  Usage: <status> <state>");
			System.exit(1);
		}
		String status = args[0];
		String state = args[1];
		
		try {
			ZooKeeperClient zkc = new ZooKeeperClient();
			// Any failure here, close included, prints the trace and exits with status 1.
			zkc.updateActivationStatus(status, state);
			zkc.close();
		} 
		catch(Exception e) {
			e.printStackTrace();
			System.out.println("Error:  Failed to update activation status");
			System.exit(1);
		}		
	}
}
