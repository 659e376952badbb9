/*
 * Lists the attribute ids of the CircleProgressView styleable, each paired with its index in that
 * list.
 */
package unnamed;

/** Attribute ids and attribute indices of the CircleProgressView styleable. */
public final class Styleables {

	public static final class CircleProgressStyleable {
		
		/**
		 * Holds 36 ids in ascending order. Each index constant below is the position of its
		 * attribute's id in this array, so inserting or reordering entries would shift every index
		 * after the change.
		 */
		public static final int[] CircleProgressView = {
			0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 
			0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 
			0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 
			0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 
			0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041, 
			0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046, 
			0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b, 
			0x7f01004c
		};
		
		/**
		 * Indices run from 0x0 to 0x23 (0 to 35) with no gaps, one for each array entry: cpv_text
		 * reads the first entry.
		 */
		public static final int CircleProgressView_cpv_text = 0x0;
		public static final int CircleProgressView_cpv_unit = 0x1;
		public static final int CircleProgressView_cpv_textColor = 0x2;
		public static final int CircleProgressView_cpv_unitColor = 0x3;
		public static final int CircleProgressView_cpv_showUnit = 0x4;
		public static final int CircleProgressView_cpv_autoTextColor = 0x5;
		public static final int CircleProgressView_cpv_textTypeface = 0x6;
		public static final int CircleProgressView_cpv_unitTypeface = 0x7;
		public static final int CircleProgressView_cpv_textSize = 0x8;
		public static final int CircleProgressView_cpv_unitSize = 0x9;
		public static final int CircleProgressView_cpv_textScale = 0xa;
		public static final int CircleProgressView_cpv_unitScale = 0xb;
		public static final int CircleProgressView_cpv_unitToTextScale = 0xc;
		public static final int CircleProgressView_cpv_autoTextSize = 0xd;
		public static final int CircleProgressView_cpv_value = 0xe;
		public static final int CircleProgressView_cpv_maxValue = 0xf;
		public static final int CircleProgressView_cpv_barWidth = 0x10;
		public static final int CircleProgressView_cpv_barColor = 0x11;
		public static final int CircleProgressView_cpv_barColor1 = 0x12;
		public static final int CircleProgressView_cpv_barColor2 = 0x13;
		public static final int CircleProgressView_cpv_barColor3 = 0x14;
		public static final int CircleProgressView_cpv_startAngle = 0x15;
		public static final int CircleProgressView_cpv_spinColor = 0x16;
		public static final int CircleProgressView_cpv_spinSpeed = 0x17;
		public static final int CircleProgressView_cpv_spinBarLength = 0x18;
		public static final int CircleProgressView_cpv_showTextInSpinningMode = 0x19;
		public static final int CircleProgressView_cpv_rimColor = 0x1a;
		public static final int CircleProgressView_cpv_rimWidth = 0x1b;
		public static final int CircleProgressView_cpv_contourColor = 0x1c;
		public static final int CircleProgressView_cpv_contourSize = 0x1d;
		public static final int CircleProgressView_cpv_fillColor = 0x1e;
		public static final int CircleProgressView_cpv_seekMode = 0x1f;
		public static final int CircleProgressView_cpv_blockCount = 0x20;
		public static final int CircleProgressView_cpv_blockScale = 0x21;
		public static final int CircleProgressView_cpv_textMode = 0x22;
		/**
		 * 0x23 is 35, the last position in the 36-entry array, so a new attribute would need index
		 * 0x24 and a matching new entry at the end of the array.
		 */
		public static final int CircleProgressView_cpv_unitPosition = 0x23;
	}
}
