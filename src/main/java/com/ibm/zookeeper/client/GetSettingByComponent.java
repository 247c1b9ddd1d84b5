/*
 * Command-line entry that prints what getSettingByComponent returns for a component name and
 * parameter id, after ZOOKEEPER_DATA=. An optional cloud name is passed along. A failure reports
 * both names and exits with status 1.
 */
package com.ibm.zookeeper.client;

/**
 *  Gets the setting with the given paramId in the component provided.
 *
 */
public class GetSettingByComponent {
	
	public static void main(String[] args){
		
		if(args.length < 2 ){
			System.out.println("Invalid number of arguments provided.  Usage: <componentName> <paramId>");
			System.exit(1);
		}
		
		String componentName = args[0];
		String paramId = args[1];
		String cloudName = null;
		// Any third argument becomes the cloud name, and later ones are ignored. With only two
		// arguments, null is passed to the same three-argument call.
		if(args.length > 2){
			cloudName = args[2];
		}
		
		try{
			ZooKeeperClient zkc = new ZooKeeperClient();
			System.out.println("ZOOKEEPER_DATA=" + zkc.getSettingByComponent(componentName, paramId, cloudName));
			zkc.close();
		
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Error:  Failed to get setting with paramid " + paramId + " in component " + componentName);
			System.exit(1);
		}
		
	}

}
