/**
 * Decodes one animation type from an .anj stream into parallel arrays that
 * AnimationLoader.drawFrame reads directly. load reads owner.stream strictly in file order: image
 * names, then image regions, then per-frame key and part tables, then actions. Names are not kept
 * here. Each name is registered with the owning AnimationLoader, and only the returned index into
 * its shared name table is stored, so nameIndices must be rewritten whenever that table is
 * rebuilt. The owner opens the stream before calling load and closes it afterwards.
 */
final class AnimationData {
	byte nameCount;
	int[] nameIndices;
	private short imageCount;
	byte[] imageIds;
	short[] offsetX;
	short[] offsetY;
	short[] width;
	short[] height;
	private short keyframeCount;
	byte[] originX;
	byte[] originY;
	private byte[] keyframeCounts;
	private byte[][] keyX;
	private byte[][] keyY;
	private byte[][] keyWidths;
	private byte[][] keyHeights;
	private byte[][] keyFlags;
	byte[] partCounts;
	/**
	 * Per frame, the image-region index of each part, which selects entries in imageIds, offsetX,
	 * offsetY, width and height.
	 */
	byte[][] frameParts;
	byte[][] partOffsetX;
	byte[][] partOffsetY;
	private byte[][] partFlags;
	int actionCount;
	short[] actionNames;
	short[] frameCounts;
	short[][] frameKeys;
	/**
	 * Per action, the frame-record index for each step; drawFrame uses it to choose rows of
	 * originX, partCounts and frameParts.
	 */
	short[][] frameIndices;
	private final AnimationLoader owner;

	void load() {
		try {
			this.nameCount = owner.stream.readByte();
			// nameCount is a signed byte, as are the part and action counts below, so each must be
			// 0..127; a negative value makes array creation throw and ends the load in the catch.
			this.nameIndices = new int[nameCount];

			int iteration;
			for (iteration = 0; iteration < nameCount; iteration++) {
				// The stored length is 3 more than the number of name bytes that follow, e.g. a
				// value of 10 reads 7 bytes.
				int stringLength = owner.stream.readShort() - 3;
				byte[] stringBuffer = new byte[stringLength];
				for (int i = 0; i < stringLength; i++) {
					stringBuffer[i] = owner.stream.readByte();
				}
				// The bytes are decoded with the platform default charset, and the stored value is
				// the name's slot in the loader's shared table, which grows by one for each new
				// name.
				this.nameIndices[iteration] = owner.imageKeyForName(new String(stringBuffer, 0, stringLength));
			}

			// Region fields use readUnsignedByte, so each lies in 0..255.
			this.imageCount = (short) owner.stream.readUnsignedByte();
			this.imageIds = new byte[this.imageCount];
			this.offsetX = new short[this.imageCount];
			this.offsetY = new short[this.imageCount];
			this.width = new short[this.imageCount];
			this.height = new short[this.imageCount];

			for (iteration = 0; iteration < this.imageCount; iteration++) {
				this.imageIds[iteration] = owner.stream.readByte();
				this.offsetX[iteration] = (short) owner.stream.readUnsignedByte();
				this.offsetY[iteration] = (short) owner.stream.readUnsignedByte();
				this.width[iteration] = (short) owner.stream.readUnsignedByte();
				this.height[iteration] = (short) owner.stream.readUnsignedByte();
			}

			// Number of frame records; every per-frame array below is sized by it.
			this.keyframeCount = owner.stream.readShort();

			this.originX = new byte[this.keyframeCount];
			this.originY = new byte[this.keyframeCount];

			this.keyframeCounts = new byte[this.keyframeCount];
			this.keyX = new byte[this.keyframeCount][];
			this.keyY = new byte[this.keyframeCount][];
			this.keyWidths = new byte[this.keyframeCount][];
			this.keyHeights = new byte[this.keyframeCount][];
			this.keyFlags = new byte[this.keyframeCount][];

			this.partCounts = new byte[this.keyframeCount];
			this.frameParts = new byte[this.keyframeCount][];
			this.partOffsetX = new byte[this.keyframeCount][];
			this.partOffsetY = new byte[this.keyframeCount][];
			this.partFlags = new byte[this.keyframeCount][];

			for (iteration = 0; iteration < this.keyframeCount; iteration++) {
				this.originX[iteration] = owner.stream.readByte();
				this.originY[iteration] = owner.stream.readByte();
				this.keyframeCounts[iteration] = owner.stream.readByte();

				int index;
				// Key rows are only allocated when the count is positive, so keyX and its sibling
				// rows stay null for frames that have none.
				if (this.keyframeCounts[iteration] > 0) {
					this.keyX[iteration] = new byte[this.keyframeCounts[iteration]];
					this.keyY[iteration] = new byte[this.keyframeCounts[iteration]];
					this.keyWidths[iteration] = new byte[this.keyframeCounts[iteration]];
					this.keyHeights[iteration] = new byte[this.keyframeCounts[iteration]];
					this.keyFlags[iteration] = new byte[this.keyframeCounts[iteration]];

					for (index = 0; index < this.keyframeCounts[iteration]; index++) {
						this.keyX[iteration][index] = owner.stream.readByte();
						this.keyY[iteration][index] = owner.stream.readByte();
						this.keyWidths[iteration][index] = owner.stream.readByte();
						this.keyHeights[iteration][index] = owner.stream.readByte();
						this.keyFlags[iteration][index] = owner.stream.readByte();
					}
				}

				this.partCounts[iteration] = owner.stream.readByte();
				this.frameParts[iteration] = new byte[this.partCounts[iteration]];
				this.partOffsetX[iteration] = new byte[this.partCounts[iteration]];
				this.partOffsetY[iteration] = new byte[this.partCounts[iteration]];
				this.partFlags[iteration] = new byte[this.partCounts[iteration]];

				// Each part is four bytes: region index, x and y offsets from the frame origin,
				// and flags.
				for (index = 0; index < this.partCounts[iteration]; index++) {
					this.frameParts[iteration][index] = owner.stream.readByte();
					this.partOffsetX[iteration][index] = owner.stream.readByte();
					this.partOffsetY[iteration][index] = owner.stream.readByte();
					this.partFlags[iteration][index] = owner.stream.readByte();
				}
			}

			this.actionCount = owner.stream.readByte();

			this.actionNames = new short[this.actionCount];
			this.frameCounts = new short[this.actionCount];
			this.frameKeys = new short[this.actionCount][];
			this.frameIndices = new short[this.actionCount][];

			// Each action holds its name code and frameCounts pairs of shorts, four bytes per
			// step.
			for (iteration = 0; iteration < this.actionCount; iteration++) {
				this.actionNames[iteration] = owner.stream.readShort();
				this.frameCounts[iteration] = owner.stream.readShort();
				this.frameKeys[iteration] = new short[this.frameCounts[iteration]];
				this.frameIndices[iteration] = new short[this.frameCounts[iteration]];

				for (int i = 0; i < this.frameCounts[iteration]; i++) {
					this.frameKeys[iteration][i] = owner.stream.readShort();
					this.frameIndices[iteration][i] = owner.stream.readShort();
				}
			}
		} catch (Exception ex) {
			// Any read error, including a truncated stream, is only printed, and the arrays stay
			// filled up to the failing field.
			ex.printStackTrace();
		}
	}

	AnimationData(AnimationLoader animationLoader) {
		owner = animationLoader;
	}
}
