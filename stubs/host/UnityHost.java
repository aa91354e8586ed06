// The Unity host's part (the start): stands in for the Unity engine, which hosts HexActivity and
// whose game scripts call into Java. It starts the HTTP DNS stand-in and HexActivity under
// Robolectric (the program's own manifest, assets and native stand-ins), then takes one call a
// line from standard input: <Class> <method> [args...]. Class is HexActivity (the running
// activity) or a class's full name; args are converted to the parameter types, the last one takes
// the rest of the line (a missing last String is ""), and Context/Activity parameters get the
// activity. An instance method of another class runs on one object made with its no-argument
// constructor. After each call the main looper's tasks run, then the return value or the
// exception is printed. Started by stubs/start.sh, which may be given another hosts table.

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.tencent.hexkog.HexActivity;

import httpdns.HttpDnsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {

	public static void main(String[] args) {
		System.setProperty("httpdns.hosts", args.length > 0 ? args[0] : HttpDnsServer.HOSTS);
		boolean ok = true;
		for (Failure failure : new JUnitCore().run(UnityHost.class).getFailures()) {
			failure.getException().printStackTrace();
			ok = false;
		}
		System.exit(ok ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		HttpDnsServer server = new HttpDnsServer(RuntimeEnvironment.getApplication(),
				System.getProperty("httpdns.hosts"));
		// This machine's disk plays the device's external storage and data partition.
		File disk = new File(".");
		for (File dir : new File[] { Environment.getExternalStorageDirectory(), Environment.getDataDirectory() }) {
			ShadowStatFs.registerStats(dir, (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
					(int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
		}
		HexActivity activity = Robolectric.buildActivity(HexActivity.class).setup().get();
		Map<Class<?>, Object> objects = new HashMap<Class<?>, Object>();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+", 3);
			if (words[0].isEmpty()) {
				continue;
			}
			try {
				Class<?> type = words[0].equals("HexActivity") ? HexActivity.class : Class.forName(words[0]);
				String args = words.length > 2 ? words[2] : "";
				Method method = find(type, words.length > 1 ? words[1] : "", args);
				Object[] values = values(method, args, activity);
				Object target = null;
				if (!Modifier.isStatic(method.getModifiers())) {
					target = type == HexActivity.class ? activity : objects.get(type);
					if (target == null) {
						target = type.getConstructor().newInstance();
						objects.put(type, target);
					}
				}
				Object result;
				try {
					result = method.invoke(target, values);
				} finally {
					runMainLooper();
				}
				if (method.getReturnType() != void.class) {
					System.out.println(result);
				}
			} catch (InvocationTargetException e) {
				print(e.getCause());
			} catch (Exception e) {
				print(e);
			}
		}
		server.stop();
	}

	/** How many words a call of method takes: a Context parameter takes none. */
	private static int wordsWanted(Method method) {
		int wanted = 0;
		for (Class<?> param : method.getParameterTypes()) {
			wanted += Context.class.isAssignableFrom(param) ? 0 : 1;
		}
		return wanted;
	}

	private static String[] split(String args, int wanted) {
		return args.isEmpty() || wanted == 0 ? new String[0] : args.split("\\s+", wanted);
	}

	/** The method called name that the words of args fill, one that takes them all first. */
	private static Method find(Class<?> type, String name, String args) throws NoSuchMethodException {
		Method[] methods = type.getMethods();
		Arrays.sort(methods, Comparator.comparingInt(Method::getParameterCount));
		for (boolean allGiven : new boolean[] { true, false }) {
			for (Method method : methods) {
				int wanted = wordsWanted(method);
				int given = split(args, wanted).length;
				Class<?>[] params = method.getParameterTypes();
				boolean fits = given == wanted && (wanted > 0 || args.isEmpty())
						|| !allGiven && given == wanted - 1 && params[params.length - 1] == String.class;
				if (method.getName().equals(name) && fits) {
					return method;
				}
			}
		}
		throw new NoSuchMethodException(type.getName() + "." + name + " taking \"" + args + "\"");
	}

	private static Object[] values(Method method, String args, Context activity) {
		Class<?>[] params = method.getParameterTypes();
		String[] words = split(args, wordsWanted(method));
		Object[] values = new Object[params.length];
		int next = 0;
		for (int i = 0; i < params.length; i++) {
			if (Context.class.isAssignableFrom(params[i])) {
				values[i] = activity;
			} else {
				values[i] = convert(params[i], next < words.length ? words[next] : "");
				next++;
			}
		}
		return values;
	}

	private static Object convert(Class<?> type, String word) {
		if (type == int.class) {
			return Integer.parseInt(word);
		} else if (type == long.class) {
			return Long.parseLong(word);
		} else if (type == boolean.class) {
			return Boolean.parseBoolean(word);
		}
		return word;
	}

	/** Runs the main looper's tasks, moving Robolectric's clock on to the last of them. */
	private static void runMainLooper() {
		try {
			shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		} catch (RuntimeException e) {
			print(e);
		}
	}

	/** The exception and its frames, up to the host's own. */
	private static void print(Throwable e) {
		System.out.println(e);
		for (StackTraceElement frame : e.getStackTrace()) {
			if (frame.getClassName().startsWith("org.robolectric") || frame.getClassName().contains(".reflect.")) {
				break;
			}
			System.out.println("\tat " + frame);
		}
	}
}
