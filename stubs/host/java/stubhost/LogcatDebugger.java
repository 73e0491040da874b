/*
 * Host fix: the app turns Smack's debugger on (XMPPConnection.DEBUG_ENABLED), which on a device writes the XMPP
 * traffic to the log. On the JVM, Smack 3.2.1 picks its Swing window debugger instead, which a headless host
 * can't open (HeadlessException), so every XMPP connection made after the first one fails. This debugger writes
 * the traffic to android.util.Log, tag "SMACK", as on a device. Chosen by the system property
 * smack.debuggerClass=stubhost.LogcatDebugger (pom.xml, surefire's argLine).
 */
package stubhost;

import android.util.Log;

import java.io.Reader;
import java.io.Writer;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.debugger.SmackDebugger;
import org.jivesoftware.smack.util.ObservableReader;
import org.jivesoftware.smack.util.ObservableWriter;
import org.jivesoftware.smack.util.ReaderListener;
import org.jivesoftware.smack.util.WriterListener;

public class LogcatDebugger implements SmackDebugger {
	private static final String TAG = "SMACK";

	private final ReaderListener readerListener = text -> Log.d(TAG, "RCV: " + text);
	private final WriterListener writerListener = text -> Log.d(TAG, "SENT: " + text);
	private final PacketListener packetListener = packet -> {
	};
	private ObservableReader reader;
	private ObservableWriter writer;

	public LogcatDebugger(Connection connection, Writer writer, Reader reader) {
		newConnectionReader(reader);
		newConnectionWriter(writer);
	}

	@Override
	public Reader newConnectionReader(Reader newReader) {
		if (reader != null) {
			reader.removeReaderListener(readerListener);
		}
		reader = new ObservableReader(newReader);
		reader.addReaderListener(readerListener);
		return reader;
	}

	@Override
	public Writer newConnectionWriter(Writer newWriter) {
		if (writer != null) {
			writer.removeWriterListener(writerListener);
		}
		writer = new ObservableWriter(newWriter);
		writer.addWriterListener(writerListener);
		return writer;
	}

	@Override
	public void userHasLogged(String user) {
		Log.d(TAG, "logged in as " + user);
	}

	@Override
	public Reader getReader() {
		return reader;
	}

	@Override
	public Writer getWriter() {
		return writer;
	}

	@Override
	public PacketListener getReaderListener() {
		return packetListener;
	}

	@Override
	public PacketListener getWriterListener() {
		return packetListener;
	}
}
