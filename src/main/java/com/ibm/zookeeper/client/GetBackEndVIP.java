/*
 * Command-line entry that prints what getBackEndVIP returns for the path, after the
 * ZOOKEEPER_DATA= prefix, and then closes the client. The cloud name is passed through when it is
 * supplied. A failure prints the path and exits with status 1.
 */
package com.ibm.zookeeper.client;

/**
 *  Gets the back VIP for the path and optional cloud name.
 *
 */
public class GetBackEndVIP {
	
	public static void main(String[] args){
		
		if(args.length < 1 ){
			System.out.println("Invalid number of arguments provided.  Usage: <path> [<cloudName>]");
			System.exit(1);
		}
		
		String path = args[0];
		String cloudName = null;
		// Only exactly two arguments set the cloud name. Three or more are treated as a path-only
		// request.
		if(args.length == 2){
			cloudName = args[1];
		}
		
		try{
			ZooKeeperClient zkc = new ZooKeeperClient();
			if(cloudName == null){
				System.out.println("ZOOKEEPER_DATA=" + zkc.getBackEndVIP(path));
			}else{				
				System.out.println("ZOOKEEPER_DATA=" + zkc.getBackEndVIP(path, cloudName));
			}
			
			zkc.close();
		
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Error:  Failed to get back-end VIP at path " + path);
			System.exit(1);
		}
		
	}

}
