package com.ibm.zookeeper.client;

/**
 *  Caches the flip state of the server where flip is being run.
 *
 */
public class CacheFlipState {

	public static void main(String[] args) {
		// Any failure prints the stack trace and an error line, then exits with status 1.
		try {
			ZooKeeperClient zkc = new ZooKeeperClient();
			zkc.cacheFlipState();
			zkc.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error:  Failed to cache flip state");
			System.exit(1);
		}
	}
}
