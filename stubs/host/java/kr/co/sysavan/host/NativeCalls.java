package kr.co.sysavan.host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Host stand-in for the game's native side: every shadowed {@code static native} callback is
 * recorded here (name, arguments, thread) and printed. Tests read the calls back.
 */
public final class NativeCalls {

	public static final class Call {
		public final String name;
		public final Object[] args;
		public final String thread;

		Call(String name, Object[] args, String thread) {
			this.name = name;
			this.args = args;
			this.thread = thread;
		}

		public Object arg(int i) {
			return args[i];
		}

		@Override
		public String toString() {
			return name + Arrays.deepToString(args);
		}
	}

	private static final List<Call> calls = new ArrayList<Call>();
	private static final Map<String, Object> answers = new HashMap<String, Object>();

	/** Run before each read: lets the game's thread finish what was already queued to it. */
	public static volatile Runnable beforeRead;

	private NativeCalls() {
	}

	/** Records one native callback, named "Class.method". */
	public static void record(String name, Object... args) {
		Call call = new Call(name, args, Thread.currentThread().getName());
		synchronized (calls) {
			calls.add(call);
			calls.notifyAll();
		}
		System.out.println("native " + call);
	}

	/** What the game answers to a native call that returns a value (set by a test or a script). */
	public static void answer(String name, Object value) {
		synchronized (answers) {
			answers.put(name, value);
		}
	}

	/** Records a native call that returns a value and gives the answer set for it, else the fallback. */
	@SuppressWarnings("unchecked")
	public static <T> T recordAndAnswer(String name, T fallback, Object... args) {
		record(name, args);
		synchronized (answers) {
			return answers.containsKey(name) ? (T) answers.get(name) : fallback;
		}
	}

	public static List<Call> all() {
		Runnable sync = beforeRead;
		if (sync != null) {
			sync.run();
		}
		synchronized (calls) {
			return new ArrayList<Call>(calls);
		}
	}

	public static List<Call> named(String name) {
		List<Call> out = new ArrayList<Call>();
		for (Call c : all()) {
			if (c.name.equals(name)) {
				out.add(c);
			}
		}
		return out;
	}

	/** The last call of that name, or null. */
	public static Call last(String name) {
		List<Call> list = named(name);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	public static void clear() {
		synchronized (calls) {
			calls.clear();
		}
		synchronized (answers) {
			answers.clear();
		}
	}
}
