/*
 * Plain JUnit tests, run without Robolectric, of three library pieces: AdSize equality and text,
 * the wire bytes of Messages.StringMessage, and the fragment list that FragmentController takes
 * from its host. Each test builds its own objects, so they share no state.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The README's examples of the library pieces in the tree.
 */
public class LibraryTest {

	@Test
	public void adSizeComparesByDimensions() {
		AdSize banner = AdSize.BANNER;
		assertEquals(320, banner.getWidth());
		assertEquals(50, banner.getHeight());
		// Equality and hashCode depend only on width and height, so a new 320 by 50 size equals
		// BANNER.
		assertEquals(banner, new AdSize(new AdDimensions(320, 50)));
		assertEquals(banner.hashCode(), new AdSize(new AdDimensions(320, 50)).hashCode());
		assertNotEquals(banner, AdSize.FULL_BANNER);
		assertEquals("320x50", banner.toString());
	}

	@Test
	public void stringMessageWritesField1() throws Exception {
		Messages.StringMessage message = new Messages.StringMessage();
		message.value = "hi";
		byte[] bytes = new byte[message.getSerializedSize()];
		message.writeTo(CodedOutputByteBufferNano.newInstance(bytes));
		// Protobuf encodes field 1 as a length-delimited value: tag 0x0a is (1 << 3) | 2, then the
		// length 2, then the two bytes.
		assertArrayEquals(new byte[] { 0x0a, 0x02, 'h', 'i' }, bytes);

		message.reset();
		assertEquals(0, message.getSerializedSize());
		// Once reset, the message's size is 0, and writing it to an empty buffer must not throw.
		message.writeTo(CodedOutputByteBufferNano.newInstance(new byte[0]));
	}

	@Test
	public void controllerGivesTheActiveFragments() {
		FragmentHostCallback<Object> host = new FragmentHostCallback<>();
		FragmentController controller = FragmentController.createController(host);
		// A host with no active fragments gives null even when a list to fill is passed in, and a
		// count of 0.
		assertNull(controller.getActiveFragments(new ArrayList<Fragment>()));
		assertEquals(0, controller.getActiveFragmentsCount());

		Fragment fragment = new Fragment();
		// Setting the host's active list directly is enough for the controller to see one
		// fragment, and passing null still returns it.
		host.fragmentManager.active = Arrays.asList(fragment);
		assertEquals(1, controller.getActiveFragmentsCount());
		List<Fragment> active = controller.getActiveFragments(null);
		assertEquals(Arrays.asList(fragment), active);
	}
}
