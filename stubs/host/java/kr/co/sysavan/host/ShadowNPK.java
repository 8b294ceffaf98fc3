package kr.co.sysavan.host;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native NPK package reader behind android_npk2.NPK (and SSNPK, see ShadowSSNPK).
 * Package file format of this stand-in: a plain ZIP archive, one entry per package entry, named by
 * its entry path (e.g. "song.mp4"); tests make it with write(). The
 * obfuscation flags and seeds are accepted and not applied. Handles are positive ints, 0 means none;
 * each getEntity gives a new entity that reads its bytes from the start, in order.
 */
@Implements(className = "kr.co.sysavan.android_npk2.NPK", isInAndroidSdk = false)
public class ShadowNPK {
	private static final Map<Integer, Object> handles = new ConcurrentHashMap<Integer, Object>();
	private static final AtomicInteger lastHandle = new AtomicInteger();

	private static final class Entity {
		final byte[] data;
		int pos;

		Entity(byte[] data) {
			this.data = data;
		}
	}

	private static int handle(Object o) {
		int h = lastHandle.incrementAndGet();
		handles.put(h, o);
		return h;
	}

	/** Writes a package file of this stand-in's format: entry names and their bytes, in pairs. */
	public static File write(File pkg, Object... namesAndBytes) throws IOException {
		pkg.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pkg))) {
			for (int i = 0; i < namesAndBytes.length; i += 2) {
				zip.putNextEntry(new ZipEntry((String) namesAndBytes[i]));
				zip.write((byte[]) namesAndBytes[i + 1]);
			}
		}
		return pkg;
	}

	static int open(String path) {
		try {
			return handle(new ZipFile(path));
		} catch (IOException e) {
			return 0;
		}
	}

	@Implementation
	protected static int openNPKPackage(String path, int flags, int seed1, int seed2, int seed3) {
		return open(path);
	}

	@Implementation
	protected static void closeNPKPackage(int packageHandle) {
		try {
			((ZipFile) handles.remove(packageHandle)).close();
		} catch (IOException | RuntimeException e) {
			// already closed or unknown
		}
	}

	@Implementation
	protected static int getEntity(int packageHandle, String entryPath) {
		ZipFile zip = (ZipFile) handles.get(packageHandle);
		ZipEntry entry = zip == null ? null : zip.getEntry(entryPath);
		if (entry == null) {
			return 0;
		}
		try {
			return handle(new Entity(HostServer.read(zip.getInputStream(entry))));
		} catch (IOException e) {
			return 0;
		}
	}

	@Implementation
	protected static int getEntitySize(int entityHandle) {
		Entity e = (Entity) handles.get(entityHandle);
		return e == null ? -1 : e.data.length;
	}

	@Implementation
	protected static int readEntity(int entityHandle, byte[] buffer, int offset, int size) {
		Entity e = (Entity) handles.get(entityHandle);
		if (e == null) {
			return -1;
		}
		synchronized (e) {
			int n = Math.min(size, e.data.length - e.pos);
			System.arraycopy(e.data, e.pos, buffer, offset, n);
			e.pos += n;
			return n;
		}
	}
}
