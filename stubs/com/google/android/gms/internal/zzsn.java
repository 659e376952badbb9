/*
 * Stand-in for the protobuf writer of the Play services library, which no registry here serves:
 * it hands the encoding on to protobuf-javanano.
 */
package com.google.android.gms.internal;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class zzsn {
	private final CodedOutputByteBufferNano output;

	/**
	 * Writes into the given buffer from its start.
	 */
	public zzsn(byte[] buffer) {
		output = CodedOutputByteBufferNano.newInstance(buffer);
	}

	/**
	 * Writes a string field.
	 */
	public void a(int field, String value) throws zza {
		try {
			output.writeString(field, value);
		} catch (IOException e) {
			throw new zza(e.getMessage());
		}
	}

	/**
	 * The size of a string field once written.
	 */
	public static int b(int field, String value) {
		return CodedOutputByteBufferNano.computeStringSize(field, value);
	}

	/**
	 * Thrown when the buffer has no room left.
	 */
	public static class zza extends IOException {
		public zza(String message) {
			super(message);
		}
	}
}
