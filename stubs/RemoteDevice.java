/*
 * Stand-in for a remote IEC 61499 device, which this project does not rebuild: it only lets a
 * remote proxy (RMT_PRXY over CLIENT) be driven. Start it with: java stubs/RemoteDevice.java PORT
 * It listens on PORT of this machine, reads each destination and request (STRINGs: the tag 0x50,
 * the length in two bytes big-endian, the bytes), prints them, and answers a Response with the
 * request's ID; the reason is UNSUPPORTED_CMD for an action it does not know. It executes nothing.
 */

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RemoteDevice {
	private static final Pattern REQUEST = Pattern.compile("<Request ID=\"([^\"]*)\" Action=\"([^\"]*)\"");

	public static void main(String[] args) throws IOException {
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("RemoteDevice listening on port " + server.getLocalPort());
		while (true) {
			Socket s = server.accept();
			new Thread(() -> serve(s)).start();
		}
	}

	static void serve(Socket s) {
		try (s) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			while (true) {
				String dst = read(in), rqst = read(in);
				System.out.println(dst + ": " + rqst);
				Matcher m = REQUEST.matcher(rqst);
				boolean found = m.find();
				boolean known = found && m.group(2).matches("CREATE|DELETE|START|STOP|KILL|RESET|READ|WRITE|QUERY");
				byte[] rsp = ("<Response ID=\"" + (found ? m.group(1) : "") + "\""
						+ (known ? "" : " Reason=\"UNSUPPORTED_CMD\"") + "/>").getBytes();
				out.write(0x50);
				out.writeShort(rsp.length);
				out.write(rsp);
				out.flush();
			}
		} catch (IOException e) {
			System.out.println("Connection closed");
		}
	}

	static String read(DataInputStream in) throws IOException {
		if (in.read() != 0x50)
			throw new IOException("closed");
		byte[] b = new byte[in.readUnsignedShort()];
		in.readFully(b);
		return new String(b);
	}
}
