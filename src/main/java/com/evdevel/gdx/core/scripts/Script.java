/*
 * Ordered list of Commands with a read cursor, parsed from a file or stream by ScriptParse or
 * built by hand, which ScriptRunner drains one next() call at a time.
 */
package com.evdevel.gdx.core.scripts;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**场景脚本
 * @ClassName Script
 */
public class Script {
	/**
	 * Starts at -1 so the first next() moves to index 0.
	 */
	private int point=-1;
	protected List<Command> commands;
	public Script(){
		commands = new ArrayList<Command>();
	}
	public Script(String fileName) throws IOException{
		FileInputStream fileInputStream = new FileInputStream(new File(fileName));
		commands=  ScriptParse.parse(fileInputStream);
		fileInputStream.close();
	}
	public Script(File file) throws IOException{
		FileInputStream fileInputStream = new FileInputStream(file);
		commands=  ScriptParse.parse(fileInputStream);
		fileInputStream.close();
	}
	public Script(InputStream fileInputStream) throws IOException{
		commands=  ScriptParse.parse(fileInputStream);
		if(fileInputStream!=null)
			fileInputStream.close();
	}
	public Script(String cmd,String...args){
		commands = new ArrayList<Command>();
		Command command = new Command(cmd, args);
		commands.add(command);
	}
	public void add(Command cmd){
		commands.add(cmd);
	}
	public void setPoint(int pos){
		if(point>=0&&point<commands.size())
			point = pos;
	}
	/**
	 * Yields -1 both before the first next() and after the cursor passes the end.
	 */
	public int getPoint(){
		return point>=0&&point<commands.size()?point:-1;
	}
	/**
	 * Advances before reading, so with three commands the fourth call sets point to 3 and returns
	 * null, which ScriptRunner takes as the end of the script.
	 */
	public Command next(){
		point++;
		return point>-1&&point<commands.size()?commands.get(point):null;
	}
}
