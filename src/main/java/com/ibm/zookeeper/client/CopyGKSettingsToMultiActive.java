package com.ibm.zookeeper.client;

/**
 * Copies settings from sourcePath to targetPath. Arguments are connect string, side A connect
 * string, source path, target path and an optional cloud name.
 */
public class CopyGKSettingsToMultiActive {
	
	public static void main(String[] args){
		
		if(args.length < 4){
			System.out.println("Invalid number of arguments provided.  Usage: <connectString>");
			System.exit(1);
		}

		String connectString = args[0];
		String sideAConnectString = args[1];
		String sourcePath = args[2];
		String targetPath = args[3];	
		String cloudName = null;
		
		// The cloud name is read only when exactly five arguments are given. An empty fifth
		// argument counts as no cloud name.
		if(args.length == 5){
			cloudName = args[4];
			
			if(cloudName.length() == 0){
				cloudName = null;
			}
			
		}	
		
		try{
			
			
			ZooKeeperClient zkc = new ZooKeeperClient(connectString, sideAConnectString, "", false, false);
			
			zkc.copyGKSettingsToMultiActive(sourcePath, targetPath, cloudName);
			
	
			zkc.close();
	
		
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Error:  Failed to get copy Gatekeeper Data.");
			System.exit(1);
		}
		
	}

}
