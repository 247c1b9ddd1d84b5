/*
 * Command-line entry that prints what findEphemeralNode returns for the given name, after the
 * ZOOKEEPER_DATA= prefix. The cloud-name overload is used when a second argument is present, and
 * the client is closed afterwards. A failure exits with status 1.
 */
package com.ibm.zookeeper.client;

/**
 *  Searches for the ephemeral node with the name given and prints its path.
 *
 */
public class FindEphemeralNode {
	
	public static void main(String[] args){
		
		if(args.length < 1 ){
			System.out.println("Invalid number of arguments provided.  Usage: <path> [<cloudName>]");
			System.exit(1);
		}
		
		String path = args[0];
		String cloudName = null;
		// Exactly two arguments set the cloud name. A third argument makes the tool ignore the
		// second.
		if(args.length == 2){
			cloudName = args[1];
		}
		
		try{
			ZooKeeperClient zkc = new ZooKeeperClient();
			if(cloudName == null){
				System.out.println("ZOOKEEPER_DATA=" + zkc.findEphemeralNode(path));
			}else{				
				System.out.println("ZOOKEEPER_DATA=" + zkc.findEphemeralNode(path, cloudName));
			}
			
			zkc.close();
		
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Error:  Failed to find ephemeral node at path " + path);
			System.exit(1);
		}
		
	}

}
