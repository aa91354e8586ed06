/*
 * Runs the logcat tool once, reads everything it prints, and returns it as a single string, or an
 * empty string when starting the process or reading from it fails.
 */
package com.tencent.dengta;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogCatcher
{
	/**
	 * The recent log of this process, as "logcat -d" prints it; "" when it can't be read.
	 */
	public static String GetLog()
	{
		StringBuilder log = new StringBuilder();
		try
		{
			// The -d flag makes logcat dump what is buffered and exit, so readLine reaches end of
			// stream and the loop ends instead of blocking.
			Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d" });
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ( (line = reader.readLine()) != null )
			{
				// readLine strips line endings, so each line gets '\n' back.
				log.append(line).append('\n');
			}
			reader.close();
		}
		catch ( IOException e )
		{
			return "";
		}
		return log.toString();
	}
}
