package com.ibm.zookeeper.client;

/**
 * Gets data from this ZooKeeper node data tree and optionally watches for changes in the data
 *
 */
public class WatchData {

	/** 
	 * Gets data from this ZooKeeper node data tree and optionally watches for changes in the data
	 * @param args
	 * 			args[0]:  the path in the data tree to get
	 * 			args[1]:  must be a number that represents the seconds to wait before calling stop on the watch
	 * 			args[2]:  optional IBM Cloud name
	 * 			args[3]:	'true' or 'false' indicating whether to watch for changes in the data
	 */
	public static void main(String[] args) {
		if (args.length < 2) {
			System.out
					.println("Invalid number of arguments provided.  Usage: <path> <timeout> [<cloudName>] [<waitForChange>]");
			System.exit(1);
		}
		String path = args[0];
		long timeout = 0;
		// Seconds become milliseconds, so "5" gives 5000; a non-numeric value leaves the timeout
		// at 0.
		try{
			//zookeeper's natural unit of time is ms
			timeout = 1000 * Long.parseLong(args[1]);
		}
		catch(NumberFormatException nfe){
			//do nothing... not an actual number
		}	
		
		String cloudName = null;
		// "null" or "none", in any case, mean no cloud name, so a caller can skip it and still
		// give the fourth argument.
		if (args.length >= 3 && !args[2].toLowerCase().equals("null") && !args[2].toLowerCase().equals("none")) {
			cloudName = args[2];
		}
		boolean waitForChange = false;
		// Only "true", ignoring case, sets waitForChange; any other value, or no fourth argument,
		// leaves it false.
		if(args.length >= 4 && args[3].toLowerCase().equals("true")){
			waitForChange = true;
		}
		try {
			ZooKeeperClient zkc = new ZooKeeperClient();
			System.out.println("ZOOKEEPER_DATA=" + zkc.watchData(path, timeout, cloudName, waitForChange));
			zkc.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error:  Failed to get data at path " + path);
			System.exit(1);
		}
	}
}
