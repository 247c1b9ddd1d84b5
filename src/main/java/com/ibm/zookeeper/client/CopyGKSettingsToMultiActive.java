package com.ibm.zookeeper.client;

/**
 * Copies the Gatekeeper settings of sides A and B under the base topology name. Arguments are
 * connect string, base topology name, side A and side B connect strings and an optional settings
 * child node.
 */
public class CopyGKSettingsToMultiActive {
	
	public static void main(String[] args){
		
		if(args.length < 4){
			System.out.println("Invalid number of arguments provided.  Usage: <connectString>");
			System.exit(1);
		}

		String connectString = args[0];
		String baseTopologyName = args[1];
		String sideAConnectString = args[2];
		String sideBConnectString = args[3];	
		String settingsChildNode = null;
		
		// The settings child node is read only when exactly five arguments are given. An empty
		// fifth argument counts as none.
		if(args.length == 5){
			settingsChildNode = args[4];
			
			if(settingsChildNode.length() == 0){
				settingsChildNode = null;
			}
			
		}	
		
		try{
			
			
			ZooKeeperClient zkc = new ZooKeeperClient(connectString, baseTopologyName, "", false, false);
			
			zkc.copyGKSettingsToMultiActive(sideAConnectString, sideBConnectString, settingsChildNode);
			
	
			zkc.close();
	
		
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Error:  Failed to get copy Gatekeeper Data.");
			System.exit(1);
		}
		
	}

}
