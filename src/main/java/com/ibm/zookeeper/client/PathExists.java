package com.ibm.zookeeper.client;

/**
 * Checks whether a path exists in this ZooKeeper node data tree
 *
 */
public class PathExists {

	/** 
	 * Checks whether a path exists in this ZooKeeper node data tree
	 * @param args
	 * 			args[0]:  the path in the data tree to check
	 * 			args[1]:  optional IBM Cloud name
	 */
	public static void main(String[] args) {
		// Exits with status 1 before connecting when the path is missing.
		if (args.length < 1) {
			System.out
					.println("Invalid number of arguments provided.  Usage: <path> [<cloudName>]");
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
			// The ZOOKEEPER_DATA= prefix marks the result line in standard output.
			if (cloudName == null)
				System.out.println("ZOOKEEPER_DATA=" + zkc.pathExists(path));
			else
				System.out.println("ZOOKEEPER_DATA=" + zkc.pathExists(path, cloudName));
			
			zkc.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error:  Failed to check existence of path " + path);
			System.exit(1);
		}
	}
}
