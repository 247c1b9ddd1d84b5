/*
 * Parses a JSON array of server names and writes one flag under /status/flip/<server> for each
 * server, according to the state argument. The client uses the optional connect string when given
 * and the default client otherwise. A failure exits with status 1.
 */
package com.ibm.zookeeper.client;

import org.apache.commons.json.JSONArray;

public class MarkServersAs {
	
	public static void main(String[] args){
					
		if(args.length < 2)
		{
			System.out.println("Invalid number of arguments provided.  Usage: <state> <jsonServerArray> [<connectString>]");
			System.exit(1);
		}			
		
		String state = args[0];
		String jsonServerArray = args[1];
		String zookeeperConnectString = null;
		
		// Any third argument is taken as the connect string, and later ones are ignored.
		if(args.length >= 3){
			zookeeperConnectString = args[2];
		}

			
		try{
			
			ZooKeeperClient zkc = null;
			if(zookeeperConnectString == null){
				zkc = new ZooKeeperClient();
			}else{
				zkc = new ZooKeeperClient(zookeeperConnectString);
			}
			
			JSONArray array = new JSONArray(jsonServerArray);
						
			for(int i=0;i<array.length();i++){
					
				// Each element must be a string. A non-string element throws, which ends the loop
				// with status 1, and servers already written stay written.
				String server = (String)array.get(i);
				
				System.out.println("Marking " + server + " as " + state);
					
				// The state is matched without regard to case. For example, "Quiesced" with
				// ["s1","s2"] writes "true" to /status/flip/s1/isQuiesced and
				// /status/flip/s2/isQuiesced. A state matching none of the four still prints the
				// line above but writes nothing.
				if(state.toLowerCase().equals("active")){
					zkc.setData("/status/flip/" + server + "/isActive", "true", false);					
				}else if(state.toLowerCase().equals("notquiesced")){
					zkc.setData("/status/flip/" + server + "/isQuiesced", "false", false);
				}else if(state.toLowerCase().equals("quiesced")){
					zkc.setData("/status/flip/" + server + "/isQuiesced", "true", false);
				}else if(state.toLowerCase().equals("inactive")){
					zkc.setData("/status/flip/" + server + "/isActive", "false", false);
				}
					

				
			}
			zkc.close();
		
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Error:  Failed to mark servers as " + state);
			System.exit(1);
		}
		
		
	}

}
