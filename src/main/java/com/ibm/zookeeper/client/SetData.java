package com.ibm.zookeeper.client;

/**
 * Sets data in this ZooKeeper node data tree
 *
 */
public class SetData {

	/** 
	 * Sets data in this ZooKeeper node data tree
	 * @param args
	 * 			args[0]:  the path in the data tree to set
	 * 			args[1]:  the data to set
	 * 			args[2]:  optional IBM Cloud name
	 * 	 		args[3]:  optional ZooKeeper connection string
	 */
	public static void main(String[] args) {
		if (args.length < 2) {
			System.out
					.println("Invalid number of arguments provided.  Usage: <path> <data> [<cloudName>] [<connectString>]");
			System.exit(1);
		}
		String path = args[0];
		String data = args[1];
		String cloudName = null;
		// The literals "null" and "none", in any case, mean no cloud name, so a caller can skip it
		// and still supply a connect string.
		if (args.length >= 3 && !args[2].toLowerCase().equals("null") && !args[2].toLowerCase().equals("none")) {
			cloudName = args[2];
		}
		String connectString = null;
		// A connect string is read only with exactly four arguments; otherwise the default
		// constructor is used.
		if (args.length == 4) {
			connectString = args[3];
		}
		try {
			ZooKeeperClient zkc = null;
			if (connectString == null) {
				zkc = new ZooKeeperClient();
			}
			else {
				zkc = new ZooKeeperClient(connectString);
			}
			if (cloudName == null)
				zkc.setData(path, data);
			else
				zkc.setData(path, data, cloudName);
			
			zkc.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error:  Failed to set data at path " + path);
			System.exit(1);
		}
	}
}
