package com.ibm.zookeeper.client;

/**
 * Sets the front end and back end virtual IPs for the adminconsole servers in the zookeeper data tree
 *
 */
public class SetupF5VIPs {
	
	/**
	 * Sets up the F5 VIPs in the zookeeper data tree
	 * @param args
	 * 			args[0]:  the json string containing the VIPs
	 */
	public static void main(String[] args) {
		// Only the first argument is used; any extra arguments are ignored.
		if (args.length < 1) {
			System.out.println("Invalid number of arguments provided.  Usage: vips");
			System.exit(1);
		}
		String vips = args[0];
		
		try {
			ZooKeeperClient zkc = new ZooKeeperClient();
			// Any failure here, close included, prints the trace and exits with status 1.
			zkc.setupF5VIPs(vips);
			
			zkc.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error:  Failed to setup F5 VIPs");
			System.exit(1);
		}
	}
}
