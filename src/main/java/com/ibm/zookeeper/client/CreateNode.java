/*
 * Command-line entry that passes the path, data and optional cloud name to createNode on a
 * default-configured client, then closes it. A failure prints the stack trace and the path, and
 * exits with status 1.
 */
package com.ibm.zookeeper.client;

/**
 *  Creates the zNode at the path provided with the given data.
 *
 */
public class CreateNode {
	
	
	public static void main(String[] args) {
		
		if(args.length < 2){
			System.out.println("Invalid number of arguments provided.  Usage: <path> <data> [<cloudName>]");
			System.exit(1);
		}
		
		String path = args[0];
		String data = args[1];
		String cloudName = null;
		// The cloud name is read only when there are exactly three arguments. With two, or with
		// four or more, it stays null.
		if(args.length == 3){
			cloudName = args[2];
		}
		
		try{
			ZooKeeperClient zkc = new ZooKeeperClient();
			zkc.createNode(path, data, cloudName);
			zkc.close();
		
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Error:  Failed to create node at path " + path);
			System.exit(1);
		}
		
	}

}
