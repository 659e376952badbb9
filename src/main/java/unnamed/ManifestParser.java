/*
 * Turns Android's binary AndroidManifest.xml into a compact XML string with no whitespace.
 * readManifestXml loads the bytes from an .apk or .zip entry or from a plain file and passes them
 * to toXmlString. toXmlString reads the string count and tree offset from the header, looks for
 * the first start-tag chunk, then walks start and end tags. Names and attribute values are
 * resolved through getStringAt and readString. Every integer is read little-endian by readInt, and
 * the log output goes to a method that does nothing.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipFile;

public class ManifestParser {
	public static int // Chunk types
		TAG_END_NAMESPACE = 0x00100101,
		TAG_START = 0x00100102,
		TAG_END = 0x00100103;
	public static String INDENT = "                                             ";

	public static String toXmlString(byte[] buffer) {
		StringBuilder sb = new StringBuilder();
		
		// The number of strings is stored at byte 16 and the tree offset at byte 12.
		int stringTableSize = readInt(buffer, 16);
		// String data follows the 36-byte header block and the table of string offsets
		int stringTableStart = 36 + stringTableSize*4;
		
		int xmlTreeOffset = readInt(buffer, 12);
		
		int i = xmlTreeOffset;
		// The scan moves in 4-byte steps from the header's tree offset and stops at the first
		// TAG_START value.
		while (i < buffer.length-4) {
			int tag0 = readInt(buffer, i);
			if (tag0 == TAG_START)
				break;
			i += 4;
		}
		// Without a start tag the parse begins at the header offset
		if (i < buffer.length-4) {
			xmlTreeOffset = i;
		}
		
		int ii = xmlTreeOffset;
		int startLine = -2;
		StringBuffer attr = new StringBuffer();
		int nsLevel = 0;
		while (ii < buffer.length) {
			// Each chunk has the tag at +0, the line number at +8, a comment reference at +16 and
			// the name reference at +20.
			int tag = readInt(buffer, ii);
			int lineNumber = readInt(buffer, ii+8);
			int commentRef = readInt(buffer, ii+16);
			int nameRef = readInt(buffer, ii+20);
			
			if (tag == ManifestParser.TAG_START) {
				int nsRef = readInt(buffer, ii+24);
				int attrCount = readInt(buffer, ii+28);
				// A start tag has a 36-byte header followed by 20 bytes per attribute. With 2
				// attributes, ii moves 36 + 40 = 76 bytes in total.
				ii += 9*4;
				
				String nameStr = getStringAt(buffer, 36, stringTableStart, nameRef);
				attr.setLength(0);
				for (int iii = 0; iii < attrCount; iii++) {
					int sourceRef = readInt(buffer, ii);
					int attrNameRef = readInt(buffer, ii+4);
					int valueStringRef = readInt(buffer, ii+8);
					int temp2 = readInt(buffer, ii+12);
					int resourceRef = readInt(buffer, ii+16);
					ii += 20;
					
					String attrNameStr = getStringAt(buffer, 36, 
													 stringTableStart, attrNameRef);
					String valueStr;
					// A value reference of -1 means there is no string value, so the raw resource
					// reference is shown in hex instead, for example "resourceID 0x10".
					if (valueStringRef != -1) {
						valueStr = getStringAt(buffer, 36, 
											   stringTableStart, valueStringRef);
					} else {
						valueStr = ("resourceID 0x" + Integer.toHexString(resourceRef));
					}
					attr.append(" " + attrNameStr + "=\"" + valueStr + "\"");
				}
				sb.append("<" + nameStr + attr + ">");
				logIndented(nsLevel, "<" + nameStr + attr + ">");
				// nsLevel only sets the indentation of log lines; it does not affect the returned
				// string.
				nsLevel++;
				startLine = lineNumber;
				
			} else if (tag == ManifestParser.TAG_END) {
				nsLevel--;
				ii += 24; // <-- 6 integers
				String nameStr = getStringAt(buffer, 36, stringTableStart, nameRef);
				sb.append("</" + nameStr + ">");
				logIndented(nsLevel, "</" + nameStr + "> (line " + startLine + "-" + lineNumber + ")");
				
			} else if (tag == ManifestParser.TAG_END_NAMESPACE) {
				// An end-namespace chunk or any unknown tag stops the walk, and the text built so
				// far is returned. A zero-filled tail counts as unknown.
				break;
			} else {
				log("  Unrecognized tag code '" + Integer.toHexString(tag) + "' at offset " + ii);
				break;
			}
		}
		
		return sb.toString();
	}

	public static String readString(byte[] buffer, int stringStart) {
		// The first two bytes give the length in characters as a little-endian value. Only the low
		// byte of each 2-byte character is copied: bytes 03 00 61 00 62 00 63 00 give "abc".
		int byte2 = (buffer[stringStart+1] << 8) & 0xff00;
		int byte1 = buffer[stringStart] & 0xff;
		int stringLen = byte1 | byte2;
		byte[] chars = new byte[stringLen];
		for (int i = 0; i < stringLen; i++) {
			chars[i] = buffer[stringStart + 2 + (i*2)];
		}
		return new String(chars);
	}
	
	public static String getStringAt(byte[] buffer, int stringIndexStart, 
									 int stringTableStart, int stringTableIdx) {
		// A negative index such as -1 means there is no string, and null is returned.
		if (stringTableIdx < 0) {
			return null;
		} else {
			int stringStart = readInt(buffer, stringTableIdx*4 + stringIndexStart);
			return readString(buffer, stringStart + stringTableStart);
		}
	}
	
	public static void logIndented(int level, String message) {
		// Indentation is two spaces per level, cut off at the length of INDENT.
		message = (INDENT.substring(0, Math.min(level*2, INDENT.length())) + message);
		log(message);
	}
	
	// Output is disabled
	static void log(String s) {
	}

	/** Reads little-endian integer. */
	public static int readInt(byte[] buffer, int location) {
		// The masks discard sign extension. Bytes 02 01 10 00 give 0x00100102, which is TAG_START.
		int byte4 = buffer[location+3] << 24 & 0xff000000;
		int byte3 = buffer[location+2] << 16 & 0xff0000;
		int byte2 = buffer[location+1] << 8 & 0xff00;
		int byte1 = buffer[location] & 0xff;
		return byte4 | byte3 | byte2 | byte1;
	}

	public static String readManifestXml(String path) {
		String xml = "";
		ZipFile zipFile = null;
		InputStream fis = null;
		
		try {
			if (path.endsWith(".apk") || path.endsWith(".zip")) {
				zipFile = new ZipFile(path);
				// If the archive has no such entry, getEntry returns null and the resulting
				// exception is caught, so an empty string is returned.
				fis = zipFile.getInputStream(zipFile.getEntry("AndroidManifest.xml"));
			} else {
				fis = new FileInputStream(path);
			}
	
			// Read to the end, since one read may return only part; a short manifest keeps the
			// zero padding that ends the tag walk.
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] chunk = new byte[40960];
			for (int n; (n = fis.read(chunk)) != -1; ) {
				data.write(chunk, 0, n);
			}
			// A 1000-byte manifest is padded with zeros to 40960 bytes; a larger one keeps its own
			// size with no padding.
			byte[] manifestXml = Arrays.copyOf(data.toByteArray(), Math.max(data.size(), chunk.length));
			
			xml = toXmlString(manifestXml);
		} catch (Exception e) {
			// Unreadable input yields an empty string
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (zipFile != null) {
					zipFile.close();
				}
			} catch (IOException e) {
			}
		}
		
		return xml;
	}
}
