package com.evdevel.gdx.core.scripts;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ScriptParse {
	/**
	 * Each line must have the form name(a,b,...). A line without "(", such as a blank line, is
	 * skipped. The stream is closed once it is read.
	 */
	public static List<Command> parse(InputStream inputStream){
		List<Command> list = new ArrayList<Command>();
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		String str;
		try {
			while((str = bufferedReader.readLine())!=null){
				Command command;
				if(!str.contains("("))
					continue;
				// Arguments are split on commas only, so no argument can contain a comma or a
				// closing parenthesis. Spaces around arguments are kept.
				String[] cs = str.split("\\(");
				String cmd = cs[0];
				// Every ")" is removed, including any that sit inside an argument.
				String par = cs[1].replace(")", "");
				if(par.contains(",")){
					String[] args = par.split(",");
					command = new Command(cmd,args);
				}else{
					// An empty argument list such as "x()" gives the single argument "", not an
					// empty array.
					String[] args = {par};
					command = new Command(cmd,args);
				}
				list.add(command);
			}
			bufferedReader.close();
		} catch (Exception e) {
			list = null;
		}
		return list;
	}
	
	/**
	 * A missing file is printed and the method returns null. The stream opened here is closed
	 * once it is read.
	 */
	public static List<Command> parse(File file){
		List<Command> list = null;
		try {
			list = parse(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public static List<Command> parse(String file){
		List<Command> list = null;
		try {
			list = parse(new FileInputStream(new File(file)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return list;
	}


	public static void main(String[] args) throws Exception {
		InputStream inputStream = new FileInputStream(new File("d:/m1.s"));
		List<Command> parse = parse(inputStream);
		for(Command s:parse){
			System.err.print(s.cmd);
			for(String s1:s.args)
			System.err.print(s1);
			System.err.println();
		}
		
	}
}
