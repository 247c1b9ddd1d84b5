package com.ibm.zookeeper.client;

/**
 * Waits the given number of seconds for the status of a server 
 * underneath the given path is activated
 *
 */
public class WaitForServerActivation {
	
	/** 
	 * Waits until timeout unless state is available.
	 * @param args
	 * 			args[0]:  the path of the server to check if it is activated
	 * 			args[1]:  seconds to wait
	 * 			args[2]:	optional IBM Cloud name
	 */
	public static void main(String[] args) {
		if (args.length < 2) {
			System.out.println("Invalid number of arguments provided.  Usage: <path> <timeout> [<cloudName>]");
			System.exit(1);
		}
		
		String path = args[0];
		long timeout = 0;
		// Seconds become milliseconds, so "30" gives 30000. A non-numeric value leaves the timeout
		// at 0 instead of failing.
		try{
			//zookeeper's natural unit of time is ms
			timeout = 1000 * Long.parseLong(args[1]);
		}
		catch(NumberFormatException nfe){
			//do nothing... not an actual number
		}	
		
		String cloudName = null;
		// The cloud name is read only with exactly three arguments; otherwise the overload without
		// a cloud name runs.
		if (args.length == 3) {
			cloudName = args[2];
		}
		
		try {
			ZooKeeperClient zkc = new ZooKeeperClient();
			if (cloudName == null)
				zkc.waitForServerActivation(path, timeout);
			else
				zkc.waitForServerActivation(path, timeout, cloudName);
			
			zkc.close();
		} 
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error:  Failed to wait for server activation at path " + path);
			System.exit(1);
		}
	}
}
