package com.ibm.zookeeper.client;

public class GetData {
	
	public static void main(String[] args){
		
		if(args.length < 1 ){
			System.out.println("Invalid number of arguments provided.  Usage: <path> [<cloudName>] [<zookeeperConnString>]");
			System.exit(1);
		}
		
		String path = args[0];
		String cloudName = null;
		String zookeeperConnString = null;
		
		// The cloud name is read from two arguments on, so it is kept beside a connect string;
		// the connect string is read only with exactly three.
		if(args.length >= 2){
			cloudName = args[1];
		}
		if(args.length == 3){
			zookeeperConnString = args[2];
		}
		
		try{
			ZooKeeperClient zkc = null;
			if(zookeeperConnString != null){
				zkc = new ZooKeeperClient(zookeeperConnString);
			}else{
				zkc = new ZooKeeperClient();
			}
			if(cloudName == null){
				// END_DATA closes the value, so data with spaces or an empty value can still be
				// found in the line.
				System.out.println("ZOOKEEPER_DATA=" + zkc.getData(path) + "END_DATA");
			}else{
				System.out.println("ZOOKEEPER_DATA=" + zkc.getData(path, cloudName) + "END_DATA");
			}
			
			zkc.close();
		
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Error:  Failed to get data at path " + path);
			System.exit(1);
		}
		
	}

}
