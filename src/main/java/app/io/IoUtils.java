/*
 * Provides close helpers that ignore null and swallow IOException, plus two constants: the
 * platform file separator and a line separator captured once at class load.
 */
package app.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;

import org.apache.commons.io.output.StringBuilderWriter;

public abstract class IoUtils {
	public static final char fileSeparator = File.separatorChar;
	public static final String lineSeparator;

	/**
	 * Null is skipped, and any IOException from close is dropped, so a failed flush on close goes
	 * unreported.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try { closeable.close(); } catch (IOException ignore) {}
		}
	}

	public static void closeQuietly(InputStream inputStream) {
		closeQuietly((Closeable)inputStream);
	}

	public static void closeQuietly(Reader reader) {
		closeQuietly((Closeable)reader);
	}

	static {
		// The line separator as written by PrintWriter.println()
		try (StringBuilderWriter stringBuilderWriter = new StringBuilderWriter(4);
				PrintWriter printWriter = new PrintWriter(stringBuilderWriter)) {
			printWriter.println();
			lineSeparator = stringBuilderWriter.toString();
		}
	}
}
