package com.ibm.zookeeper.client;

/**
 * Sets the ip address of the front end VIP for a server in this ZooKeeper node data tree
 *
 */
public class SetFrontEndVIP {

	/** 
	 * Sets the ip address of the front end VIP for a server in this ZooKeeper node data tree
	 * @param args
	 * 			args[0]:  the path in the data tree to set
	 * 			args[1]:  the ip address of the front end VIP
	 * 			args[2]:  optional IBM Cloud name
	 */
	public static void main(String[] args) {
		// Path and address are required; the cloud name is optional.
		if (args.length < 2) {
			System.out
					.println("Invalid number of arguments provided.  Usage: <path> <ipAddress> [<cloudName>]");
			System.exit(1);
		}
		String path = args[0];
		String ipAddress = args[1];
		String cloudName = null;
		// The cloud name is read only with exactly three arguments; a fourth or later argument
		// leaves it null.
		if (args.length == 3) {
			cloudName = args[2];
		}
		
		try {
			ZooKeeperClient zkc = new ZooKeeperClient();
			// A null cloud name selects the two-argument overload instead of passing null.
			if (cloudName == null)
				zkc.setFrontEndVIP(path, ipAddress);
			else
				zkc.setFrontEndVIP(path, ipAddress, cloudName);
			
			zkc.close();
		} 
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error:  Failed to set front-end VIP at path " + path);
			System.exit(1);
		}
	}
}
