/*
 * Declares a nano-protobuf message holding a single string as field 1; the field is written only
 * when non-empty, and the size calculation applies the same test.
 */
package unnamed;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public interface Messages {

    static final class StringMessage extends ProtoMessage {
        public String value;

        public StringMessage() {
            reset();
        }

        public StringMessage reset() {
            value = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!value.equals("")) {
                output.writeString(1, value);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Must use the same empty-string test as writeTo so the computed size counts exactly
            // the bytes that get written.
            if (!value.equals("")) {
                return size + CodedOutputByteBufferNano.computeStringSize(1, value);
            }
            return size;
        }
    }
}
