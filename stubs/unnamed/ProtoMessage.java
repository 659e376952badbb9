/*
 * Stand-in for the base class of the Play services protobuf messages, which no registry here
 * serves: an empty message that subclasses add their fields to.
 */
package unnamed;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public abstract class ProtoMessage {
	/**
	 * The size last computed, or -1 before that.
	 */
	protected int cachedSize = -1;

	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
	}

	protected int computeSerializedSize() {
		return 0;
	}

	public int getSerializedSize() {
		cachedSize = computeSerializedSize();
		return cachedSize;
	}
}
