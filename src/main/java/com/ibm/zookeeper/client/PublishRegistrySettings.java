package com.ibm.zookeeper.client;

/**
 * Publishes settings to component-settings node
 *
 */
public class PublishRegistrySettings {
	
	/**
	 * Publishes settings to component-settings node
	 * @param args
	 * 			args[0]:  the internal component name
	 */
	public static void main(String[] args) {
		// Exactly one argument is accepted; any other count exits with status 1 before connecting.
		if(args.length!=1){
			System.out.println("Invalid number of arguments provided.  Usage: <componentName>");
			System.exit(1);
		}
		String componentName = args[0];
		try {
			ZooKeeperClient zkc = new ZooKeeperClient();
			// Any failure here, close included, prints the trace and exits with status 1.
			zkc.publishRegistrySttings(componentName);
			zkc.close();
		} 
		catch(Exception e) {
			e.printStackTrace();
			System.out.println("Error:  Failed to publish registry settings for component " + componentName);
			System.exit(1);
		}		
	}
}
