/*
 * Command-line entry that calls createSequentialStaticEphemeralNodes on the path, adding the cloud
 * name when one is given. It prints the result after the ZOOKEEPER_DATA= prefix and closes the
 * client; a failure exits with status 1.
 */
package com.ibm.zookeeper.client;

/**
 *  Create sequential children for one specific servers.
 *
 */
public class CreateSequentialStaticEphemeralNodes {
	
	public static void main(String[] args){
		
		if(args.length < 1 ){
			System.out.println("Invalid number of arguments provided.  Usage: <path> [<cloudName>]");
			System.exit(1);
		}
		
		String path = args[0];
		String cloudName = null;
		// Only exactly two arguments set the cloud name. With three or more it stays null, so the
		// path-only overload is chosen.
		if(args.length == 2){
			cloudName = args[1];
		}
		
		try{
			ZooKeeperClient zkc = new ZooKeeperClient();
			if(cloudName == null){
				System.out.println("ZOOKEEPER_DATA=" + zkc.createSequentialStaticEphemeralNodes(path));
			}else{
				System.out.println("ZOOKEEPER_DATA=" + zkc.createSequentialStaticEphemeralNodes(path, cloudName));
			}
			
			zkc.close();
		
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Error:  Failed to create sequential static nodes at path " + path);
			System.exit(1);
		}
		
	}

}
