package com.ibm.zookeeper.client;

/**
 * Updates this server's status to the given custom state
 *
 */
public class UpdateCustomState {
	
	/**
	 * Updates this server's status to the given custom state
	 * @param args
	 * 			args[0]:  state type
	 * 			args[1]:  state value
	 */
	public static void main(String[] args) {
		// Exactly two arguments, type then state; any other count exits with status 1 before
		// connecting.
		if(args.length!=2){
			System.out.println("Invalid number of arguments provided.  Usage: <type> <state>");
			System.exit(1);
		}
		String type = args[0];
		String state = args[1];
		try {
			ZooKeeperClient zkc = new ZooKeeperClient();
			// A failure anywhere, close included, exits with status 1.
			zkc.updateCustomState(type, state);
			zkc.close();
		} 
		catch(Exception e) {
			e.printStackTrace();
			System.out.println("Error:  Failed to update custom state");
			System.exit(1);
		}
	}
}
