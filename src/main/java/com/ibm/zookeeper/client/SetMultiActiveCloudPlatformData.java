/*
 * Reads a connect string, cloud name, key and a JSON array of server objects, then writes them
 * into the data tree under that cloud through one client. The key is written to a fixed path
 * unless it is "none" or "null" in any case. Each server's hostname, front-end, back-end and
 * management values go under a numbered server node. Only JSON parse errors are caught here; other
 * exceptions leave main.
 */
package com.ibm.zookeeper.client;

import com.ibm.lotusLive.registry.SettingNotFoundException;

import java.io.IOException;

import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;
import org.apache.zookeeper.KeeperException;

public class SetMultiActiveCloudPlatformData {

	public static void main(String[] args) throws KeeperException, InterruptedException, IOException, SettingNotFoundException {
		// connect string, cloud name, WebSEAL key and WebSEAL servers are all read below
		if (args.length < 4) {
			System.out
					.println("Invalid number of arguments provided.  Usage: <connectString>");
			System.exit(1);
		}
		
		try {
			String connectString = args[0];
			String cloudName = args[1];
			String websealKey = args[2];
			String websealServers = args[3];
			
			// Only a mask is printed, so the key value never reaches the output.
			System.out.println("WebSEAL key: ****");
			
			ZooKeeperClient zkc = new ZooKeeperClient(connectString, cloudName, "", true, true);			
			
			if(!websealKey.toLowerCase().equals("none") && !websealKey.toLowerCase().equals("null")){
				zkc.setData("/data/tam/key_exports/failoverkey", websealKey, cloudName);
			}
			JSONArray json = new JSONArray(websealServers);
			for(int x = 0; x < json.length(); x++){
				// Each field is cast to String, so a non-string value throws ClassCastException.
				JSONObject obj = new JSONObject(json.get(x));
				String hostname = (String) obj.get("hostname");
				String management_vip = (String) obj.get("management");
				String front_end_vip = (String) obj.get("front_end");
				String back_end_vip = (String) obj.get("back_end");
				
				System.out.println("Hostname for server: " + (x + 1) + ": " + hostname);
				System.out.println("Front-end for server: " + (x + 1) + ": " + front_end_vip);
				System.out.println("Back-end for server: " + (x + 1) + ": " + back_end_vip);
				System.out.println("Management for server: " + (x + 1) + ": " + management_vip);

				
				// Server numbers start at 1, so array element 0 is written under servers/1.
				zkc.setData("/data/tmp/bsscore/servers/" + (x + 1) + "/hostname", hostname, cloudName);
				zkc.setData("/data/tmp/bsscore/servers/" + (x + 1) + "/back_end", back_end_vip, cloudName);
				zkc.setData("/data/tmp/bsscore/servers/" + (x + 1) + "/front_end", front_end_vip, cloudName);
				zkc.setData("/data/tmp/bsscore/servers/" + (x + 1) + "/management", management_vip, cloudName);
			}

			zkc.close();
		}
		catch (JSONException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
}
