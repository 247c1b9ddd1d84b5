package com.ibm.zookeeper.client;

import java.util.List;

/**
 *  Return all of the child nodes at the path provided.
 *
 */
public class GetChildNodes {
	
	public static void main(String[] args){
		
		if(args.length < 1 ){
			System.out.println("Invalid number of arguments provided.  Usage: <path> [<cloudName>] [<zookeeperConnString>]");
			System.exit(1);
		}
		
		String path = args[0];
		String cloudName = null;
		String zookeeperConnString = null;
		String returnString = "";
		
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
			// A null cloud name is passed straight to getChildNodes.
			List<String> children = zkc.getChildNodes(path, cloudName);
			
			// Children are joined with commas, e.g. [a, b] gives "a,b," before the trailing comma
			// is removed.
			for(int i=0;i<children.size();i++){
				returnString += children.get(i) + ",";
			}
			
			// Strip the trailing comma
			if(returnString.length() > 0){
				returnString = returnString.substring(0, returnString.length() - 1);
			}
			
			// END_DATA marks where the value ends. An empty child list prints
			// "ZOOKEEPER_DATA=END_DATA".
			System.out.println("ZOOKEEPER_DATA=" + returnString + "END_DATA");
			
			zkc.close();
		
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Error:  Failed to get child nodes at path " + path);
			System.exit(1);
		}
		
	}

}
