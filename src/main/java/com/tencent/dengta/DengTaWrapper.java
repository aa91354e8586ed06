/*
 * Turns a crash report, given as a message and a serialized stack, into a real Java exception
 * thrown on the main thread. It also answers exception-upload requests with a Unity message. init
 * must be called before crash, since it creates the main-looper Handler that crash posts to.
 */
package com.tencent.dengta;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class DengTaWrapper
{
	private static String TAG = "Bean";
	private static Context context;
	private static Handler sHandler;

	public static void init(Activity activity)
	{
		context = activity;
		sHandler = new Handler(context.getMainLooper());
	}

	public static void crash(String message, String stackInfo)
	{
		Log.d(TAG, stackInfo);
		Log.d(TAG, LogCatcher.GetLog());
		final StackTraceElement[] elements = parseStackInfo(stackInfo);
		final RuntimeException exception = new RuntimeException(message);
		if ( elements != null )
		{
			exception.setStackTrace(elements);
		}
		// The exception is thrown from a Runnable posted 100 ms later on the main looper, so it
		// escapes there as an uncaught exception rather than in the caller.
		sHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Log.d(TAG, "throw exception...");
				throw exception;
			}
		}, 100L);
	}

	/**
	 * Entries are split on ';' and fields on '/' as class/method/file/line. For example,
	 * "Foo/bar/Foo.cs/12;x" yields one element, Foo.bar(Foo.cs:12), and skips "x" for having fewer
	 * than four fields. A line field that is not a number becomes 0. A null result, which happens
	 * when the split yields no entries (as for ";;"), leaves the exception's own stack trace in
	 * place.
	 */
	private static StackTraceElement[] parseStackInfo(String stackInfo)
	{
		String[] elements = stackInfo.split(";");
		int count = elements.length;
		Log.d(TAG, String.format("stack element count %d", count));
		if ( count == 0 )
			return null;
		ArrayList<StackTraceElement> elemList = new ArrayList<StackTraceElement>();
		for ( int i = 0; i < count; i++ )
		{
			String[] fields = elements[i].split("/");
			if ( fields.length < 4 )
				continue;
			int lineNumber = 0;
			try
			{
				lineNumber = Integer.parseInt(fields[3]);
			}
			catch ( NumberFormatException e )
			{

			}
			StackTraceElement elem = new StackTraceElement(fields[0], fields[1], fields[2], lineNumber);
			elemList.add(elem);
		}
		return elemList.toArray(new StackTraceElement[0]);
	}

    /**
     * The thrown exception is always caught here and bRes stays false, so every call ends by
     * sending "2" to UploadExceptionCallBack on the DengTaUploadException object.
     */
    public static void UploadException(String nameStr, String str)
    {
        try
        {
            Log.i("UploadException", " new RuntimeException(" + nameStr + ")");
            throw new RuntimeException(nameStr);
        }
        catch (Throwable e)
        {
            new RuntimeException("CatchedException", e);
            boolean bRes = false;

            Log.i("handleCatchException catch\u951f\u5c4a\u5e38\u951f\u65a4\u62f7\u951f\u8beb\uff1a", bRes ? "success" : "field");

            if (!bRes)
            {
                UnityPlayer.UnitySendMessage("DengTaUploadException", "UploadExceptionCallBack", "2");
            }
        }
    }
}
