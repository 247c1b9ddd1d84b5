package com.ibm.zookeeper.client;

/**
 * Creates an ephemeral mutex at the request mutex path
 *
 */
public class RequestEphemeralMutex {
	
	/**
	 * Creates an ephemeral mutex at the request mutex path
	 * @param args
	 * 			args[0]:  the mutex request path in the data tree
	 * 			args[1]:  optional IBM Cloud name
	 */
	public static void main(String[] args) {
		if (args.length < 1) {
			System.out.println("Invalid number of arguments provided.  Usage: <path> [<cloudName>]");
			System.exit(1);
		}
		
		String path = args[0];
		String cloudName = null;
		// The cloud name is read only when exactly two arguments are given; extra arguments leave
		// it null.
		if (args.length == 2) {
			cloudName = args[1];
		}
		
		try {
			ZooKeeperClient zkc = new ZooKeeperClient();
			// A null cloud name is passed straight to this single call rather than choosing an
			// overload.
			zkc.requestEphemeralMutex(path, cloudName);
			zkc.close();
		} 
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error:  Failed to request mutex at path " + path);
			System.exit(1);
		}
	}
}
