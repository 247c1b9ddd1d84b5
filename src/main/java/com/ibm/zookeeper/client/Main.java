/*
 * Dispatches to another tool in this package by name. It resolves the first argument to a class
 * here, strips that argument, and reflectively calls the class's static main with the rest. For
 * example, ["GetData", "/a", "c1"] runs com.ibm.zookeeper.client.GetData with ["/a", "c1"].
 */
package com.ibm.zookeeper.client;

import java.lang.reflect.Method;

/**
 *  Invokes the ZooKeeper utility class specified in the first argument.
 *
 */
public class Main {
	
	public static void main(String[] args){
		if(args.length < 1 ){
			System.out.println("Invalid number of arguments provided.  Usage: Class");
			System.exit(1);
		}
		
		String currentPackageName = Main.class.getPackage().getName();
		String className = args[0];
		String fullClassName = currentPackageName+ "." + className;		
		
		// The copy keeps the order of the remaining arguments and is empty when only a class name
		// is given.
		String[] newArgs = new String[args.length -1];
		
		for(int i=1;i<args.length;i++){
			newArgs[i-1] = args[i];
		}
		
		Class c = null;
		try{
			c = Class.forName(fullClassName);
		}catch(ClassNotFoundException e){
			System.out.println("Class " + className + " does not exist.  Please use a class that exists.");
			e.printStackTrace();
			System.exit(1);
		}
		
		Method method = null;
		try {
			method = c.getMethod("main", new Class[]{String[].class});
			// The array is wrapped in Object[] so it arrives as one String[] argument instead of
			// being spread as separate arguments. The receiver is null because main is static.
			method.invoke(null, new Object[]{newArgs});
		} catch (Exception e) {
			e.printStackTrace();				
		}	
			
	}
}
